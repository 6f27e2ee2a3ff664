/*
 * Robolectric tests for the profile screen PersonalActivity and the screens it opens, run against
 * StandIn, whose store some expectations are read from and checked against. Each test signs in a
 * viewer with StandIn.signIn, builds the activity for profile uid 1 through open(), then clicks
 * views and waits with StandIn.idleUntil for toasts, dialogs or loaded rows. Reports are checked
 * as rows in the store. Friend requests are checked through the Easemob contact manager. The
 * follow, fan and full-info screens are built from the intents PersonalActivity starts, so their
 * extras are the ones the app itself sends.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.custom.NoScrollBarListView;
import com.dorrobex.A6971778607788.javabean.MyPublishEntity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @BeforeClass
    public static void standIn() {
        // Runs once before the tests in the class; tests also call start() for its getStore()
        // result and to bring StandIn back after down().
        StandIn.start();
    }

    /** PersonalActivity as a row of another screen opens it ({uid}), once the profile is shown. */
    private static PersonalActivity open(String uid) {
        final PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class,
                new Intent().putExtra("uid", uid)).setup().get();
        // A non-empty name marks that the profile request has returned and been shown, so callers
        // can read any profile field without waiting again.
        StandIn.idleUntil(() -> text(activity, R.id.ac_personal_uname).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView, so it only serves ids whose view is a TextView or a subclass of it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFailedLookupEndsTheSpinner() {
        // Taken down before the activity is built, so the profile request made during setup()
        // fails.
        StandIn.down();
        try {
            Robolectric.buildActivity(PersonalActivity.class, new Intent().putExtra("uid", "1")).setup();
            StandIn.idleUntil(() -> ShadowToast.showedToast("服务器正忙，请稍后再试。。。"));
            // The latest dialog is the progress dialog shown while loading; once the failure toast
            // has appeared it must already be dismissed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs even when an assertion fails, so later tests start with StandIn up again.
            StandIn.start();
        }
    }

    @Test
    public void profileWithPostsReportAndAddFriend() {
        StandIn.signIn("2");
        // The viewer is uid 2, logged in to Easemob as rd10002, which is the sender the invitation
        // check at the end looks up.
        EMChatManager.getInstance().login("rd10002", "123456", null);
        PersonalActivity activity = open("1");
        assertEquals("小米粒", text(activity, R.id.ac_personal_uname));
        assertEquals("lv5  火炉 2500度", text(activity, R.id.ac_personal_level));
        assertEquals("爱音乐", text(activity, R.id.ac_personal_sign));
        assertEquals("北京", text(activity, R.id.ac_personal_country));
        View sex = activity.findViewById(R.id.ac_personal_sex);
        assertEquals(View.VISIBLE, sex.getVisibility());
        // Not selected is the state for uid 1, whose full-info screen in
        // followAndFanListsAndFullInfo shows 男.
        assertFalse(sex.isSelected());
        ListAdapter posts = ((NoScrollBarListView) activity.findViewById(R.id.ac_personal_list)).getAdapter();
        // The list holds every stored post of uid 1 at once, so its count equals the store's row
        // count for that uid.
        assertEquals(StandIn.start().getStore().where("sends", "uid", "1").size(), posts.getCount());
        assertEquals("我眼中的林夏（1）", ((MyPublishEntity) posts.getItem(0)).getTitle());

        // report
        int reports = StandIn.list("reports").size();
        // The menu button opens the report dialog, which getLatestDialog then returns as the
        // newest dialog.
        activity.findViewById(R.id.ac_personal_menu).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.dialog_content_et)).setText("发布不实信息");
        report.findViewById(R.id.dialog_content_sure).performClick();
        StandIn.idleUntil(() -> "举报信息已提交！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(reports + 1, StandIn.list("reports").size());
        // Exactly one stored row pairs uid 2 and by_uid 1 with the typed content.
        assertEquals(1, StandIn.start().getStore().where("reports", "uid", "2", "by_uid", "1", "content", "发布不实信息").size());

        // add friend through Easemob, with the reason after the sender's nickname
        activity.findViewById(R.id.ac_personal_addfriend).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // The reason dialog is titled with the profile owner's nickname, not the viewer's.
        assertEquals("小米粒", ((TextView) reason.findViewById(R.id.reason_dialog_title)).getText().toString());
        ((EditText) reason.findViewById(R.id.reason_dialog_et)).setText("一起追星");
        reason.findViewById(R.id.reason_dialog_sure).performClick();
        // Read from the string resources, so the check follows whatever text send_successful
        // holds.
        final String sent = activity.getString(R.string.send_successful);
        StandIn.idleUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // Lemon is the name the expected text gives viewer uid 2, joined to the typed reason by a
        // colon; the invitation is keyed from rd10002 to rd10001.
        assertEquals("Lemon:一起追星", EMContactManager.getInstance().getInvitation("rd10002", "rd10001"));
    }

    @Test
    public void followAndFanListsAndFullInfo() {
        StandIn.signIn("2");
        PersonalActivity activity = open("1");

        // The follow tile starts PersonalAttentionActivity with type 1; list() checks that intent
        // and waits for its rows.
        activity.findViewById(R.id.ac_personal_layout_attention).performClick();
        PersonalAttentionActivity follows = list(shadowOf(activity).getNextStartedActivity(), "1");
        assertEquals("关注列表", text(follows, R.id.title_text));
        assertEquals(Arrays.asList("Lemon", "星星点灯", "阿远", "Mia"), rows(follows));
        // a row opens that user's profile
        ListView rows = ((PullToRefreshListView) follows.findViewById(R.id.ac_personal_attention_list)).getRefreshableView();
        int header = rows.getHeaderViewsCount();
        // ListView positions count header views first, so header + 1 is the second data row, 星星点灯
        // in the list above, whose profile is expected to be uid 3.
        rows.performItemClick(null, header + 1, 0);
        assertEquals("3", shadowOf(follows).getNextStartedActivity().getStringExtra("uid"));

        activity.findViewById(R.id.ac_personal_layout_fans).performClick();
        // The fan tile opens the same screen for the same uid 1, with type 2.
        PersonalAttentionActivity fans = list(shadowOf(activity).getNextStartedActivity(), "2");
        assertEquals("粉丝列表", text(fans, R.id.title_text));
        assertEquals(Arrays.asList("星星点灯", "追风少年", "糖糖"), rows(fans));

        activity.findViewById(R.id.ac_personal_more).performClick();
        // Built from the intent the more button started, so its extras are exactly what
        // PersonalActivity put in.
        PersonalMessageActivity info = Robolectric.buildActivity(PersonalMessageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("小米粒", text(info, R.id.ac_personal_message_uname));
        assertEquals("爱音乐", text(info, R.id.ac_personal_message_sign));
        assertEquals("男", text(info, R.id.ac_personal_message_sex));
        assertEquals("lv5  火炉 2500度", text(info, R.id.ac_personal_message_level));
        assertEquals("北京", text(info, R.id.ac_personal_message_country));
    }

    @Test
    public void ownProfileHasNoReportOrAddFriend() {
        // Viewer and profile are both uid 1.
        StandIn.signIn("1");
        PersonalActivity own = open("1");
        assertEquals(View.GONE, own.findViewById(R.id.ac_personal_menu).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ac_personal_addfriend).getVisibility());
    }

    /** An empty report or friend reason is caught, with nothing sent and no progress left showing. */
    @Test
    public void emptyReportAndReasonCaught() {
        StandIn.signIn("3");
        // Viewer uid 3 with Easemob account rd10003, the sender whose invitation must stay absent
        // below.
        EMChatManager.getInstance().login("rd10003", "123456", null);
        PersonalActivity activity = open("1");
        int reports = StandIn.list("reports").size();
        activity.findViewById(R.id.ac_personal_menu).performClick();
        // Sure is clicked with the content box left as the dialog created it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_sure).performClick();
        // Checked without idling: this toast is already shown when the click returns.
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The report count is unchanged, so nothing was stored.
        assertEquals(reports, StandIn.list("reports").size());

        activity.findViewById(R.id.ac_personal_addfriend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reason_dialog_sure).performClick();
        // Unlike the report toast, this one is waited for with idleUntil before checking.
        StandIn.idleUntil(() -> "理由不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // size() - 2 indexes the dialog shown just before the newest, which must be closed as
        // well.
        assertFalse(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2).isShowing());
        // No Easemob invitation from rd10003 to rd10001 was recorded.
        assertEquals(null, EMContactManager.getInstance().getInvitation("rd10003", "rd10001"));
    }

    /** The follow or fan list PersonalActivity opened (extras uid "1" and type), its rows loaded. */
    private static PersonalAttentionActivity list(Intent intent, String type) {
        assertEquals(PersonalAttentionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("uid"));
        // The intent must target PersonalAttentionActivity for profile uid 1, and type tells the
        // list which kind it shows: 1 for follows, 2 for fans in the test above.
        assertEquals(type, intent.getStringExtra("type"));
        final PersonalAttentionActivity activity = Robolectric.buildActivity(PersonalAttentionActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ac_personal_attention_list)).getRefreshableView();
        // The adapter count includes header and footer views, so a count above their sum means at
        // least one data row has arrived.
        StandIn.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return activity;
    }

    private static List<String> rows(PersonalAttentionActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ac_personal_attention_list)).getRefreshableView();
        // Unwrapped so that index 0 is the first data row and header or footer views are never
        // read as names.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView asks the adapter for a new row view at each position, independent
            // of what the list has laid out.
            View row = adapter.getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.it_personal_attention_uname)).getText().toString());
        }
        return names;
    }
}
