/*
 * Robolectric tests for PublishActivity, the signed-in user's own posts, loaded a page at a time
 * from /MySend. One test reaches the screen the way a user does, from the me tab of MainActivity.
 * It checks paging, then the title, idol name and status icon of a row, and that pull-down shows
 * page 1 again. The other runs with StandIn down to check that failed loads show a toast and end
 * both the spinner and the pull, and that the page that failed is asked for again.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.adapter.PublishAdapter;
import com.dorrobex.A6971778607788.javabean.MyPublishEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    /** What the list's pull-down does: its own OnRefreshListener2. */
    @SuppressWarnings("unchecked")
    private static void pullDown(PullToRefreshListView list) throws Exception {
        // PullToRefreshBase keeps the listener in a private field, so it is read by reflection;
        // getDeclaredField throws NoSuchFieldException if no field has that name, which fails the
        // test.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullDownToRefresh(list);
    }

    /** A failed load ends the spinner and the pull; a failed next page is asked again. */
    @Test
    public void failedPagesEndTheLoad() {
        StandIn.signIn("1");
        StandIn.down();
        try {
            PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
            final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.ac_mypublish_listView);
            // One toast for the failed first load.
            StandIn.idleUntil(() -> ShadowToast.shownToastCount() == 1);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            PullUp.pull(list);
            // A failed pull-up adds a second toast and must end the refreshing state.
            StandIn.idleUntil(() -> ShadowToast.shownToastCount() == 2 && !list.isRefreshing());
            StandIn.start();
            PullUp.pull(list);
            StandIn.idleUntil(() -> ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount() > 0);
            // The successful pull asked for p = 2, the page the failed pull-up was after, instead
            // of moving past it.
            assertEquals("2", StandIn.last("/MySend").get("p"));
        } finally {
            StandIn.start();
        }
    }

    /** My posts, paged, each with its review state; pulling down after paging shows page 1 again. */
    @Test
    public void pagedWithReviewState() throws Exception {
        StandIn.signIn("1");
        int sends = StandIn.start().getStore().where("sends", "uid", "1").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // Runs the work posted by the tab switch before the publish entry is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frg_my_publish).performClick();
        // The intent MainActivity started is reused, so PublishActivity gets the extras the app
        // gives it.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), open.getComponent().getClassName());
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class, open).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.ac_mypublish_listView);
        ListView lv = list.getRefreshableView();
        final PublishAdapter adapter = (PublishAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // The first page holds 10 posts.
        StandIn.idleUntil(() -> adapter.getCount() == 10);
        final MyPublishEntity newest = (MyPublishEntity) adapter.getItem(0);
        PullUp.pull(list);
        // One pull-up adds the next page, capped by how many posts uid 1 has: with 14 posts the
        // list shows 14, with 30 it shows 20.
        StandIn.idleUntil(() -> adapter.getCount() == Math.min(sends, 20));

        // The store row for the newest post, found by its title, gives the expected idol name and
        // status.
        JSONObject row = StandIn.start().getStore().find("sends", "title", newest.getTitle());
        View view = adapter.getView(0, null, lv);
        assertEquals(newest.getTitle(), ((TextView) view.findViewById(R.id.it_mypublish_title)).getText().toString());
        assertEquals(StandIn.start().getStore().find("idols", "id", row.getString("media_id")).getString("name"),
                ((TextView) view.findViewById(R.id.it_mypublish_name)).getText().toString());
        // Status 0 maps to examine_fall, status 1 to examine_pass, and any other value to examine.
        int icon = "0".equals(row.getString("status")) ? R.drawable.examine_fall
                : "1".equals(row.getString("status")) ? R.drawable.examine_pass : R.drawable.examine;
        // getCreatedFromResId gives the drawable resource the ImageView was set from.
        assertEquals(icon, shadowOf(((ImageView) view.findViewById(R.id.it_mypublish_examine)).getDrawable()).getCreatedFromResId());

        pullDown(list);
        // Back to exactly 10 rows with the same newest post first, so the pull-down replaces the
        // loaded pages with page 1 instead of adding to them.
        StandIn.idleUntil(() -> adapter.getCount() == 10 && newest.getTitle().equals(((MyPublishEntity) adapter.getItem(0)).getTitle()));
    }
}
