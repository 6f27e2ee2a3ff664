/*
 * Checks a club's detail screen for a user who is not a member, then joining it. The entity built
 * from the store row goes in the intent, the screen loads the member names, and the join button
 * adds the user on the server and in the Easemob group, after which the names and the count
 * update. The members button then starts GroupContactsActivity with the club's Easemob id.
 */
package com.dorrobex.A6971778607788.easemob.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.DangmyeonEntity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupSimpleDetailActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /** A club's detail with its members; joining it adds me on the server and in the Easemob group. */
    @Test
    public void detailThenJoin() {
        StandIn.signIn("1");
        // rd10001 is the Easemob username for user "1", the name the membership checks below look
        // for.
        EMChatManager.getInstance().login("rd10001", "123456", null);
        // row is the store record itself, so its count can be read again after joining.
        JSONObject row = StandIn.start().getStore().find("groups", "id", "2");
        DangmyeonEntity club = new DangmyeonEntity();
        club.setId("2");
        club.setHuanxin_id(row.getString("huanxin_id"));
        club.setName(row.getString("name"));
        club.setDescribe(row.getString("describe"));
        club.setAvatar(row.getString("avatar"));
        club.setCount(row.getString("count"));
        Intent intent = new Intent().putExtra("type", 1).putExtra("groupinfo", club);
        final GroupSimpleDetailActivity activity = Robolectric.buildActivity(GroupSimpleDetailActivity.class, intent).setup().get();

        final TextView members = (TextView) activity.findViewById(R.id.group_detail_member_names);
        // The text fields are filled after the detail loads, so the test waits for member names
        // first.
        StandIn.idleUntil(() -> members.getText().length() > 0);
        assertEquals("周野全国粉丝团", text(activity, R.id.group_detail_name));
        assertEquals("群主：星星点灯", text(activity, R.id.group_detail_owner));
        assertEquals("2人关注", text(activity, R.id.group_detail_count));
        // Before joining, the member names must not include the joining user's nickname.
        assertFalse(members.getText().toString().contains("小米粒"));

        activity.findViewById(R.id.group_detail_join).performClick();
        // The join ends when the names include the new member, after which the toast and the count
        // are checked.
        StandIn.idleUntil(() -> members.getText().toString().contains("小米粒"));
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // Joining raises the count from "2人关注" to "3人关注", matching the store's count going from 2
        // to 3.
        assertEquals("3人关注", text(activity, R.id.group_detail_count));
        assertEquals(1, StandIn.start().getStore().where("group_members", "group_id", "2", "username", "rd10001").size());
        assertEquals("3", row.getString("count"));
        assertTrue(EMGroupManager.getInstance().getGroup("1716000002").getMembers().contains("rd10001"));

        activity.findViewById(R.id.group_detail_members).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupContactsActivity.class.getName(), next.getComponent().getClassName());
        // The members screen gets the club's Easemob id as "groupId", the same id the join added
        // the user to.
        assertEquals("1716000002", next.getStringExtra("groupId"));
    }

    /**
     * Reads a TextView's text by id; the cast throws if the view is not a TextView.
     */
    private static String text(GroupSimpleDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
