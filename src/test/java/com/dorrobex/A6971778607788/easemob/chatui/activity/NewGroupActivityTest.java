/*
 * Tests creating a club through NewGroupActivity, opened by the create button on
 * ThermalmassActivity. The first test sets a picture through the popup and a camera result, fills
 * the name and description, saves, and checks the store row, the Easemob group, the notice shown
 * through AlertDialog and the club's place at the top of the club list. The second checks that an
 * empty name is refused before any request and that the server refuses a second club for the same
 * owner, leaving the group count unchanged.
 */
package com.dorrobex.A6971778607788.easemob.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.activity.ThermalmassActivity;
import com.dorrobex.A6971778607788.javabean.DangmyeonEntity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewGroupActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /** Create a club from the fan clubs screen: name, description and a camera picture; it shows in the list. */
    @Test
    public void createClubWithPicture() throws Exception {
        // User "14" owns no club yet, so creating one is allowed; rd10014 is that user's Easemob
        // name.
        StandIn.signIn("14");
        EMChatManager.getInstance().login("rd10014", "123456", null);
        NewGroupActivity activity = open();
        assertEquals("建群入驻", ((TextView) activity.findViewById(R.id.group_title)).getText().toString());

        // the picture: popup, camera, and the camera's answer
        activity.findViewById(R.id.image_group_icon).performClick();
        // Tapping the icon shows a popup; the test reaches it as the latest PopupWindow shown in
        // the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.iv_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera app runs in the test, so the picture is written as a 120 by 120 PNG at the
        // output path the camera intent names.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The folder of the output path may not exist yet, and FileOutputStream would fail without
        // it.
        shot.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The result carries no data, so the picture must be taken from the output file; the popup
        // must close once it is handled.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertFalse(popup.isShowing());

        ((EditText) activity.findViewById(R.id.edit_group_name)).setText("小米粒的后援会");
        ((EditText) activity.findViewById(R.id.edit_group_introduction)).setText("一起应援");
        activity.findViewById(R.id.new_group_save).performClick();
        // Saving goes through the server; the owner's group_members row appearing is what ends the
        // wait.
        StandIn.idleUntil(() -> !StandIn.start().getStore().where("group_members", "username", "rd10014").isEmpty());

        JSONObject club = StandIn.start().getStore().find("groups", "owner", "rd10014");
        assertEquals("小米粒的后援会", club.getString("name"));
        assertEquals("一起应援", club.getString("describe"));
        // The club created this way is stored with type "2".
        assertEquals("2", club.getString("type"));
        assertTrue(club.getString("avatar").length() > 0);
        EMGroup chat = EMGroupManager.getInstance().getGroup(club.getString("huanxin_id"));
        assertEquals("rd10014", chat.getOwner());
        assertEquals("小米粒的后援会", chat.getGroupName());
        // After saving, the notice is shown by starting AlertDialog with its text in the "msg"
        // extra.
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertDialog.class.getName(), notice.getComponent().getClassName());
        assertEquals(activity.getString(R.string.Group_check), notice.getStringExtra("msg"));

        // the fan clubs list shows it first, with its Easemob id
        ThermalmassActivity clubs = Robolectric.buildActivity(ThermalmassActivity.class).setup().get();
        ViewPager pager = (ViewPager) clubs.findViewById(R.id.id_thermalmass_viewpager);
        // The first page of the pager holds the club list wrapped in a pull-to-refresh view.
        final ListView list = ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.lv_dangmyeon)).getRefreshableView();
        // The list loads later; first returns null until a club row is there.
        StandIn.idleUntil(() -> first(list) != null);
        assertEquals("小米粒的后援会", first(list).getName());
        assertEquals(chat.getGroupId(), first(list).getHuanxin_id());
    }

    /** A missing name is caught before anything is sent; a second club of the same owner is refused. */
    @Test
    public void missingNameAndSecondClubRefused() {
        // User "2" already owns a club, so the server refuses a second; clubs holds the count
        // before trying.
        StandIn.signIn("2");
        int clubs = StandIn.list("groups").size();
        NewGroupActivity activity = open();
        // The empty name is caught at once: the notice is already started without waiting for any
        // request.
        activity.findViewById(R.id.new_group_save).performClick();
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertDialog.class.getName(), notice.getComponent().getClassName());
        assertEquals(activity.getString(R.string.Group_name_cannot_be_empty), notice.getStringExtra("msg"));

        ((EditText) activity.findViewById(R.id.edit_group_name)).setText("第二个群");
        activity.findViewById(R.id.new_group_save).performClick();
        // On the refusal the activity finishes, and only then is the notice read.
        StandIn.idleUntil(() -> activity.isFinishing());
        notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.Group_only_one), notice.getStringExtra("msg"));
        // The refused save must leave the number of groups unchanged.
        assertEquals(clubs, StandIn.list("groups").size());
    }

    /** NewGroupActivity as the fan clubs screen's create button opens it. */
    private static NewGroupActivity open() {
        ThermalmassActivity clubs = Robolectric.buildActivity(ThermalmassActivity.class).setup().get();
        clubs.findViewById(R.id.thermalmass_create).performClick();
        Intent intent = shadowOf(clubs).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("type", 1));
        return Robolectric.buildActivity(NewGroupActivity.class, intent).setup().get();
    }

    /**
     * Returns the first adapter item that is a DangmyeonEntity, skipping any other kind; a missing
     * adapter or no such item gives null.
     */
    private static DangmyeonEntity first(ListView list) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof DangmyeonEntity) {
                return (DangmyeonEntity) adapter.getItem(i);
            }
        }
        return null;
    }
}
