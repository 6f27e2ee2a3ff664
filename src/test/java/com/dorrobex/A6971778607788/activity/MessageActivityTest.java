/*
 * Works out from the backend's Store what the signed-in user 1 should see, then reaches
 * MessageActivity through the me page and compares. The notices tab pages ten at a time over the
 * messages for uid 0 and uid 1. The second tab lists each comment by someone else whose parent
 * comment is by user 1. Each such row shows the reply text, the replier's nickname and the
 * parent's text. Both lists wrap their real adapter in a HeaderViewListAdapter, which the helpers
 * unwrap.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.MessageMineEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    /**
     * Unwrapping leaves only data rows, so counts and positions here start at the first item with
     * no header offset.
     */
    private static ListAdapter adapter(PullToRefreshListView list) {
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** My messages: the notices (paged) and the replies to my circle comments. */
    @Test
    public void noticesAndRepliesListed() {
        StandIn.signIn("1");
        Store store = StandIn.start().getStore();
        // Notices addressed to uid 0 are counted together with user 1's own, so both sets are
        // expected in the list.
        int notices = store.where("messages", "uid", "0").size() + store.where("messages", "uid", "1").size();
        List<JSONObject> replies = new ArrayList<JSONObject>();
        // A reply is a comment whose parent_id resolves to a comment by user 1 and whose author is
        // not user 1; a comment with no matching parent, or one answering yourself, is left out.
        for (JSONObject c : store.list("circle_comments")) {
            JSONObject parent = store.find("circle_comments", "id", c.getString("parent_id"));
            if (parent != null && "1".equals(parent.getString("uid")) && !"1".equals(c.getString("uid"))) {
                replies.add(c);
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frg_my_message).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, open).setup().get();

        final PullToRefreshListView informs = (PullToRefreshListView) activity.findViewById(R.id.frg_message_informs_list);
        // min keeps the check right when there are fewer than 10 notices; for example, 13 notices
        // gives 10 rows first and 13 after one pull.
        StandIn.idleUntil(() -> adapter(informs).getCount() == Math.min(notices, 10));
        PullUp.pull(informs);
        StandIn.idleUntil(() -> adapter(informs).getCount() == Math.min(notices, 20));
        ListView lv = informs.getRefreshableView();
        // Message 1 is expected at position 0 of the unwrapped adapter.
        assertEquals(store.find("messages", "id", "1").getString("content"),
                text(adapter(informs).getView(0, null, lv), R.id.it_message_informs_title));

        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.ac_message_pager)).setCurrentItem(1);
        // Idling after the page switch lets the second tab's fragment start its load.
        shadowOf(Looper.getMainLooper()).idle();
        final PullToRefreshListView mine = (PullToRefreshListView) activity.findViewById(R.id.frg_message_mine_list);
        // All replies are expected from one load, with no paging.
        StandIn.idleUntil(() -> adapter(mine).getCount() == replies.size());
        // The row's id names the circle comment, which leads to the reply, its author and its
        // parent for the three checks below.
        MessageMineEntity first = (MessageMineEntity) adapter(mine).getItem(0);
        JSONObject reply = store.find("circle_comments", "id", first.getId());
        View row = adapter(mine).getView(0, null, mine.getRefreshableView());
        assertEquals(reply.getString("title"), text(row, R.id.it_message_mine_reply));
        assertEquals(store.find("users", "uid", reply.getString("uid")).getString("nickname"), text(row, R.id.it_message_mine_uname));
        assertEquals(store.find("circle_comments", "id", reply.getString("parent_id")).getString("title"),
                text(row, R.id.it_message_mine_comment));
    }
}
