/*
 * Robolectric tests of CircleActivity's post feed against the StandIn server, signed in as uid 1.
 * The first test adds its own post and a comment by uid 2 straight into the server's Store. It
 * checks the first page of 10 and a seed post's picture, replies and like state, then pulls up for
 * the next page. Next it likes, unlikes, replies, replies to a comment and deletes the post,
 * checking both the row and the store after each step. The second test checks that an unlike sends
 * cid once, and that rows still bind without a nickname or a comment list.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.adapter.CircleListAdapter;
import com.dorrobex.A6971778607788.javabean.CircleGroupsEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {

    /**
     * Shared with the helpers below; each test sets all three after building the activity.
     */
    private CircleActivity activity;
    private ListView list;
    private CircleListAdapter adapter;

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void postsArePagedAndLikedRepliedToAndDeleted() throws Exception {
        StandIn.signIn("1");
        Store store = StandIn.start().getStore();
        // my own post, newest of all, with one picture and a comment by uid 2
        String cid = store.nextId("circles", "id");
        JSONObject post = new JSONObject();
        post.put("id", cid);
        post.put("uid", "1");
        post.put("title", "我的新动态 " + cid);
        post.put("images", JSONArray.parseArray("[\"/up/circle/mine.jpg\"]"));
        // Epoch seconds an hour past now, later than the comment below, which uses the present
        // time.
        post.put("create_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        store.list("circles").add(post);
        String theirComment = store.nextId("circle_comments", "id");
        JSONObject c = new JSONObject();
        c.put("id", theirComment);
        c.put("cid", cid);
        c.put("uid", "2");
        c.put("title", "沙发");
        // parent_id "0" is a comment on the post itself. A reply to a comment carries that
        // comment's id instead, as the checks further down expect.
        c.put("parent_id", "0");
        c.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.list("circle_comments").add(c);

        activity = Robolectric.buildActivity(CircleActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.ac_circle_list);
        list = ptr.getRefreshableView();
        // The list's adapter is a HeaderViewListAdapter, so the posts come from the adapter it
        // wraps.
        adapter = (CircleListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A first page holds 10 posts, so reaching that count means the load's callback has run.
        StandIn.idleUntil(() -> adapter.getCount() == 10);
        String me = name("1");
        String lemon = name("2");
        assertEquals(me, ((TextView) activity.findViewById(R.id.ac_circle_uname)).getText().toString());

        // a seed post of uid 2: its picture, a comment and my reply to it, liked by me, no delete icon
        View seed = adapter.getView(position("2"), null, list);
        assertEquals("求同城一起看演唱会", text(seed, R.id.new_item_loop_content));
        assertEquals(lemon, text(seed, R.id.new_item_loop_user_name));
        assertEquals(1, ((GridView) seed.findViewById(R.id.new_item_loop_grid_view)).getAdapter().getCount());
        ListView replies = (ListView) seed.findViewById(R.id.new_item_loop_list_reply);
        // A reply line is nickname:text. A reply to a comment also joins in the replied-to user's
        // nickname.
        assertEquals(name("3") + ":我也去", line(replies, 0));
        assertEquals(me + "回复" + name("3") + ":好呀", line(replies, 1));
        // The comment count, matching the two reply lines above.
        assertEquals("2", text(seed, R.id.new_item_loop_message_text));
        assertTrue(seed.findViewById(R.id.new_item_loop_zan).isSelected());
        // The delete icon shows only on uid 1's own posts, and this post belongs to uid 2.
        assertEquals(View.GONE, seed.findViewById(R.id.new_item_loop_delete).getVisibility());

        // pulling up loads the next page; back at the top for my post
        int total = store.list("circles").size();
        PullUp.pull(ptr);
        StandIn.idleUntil(() -> adapter.getCount() == Math.min(total, 20));
        // Scrolls back to the top so that row(cid) finds an on-screen child for the new post.
        list.setSelection(0);

        // like and unlike my post
        View row = row(cid);
        assertEquals("我的新动态 " + cid, text(row, R.id.new_item_loop_content));
        row.findViewById(R.id.new_item_loop_zan).performClick();
        // Waits first for the like to reach the store, then for the toast, so both the request and
        // its response handling are seen.
        StandIn.idleUntil(() -> !store.where("circle_likes", "cid", cid, "uid", "1").isEmpty());
        StandIn.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count is read from the same row view, so the click handling must update that view in
        // place.
        assertEquals("1", text(row, R.id.new_item_loop_zan_text));
        assertTrue(row.findViewById(R.id.new_item_loop_zan).isSelected());
        row.findViewById(R.id.new_item_loop_zan).performClick();
        StandIn.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.where("circle_likes", "cid", cid).isEmpty());
        assertEquals("0", text(row, R.id.new_item_loop_zan_text));

        // reply to the post, then to the comment of uid 2
        row.findViewById(R.id.new_item_loop_message).performClick();
        send("好开心");
        StandIn.idleUntil(() -> !store.where("circle_comments", "cid", cid, "title", "好开心").isEmpty());
        // A reply to the post itself is stored with parent_id "0".
        assertEquals("0", store.where("circle_comments", "cid", cid, "title", "好开心").get(0).getString("parent_id"));
        // row(cid) is looked up again because the list may rebind its rows after the reply. The
        // count goes from 1 to 2.
        StandIn.idleUntil(() -> "2".equals(text(row(cid), R.id.new_item_loop_message_text)));
        ListView mine = (ListView) row(cid).findViewById(R.id.new_item_loop_list_reply);
        assertEquals(me + ":好开心", line(mine, 1));

        // Clicking the line of uid 2's comment opens the popup with a hint naming that user.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.new_item_reply).performClick();
        assertEquals("回复 " + lemon + ":", ((EditText) popup().getContentView().findViewById(R.id.popup_edit_text)).getHint().toString());
        send("谢谢");
        StandIn.idleUntil(() -> !store.where("circle_comments", "cid", cid, "title", "谢谢").isEmpty());
        // The reply to uid 2's comment stores that comment's id as its parent_id.
        assertEquals(theirComment, store.where("circle_comments", "cid", cid, "title", "谢谢").get(0).getString("parent_id"));
        StandIn.idleUntil(() -> "3".equals(text(row(cid), R.id.new_item_loop_message_text)));
        assertEquals(me + "回复" + lemon + ":谢谢", line((ListView) row(cid).findViewById(R.id.new_item_loop_list_reply), 2));

        // delete my post
        int shown = adapter.getCount();
        row(cid).findViewById(R.id.new_item_loop_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> adapter.getCount() == shown - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // find gives null once the post has been removed from the store.
        assertNull(store.find("circles", "id", cid));
    }

    /** Types into the reply box that is open and sends it. */
    private void send(String text) {
        View box = popup().getContentView();
        ((EditText) box.findViewById(R.id.popup_edit_text)).setText(text);
        box.findViewById(R.id.popup_edit_send).performClick();
    }

    private static PopupWindow popup() {
        // The last PopupWindow the application showed; the assertion below fails if it has been
        // dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * The argument is a post id. A linear search over the loaded posts throws AssertionError if
     * the post is not loaded yet.
     */
    private int position(String cid) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (cid.equals(((CircleGroupsEntity) adapter.getItem(i)).getId())) {
                return i;
            }
        }
        throw new AssertionError("post " + cid + " not listed");
    }

    /** The list's row on screen for post cid. */
    private View row(String cid) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so that pending layout runs. The child index adds the header views and
        // subtracts the first visible position: post 0 with one header while position 0 is first
        // visible is child 1. The result is null if the row is off screen.
        return list.getChildAt(position(cid) + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /**
     * The nickname stored for the uid, which is what the rows should show.
     */
    private static String name(String uid) {
        return StandIn.start().getStore().find("users", "uid", uid).getString("nickname");
    }

    /**
     * Binds reply line i fresh and reads its text.
     */
    private static String line(ListView replies, int i) {
        return ((TextView) replies.getAdapter().getView(i, null, replies).findViewById(R.id.new_item_reply)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Like then unlike one post: the unlike sends one cid; a post with no comment list and a reply to a user with no nickname still show. */
    @Test
    public void unlikeSendsOneCidAndPostsWithoutCommentsOrReplyNameShow() {
        StandIn.signIn("1");
        activity = Robolectric.buildActivity(CircleActivity.class).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.ac_circle_list)).getRefreshableView();
        adapter = (CircleListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandIn.idleUntil(() -> adapter.getCount() == 10);
        // Finds the first post that uid 1 has not liked, where is_praise is "0". The first page
        // must hold one, or getItem runs past the end.
        int p = 0;
        while (!"0".equals(((CircleGroupsEntity) adapter.getItem(p)).getIs_praise())) {
            p++;
        }
        View zan = adapter.getView(p, null, list).findViewById(R.id.new_item_loop_zan);
        zan.performClick();
        StandIn.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        zan.performClick();
        StandIn.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The last request whose path ends in /NoDig must carry "cid" exactly once in its sent
        // list.
        assertEquals(1, java.util.Collections.frequency(StandIn.last("/NoDig").sent, "cid"));

        CircleGroupsEntity seed = (CircleGroupsEntity) adapter.getItem(position("2"));
        // Clears the replied-to user's nickname on comment 1 of seed post 2; binding that line
        // must not throw.
        seed.getComment().get(1).getHuifu_user().setNickname(null);
        ListView replies = (ListView) adapter.getView(position("2"), null, list).findViewById(R.id.new_item_loop_list_reply);
        replies.getAdapter().getView(1, null, replies);
        seed.setComment(null);
        // With no comment list at all, the count must show "0".
        assertEquals("0", text(adapter.getView(position("2"), null, list), R.id.new_item_loop_message_text));
    }
}
