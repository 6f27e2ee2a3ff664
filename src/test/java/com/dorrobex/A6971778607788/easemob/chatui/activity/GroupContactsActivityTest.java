/*
 * Opens a club's member list the way its detail screen does and checks ordering, the side index
 * and removal by the owner. The detail screen loads the members, its members button starts
 * GroupContactsActivity, and the list shows nicknames in pinyin sections with the owner last.
 * Touching the side index selects a section, and a confirmed long press removes a member from the
 * list, the store's group_members, the club's count and the Easemob group.
 */
package com.dorrobex.A6971778607788.easemob.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.DangmyeonEntity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupContactsActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /** The owner opens the members from the club's detail: pinyin order, the side index; he removes a member. */
    @Test
    public void membersInPinyinOrderOwnerRemovesOne() {
        // User "2" is logged in to Easemob as rd10002, the owner who may remove members here.
        StandIn.signIn("2");
        EMChatManager.getInstance().login("rd10002", "123456", null);
        JSONObject row = StandIn.start().getStore().find("groups", "id", "1");
        // The entity is filled from the store row, as the intent extra "groupinfo" carries a club
        // to the detail screen.
        DangmyeonEntity club = new DangmyeonEntity();
        club.setId("1");
        club.setHuanxin_id(row.getString("huanxin_id"));
        club.setName(row.getString("name"));
        club.setCount(row.getString("count"));
        GroupSimpleDetailActivity detail = Robolectric.buildActivity(GroupSimpleDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("groupinfo", club)).setup().get();
        final TextView names = (TextView) detail.findViewById(R.id.group_detail_member_names);
        // Member names appear only after loading, so the list is opened only once they are shown.
        StandIn.idleUntil(() -> names.getText().length() > 0);
        detail.findViewById(R.id.group_detail_members).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();

        GroupContactsActivity activity = Robolectric.buildActivity(GroupContactsActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // Expected rows: sections A and X in pinyin order, then the owner under his own header.
        assertEquals(Arrays.asList("A 阿远", "X 星星点灯", "群主 Lemon"), rows(list));

        // the side index: X scrolls to 星星点灯
        View sidebar = activity.findViewById(R.id.sidebar);
        // The index is taken as 27 equal slots, with X at slot 24; aiming at its middle, a height
        // of 540 gives 540 × 24.5 / 27 = 490.
        float y = sidebar.getHeight() * (24 + 0.5f) / 27;
        long t = SystemClock.uptimeMillis();
        sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Touching X selects position 1, the first row of section X.
        assertEquals(1, list.getSelectedItemPosition());

        // the owner long-presses 阿远 and confirms
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delmember_dialog_sure).performClick();
        // Removal goes through the server, so the test waits until the adapter has two rows.
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("X 星星点灯", "群主 Lemon"), rows(list));
        assertFalse(confirm.isShowing());
        // rd10004 is the removed member's username; the store, the club's count and the Easemob
        // group must all drop it.
        assertEquals(0, StandIn.start().getStore().where("group_members", "group_id", "1", "username", "rd10004").size());
        assertEquals("2", row.getString("count"));
        assertFalse(EMGroupManager.getInstance().getGroup(club.getHuanxin_id()).getMembers().contains("rd10004"));
    }

    /** Each row as "<index letter shown above it> <nickname>" (the letter of the row's section). */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        String header = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView h = (TextView) row.findViewById(R.id.row_contact_header);
            if (h.getVisibility() == View.VISIBLE) {
                header = h.getText().toString();
            }
            rows.add(header + " " + ((TextView) row.findViewById(R.id.row_contact_name)).getText());
        }
        return rows;
    }
}
