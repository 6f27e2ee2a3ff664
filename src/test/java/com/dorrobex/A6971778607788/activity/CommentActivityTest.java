/*
 * Checks the "my comments" screen for user "13" against comment rows that the tests add straight
 * into the StandIn store through comment(). Creation times are set in seconds so the newest-first
 * order is known in advance, then the tests check paging, the first row's text and name, and which
 * detail screen a row opens according to its model. Each test removes the rows it added in a
 * finally block so that other tests see the store unchanged.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.adapter.CommentAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    /**
     * Gives each row the next free comment id, author "13" and pid "0", and content "我的评论"
     * followed by the item id, so a row on screen can be traced to its item. create_time is a
     * string of Unix seconds. The row is returned so the caller can remove that same object later.
     */
    private static JSONObject comment(Store store, String model, String itemId, long time) {
        JSONObject c = new JSONObject();
        c.put("id", store.nextId("comments", "id"));
        c.put("model", model);
        c.put("item_id", itemId);
        c.put("uid", "13");
        c.put("content", "我的评论" + itemId);
        c.put("pid", "0");
        c.put("digg", "0");
        c.put("create_time", String.valueOf(time));
        store.list("comments").add(c);
        return c;
    }

    /** My comments, paged; a comment on a photo opens the photo, one on news opens the news. */
    @Test
    public void pagedAndOpensWhatWasCommented() {
        StandIn.signIn("13");
        Store store = StandIn.start().getStore();
        List<JSONObject> mine = new ArrayList<JSONObject>();
        // The ten news comments get times from now-100 to now-91 and the photo comment gets now.
        // Newest first, row 0 is the photo comment on item 5, and row 1 is the news comment with
        // i=9, on item 4+9=13.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 10; i++) {
            mine.add(comment(store, "xinwen", String.valueOf(4 + i), now - 100 + i));
        }
        mine.add(comment(store, "tupian", "5", now));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.main_tab_me).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.frg_my_comment).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
            CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
            PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.ac_mycomment_list);
            final ListView lv = list.getRefreshableView();
            final CommentAdapter adapter = (CommentAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
            // The first page stops at 10 of the 11 rows; one pull-up brings the eleventh.
            StandIn.idleUntil(() -> adapter.getCount() == 10);
            PullUp.pull(list);
            StandIn.idleUntil(() -> adapter.getCount() == 11);

            // the newest first, with my nickname
            View row = adapter.getView(0, null, lv);
            assertEquals("我的评论5", ((TextView) row.findViewById(R.id.it_mycomment_comment)).getText().toString());
            assertEquals("北北", ((TextView) row.findViewById(R.id.it_mycomment_uname)).getText().toString());

            // The header offset turns list position into row 0, the photo comment, so its item_id
            // "5" becomes the photo's id.
            lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
            Intent photo = shadowOf(activity).getNextStartedActivity();
            assertEquals(PhotoContentActivity.class.getName(), photo.getComponent().getClassName());
            assertEquals("5", photo.getStringExtra("id"));
            lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
            Intent news = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewsContentActivity.class.getName(), news.getComponent().getClassName());
            assertEquals("13", news.getStringExtra("id"));
        } finally {
            // removeAll matches the exact objects created above, so seeded comments stay in place.
            store.list("comments").removeAll(mine);
        }
    }

    /** A failed load ends the wait, a failed page comes at the next pull, a reply (model "comment") opens nothing. */
    @Test
    public void failuresEndTheWaitAndAReplyOpensNothing() {
        StandIn.signIn("13");
        Store store = StandIn.start().getStore();
        List<JSONObject> mine = new ArrayList<JSONObject>();
        long now = System.currentTimeMillis() / 1000;
        // For i = 10 the row is the newest (now-90) and has model "comment", so it sorts to row 0
        // once the list is loaded.
        for (int i = 0; i < 11; i++) {
            mine.add(comment(store, i == 10 ? "comment" : "xinwen", String.valueOf(4 + i), now - 100 + i));
        }
        try {
            StandIn.down();
            // This first screen loads while StandIn is down; its dialog must close even though it
            // never gets any rows.
            Robolectric.buildActivity(CommentActivity.class).setup();
            StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            StandIn.start();
            CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
            PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.ac_mycomment_list);
            ListView lv = list.getRefreshableView();
            CommentAdapter adapter = (CommentAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
            StandIn.idleUntil(() -> adapter.getCount() == 10);
            // A pull-up made while down must end its refresh; the next pull, made after the
            // restart, must still bring the eleventh row.
            StandIn.down();
            PullUp.pull(list);
            StandIn.idleUntil(() -> !list.isRefreshing());
            StandIn.start();
            PullUp.pull(list);
            StandIn.idleUntil(() -> adapter.getCount() == 11);
            lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
            // Clicking the reply in row 0 must start no activity at all.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            StandIn.start();
            store.list("comments").removeAll(mine);
        }
    }
}
