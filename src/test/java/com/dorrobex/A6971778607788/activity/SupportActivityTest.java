/*
 * Tests SupportActivity's two kinds of activity. The support kind shows a goal, a raised amount, a
 * progress bar and the days left. The recruit kind has a join button that adds the signed-in user
 * to a joiners list. open() starts the screen the way the activities list does, taking the id and
 * counts extras from the store row. The support test inserts its own activities row so its numbers
 * are known in advance.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    private static String text(SupportActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Started as the activities list does: extras id and counts (the raised amount). */
    private static SupportActivity open(String id) {
        // The id must exist in the activities table, because row is dereferenced without a check.
        JSONObject row = StandIn.start().getStore().find("activities", "id", id);
        Intent intent = new Intent().putExtra("id", id).putExtra("counts", row.getString("member"));
        final SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        // The title is filled by an asynchronous load, so the test waits on it before any
        // assertion runs.
        StandIn.idleUntil(() -> text(activity, R.id.tv_support_title).length() > 0);
        return activity;
    }

    @Test
    public void supportKindShowsProgressAndOpensSupport() {
        // a support activity of our own: goal 1000, 250 raised, ending in 3 days and an hour
        long now = System.currentTimeMillis() / 1000;
        // A fresh id from the store, so the inserted row cannot clash with an existing one.
        String id = StandIn.start().getStore().nextId("activities", "id");
        JSONObject row = new JSONObject();
        row.put("id", id);
        row.put("media_id", "1");
        row.put("uid", "2");
        row.put("title", "测试应援");
        row.put("type", "1");
        row.put("price", "1000");
        row.put("member", "250");
        row.put("img", "/up/activity/1.jpg");
        row.put("starttime", String.valueOf(now - 86400));
        // Ends 3 days and 3600 seconds from now, so the label shows 3 whole days and drops the
        // extra hour.
        row.put("endtime", String.valueOf(now + 3 * 86400 + 3600));
        row.put("info", "一起加油");
        row.put("create_time", String.valueOf(now));
        StandIn.list("activities").add(row);
        SupportActivity activity = open(id);
        assertEquals("测试应援", text(activity, R.id.tv_support_title));
        assertEquals("目标金额：￥1000", text(activity, R.id.tv_mubiao));
        assertEquals("已筹集：￥250", text(activity, R.id.tv_yichouji));
        // 250 raised of a 1000 goal is 25 percent, which appears both on the bar and in the
        // progress label.
        assertEquals(25, ((ProgressBar) activity.findViewById(R.id.pb_chouji_jindu)).getProgress());
        assertEquals("进度：25%", text(activity, R.id.tv_support_zhichirenshu));
        assertEquals("还剩3天", text(activity, R.id.tv_support_shijian));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_progress).getVisibility());

        // The support kind's button must start DemandSupportActivity carrying the activity's id,
        // title and info text.
        activity.findViewById(R.id.iv_endorsement_wyjy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DemandSupportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        assertEquals("测试应援", next.getStringExtra("title"));
        assertEquals("一起加油", next.getStringExtra("content"));
    }

    @Test
    public void recruitKindJoinGrowsTheList() {
        // Signed in as uid 8, which has no join row for activity 6, as the count of exactly 1
        // after joining confirms.
        StandIn.signIn("8");
        int before = StandIn.start().getStore().where("joins", "activity_id", "6").size();
        SupportActivity activity = open("6");
        // The recruit kind hides the progress block.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_progress).getVisibility());
        ListView joiners = (ListView) activity.findViewById(R.id.lv_support_listview);
        assertEquals(before, joiners.getAdapter().getCount());

        activity.findViewById(R.id.iv_endorsement_wyjy).performClick();
        StandIn.idleUntil(() -> joiners.getAdapter().getCount() == before + 1);
        assertEquals("召集成功", ShadowToast.getTextOfLatestToast());
        // The list grew by exactly one, so the view at index before is the newly appended joiner.
        View row = joiners.getAdapter().getView(before, null, joiners);
        assertEquals(StandIn.start().getStore().find("users", "uid", "8").getString("nickname"),
                ((TextView) row.findViewById(R.id.item_join_nick)).getText().toString());
        assertEquals(1, StandIn.start().getStore().where("joins", "activity_id", "6", "member_id", "8").size());

        // a second join is refused by the backend and the list stays
        activity.findViewById(R.id.iv_endorsement_wyjy).performClick();
        StandIn.idleUntil(() -> "您已经参加过召集。。。".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second join must leave the count at before + 1.
        assertEquals(before + 1, joiners.getAdapter().getCount());
    }
}
