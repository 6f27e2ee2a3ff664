/*
 * Opens NewsContentActivity for news 1 the way the feed does and checks the article and its
 * comments against the Store. One test covers the header text, the loaded page URL, like and
 * collect counts and icons, the refusal of a second like, and the share dialog. Another pages
 * comments, posts text and an emoji, and rejects an empty send. A third checks request fields and
 * recovery after the backend is down, and the last checks a liked comment redrawn and emoji codes
 * mixed with text. Comments are counted in the Store by model xinwen and the news id.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsContentActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /** Opened as the news feed row opens it (InformationPager): type, id, title, cover. */
    private NewsContentActivity open(String id) {
        // Title and cover come from the stored row, so the intent carries the same values a feed
        // row would.
        JSONObject news = StandIn.start().getStore().find("news", "id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("id", id);
        intent.putExtra("title", news.getString("title"));
        intent.putExtra("cover", news.getString("cover"));
        final NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        // Returns only once both the title and at least one comment row have loaded, so callers
        // can assert on them straight away.
        StandIn.idleUntil(() -> text(a, R.id.ac_newscontent_title).length() > 0
                && ((ListView) a.findViewById(R.id.ac_newscontent_list)).getCount() > 0);
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int commentsOn(String id) {
        return StandIn.start().getStore().where("comments", "model", "xinwen", "item_id", id).size();
    }

    @Test
    public void headerArticleLikeCollectAndShare() {
        StandIn.signIn("1");
        JSONObject news = StandIn.start().getStore().find("news", "id", "1");
        int digg = news.getIntValue("digg");
        int collect = news.getIntValue("collect");
        final NewsContentActivity a = open("1");

        assertEquals(news.getString("title"), text(a, R.id.ac_newscontent_title));
        assertEquals(StandIn.start().getStore().find("users", "uid", news.getString("uid")).getString("nickname"),
                text(a, R.id.ac_newscontent_editor));
        // The like count starts at the stored digg value.
        assertEquals(String.valueOf(digg), text(a, R.id.ac_newscontent_zan_text));
        assertEquals("http://api.newsapp.example/article/1.html",
                shadowOf((android.webkit.WebView) a.findViewById(R.id.ac_newscontent_web)).getLastLoadedUrl());

        a.findViewById(R.id.ac_newscontent_zan_bg).performClick();
        // The count must rise by exactly one (for example, 7 becomes 8) and the icon must switch
        // to bg_red.
        StandIn.idleUntil(() -> text(a, R.id.ac_newscontent_zan_text).equals(String.valueOf(digg + 1)));
        assertEquals(R.drawable.bg_red, drawableOf(a, R.id.ac_newscontent_zan_bg));
        // Exactly one digs row for user 1 on this item, so the second click below must not add
        // another.
        assertEquals(1, StandIn.start().getStore().where("digs", "uid", "1", "model", "xinwen", "item_id", "1").size());
        // liking again: the stand-in refuses, the count stays
        a.findViewById(R.id.ac_newscontent_zan_bg).performClick();
        StandIn.idleUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(digg + 1), text(a, R.id.ac_newscontent_zan_text));

        a.findViewById(R.id.ac_newscontent_collect_bg).performClick();
        StandIn.idleUntil(() -> text(a, R.id.ac_newscontent_collect_text).equals(String.valueOf(collect + 1)));
        assertEquals(R.drawable.bg_red, drawableOf(a, R.id.ac_newscontent_collect_bg));
        assertEquals(1, StandIn.start().getStore().where("collects", "uid", "1", "model", "xinwen", "item_id", "1").size());

        a.findViewById(R.id.ac_newscontent_share).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(share);
        assertEquals(news.getString("title"), shadowOf(share).getTitle().toString());
        // The share message must end with the article URL.
        assertTrue(shadowOf(share).getMessage().toString().endsWith("http://api.newsapp.example/article/1.html"));
    }

    @Test
    public void commentsPagedThenTextAndEmojiPostedAndEmptyCaught() {
        StandIn.signIn("1");
        int all = commentsOn("1");
        final NewsContentActivity a = open("1");
        final ListView list = (ListView) a.findViewById(R.id.ac_newscontent_list);
        // The first page holds 10 comments, so the data needs at least 10 for item 1, and the next
        // wait assumes one pull-up brings all the rest.
        assertEquals(10, list.getCount());

        final PullToRefreshScrollView scroll = (PullToRefreshScrollView) a.findViewById(R.id.ac_newscontent_scroll);
        PullUp.pull(scroll);
        StandIn.idleUntil(() -> list.getCount() == all);
        // past the end: an empty page keeps the rows and does not claim there are none
        PullUp.pull(scroll);
        StandIn.idleUntil(() -> !scroll.isRefreshing());
        // The empty-list notice stays hidden even though the last page came back with nothing.
        assertEquals(View.GONE, a.findViewById(R.id.ac_newscontent_null).getVisibility());

        ((TextView) a.findViewById(R.id.ac_newscontent_comment)).setText("这条新闻写得好");
        a.findViewById(R.id.ac_newscontent_send).performClick();
        StandIn.idleUntil(() -> list.getCount() == all + 1);
        // A new comment appears at position 0.
        assertEquals("这条新闻写得好", rowText(list, 0));
        assertEquals(all + 1, commentsOn("1"));

        a.findViewById(R.id.ac_newcontent_face).performClick();
        GridView faces = (GridView) a.findViewById(R.id.ac_newcontent_grid);
        assertEquals(View.VISIBLE, faces.getVisibility());
        // Face 5 is picked; it is expected to be sent at once and stored with content /:5, and the
        // grid to close.
        faces.performItemClick(null, 5, 5);
        StandIn.idleUntil(() -> list.getCount() == all + 2);
        View row = list.getAdapter().getView(0, null, list);
        // An emoji comment shows its image view in the row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.it_video_comment_img).getVisibility());
        assertEquals(View.GONE, faces.getVisibility());
        assertEquals(1, StandIn.start().getStore().where("comments", "model", "xinwen", "item_id", "1", "content", "/:5").size());

        a.findViewById(R.id.ac_newscontent_send).performClick();
        // Checked with no idle: an empty box is refused before any request, and the stored count
        // stays at all + 2.
        assertEquals("发送内容不能为空...", ShadowToast.getTextOfLatestToast());
        assertEquals(all + 2, commentsOn("1"));
    }

    /** Each request sends its own fields; a failure ends the wait and its page is asked again. */
    @Test
    public void eachRequestItsOwnFieldsAndFailuresEndTheWait() {
        StandIn.signIn("1");
        final NewsContentActivity a = open("1");
        final ListView list = (ListView) a.findViewById(R.id.ac_newscontent_list);
        final PullToRefreshScrollView scroll = (PullToRefreshScrollView) a.findViewById(R.id.ac_newscontent_scroll);
        a.findViewById(R.id.ac_newscontent_zan_bg).performClick();
        // Each like or collect shows a dialog, and waiting for it to close marks the request as
        // done.
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.ac_newscontent_collect_bg).performClick();
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Counts "id" exactly once among the fields the last /digg/Collect request sent.
        assertEquals(1, java.util.Collections.frequency(StandIn.last("/digg/Collect").sent, "id"));
        try {
            StandIn.down();
            a.findViewById(R.id.ac_newscontent_zan_bg).performClick();
            // The failed like must still close its dialog.
            StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            PullUp.pull(scroll);
            StandIn.idleUntil(() -> !scroll.isRefreshing());
            // the article never came: its author's avatar opens nothing
            NewsContentActivity off = Robolectric.buildActivity(NewsContentActivity.class, new Intent().putExtra("id", "1")).setup().get();
            // This activity is built with only an id while the backend is down, and it waits for
            // its own load dialog to close after the failure.
            StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            off.findViewById(R.id.ac_newscontent_avatar).performClick();
            // With no article loaded there is no author, so the avatar click must start nothing.
            assertEquals(null, shadowOf(off).getNextStartedActivity());
        } finally {
            StandIn.start();
        }
        // After the restart, one pull-up must bring the full count, showing the page that failed
        // was not counted as loaded.
        PullUp.pull(scroll);
        StandIn.idleUntil(() -> list.getCount() == commentsOn("1"));
    }

    private static String rowText(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.it_video_comment_text)).getText().toString();
    }

    private static int drawableOf(android.app.Activity a, int id) {
        // Returns the resource id the drawable was created from, so tests can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A liked comment drawn again stays liked with the new count; text around and between emoji all shows. */
    @Test
    public void likedCommentDrawnAgainAndMixedEmojiText() {
        StandIn.signIn("1");
        final ListView list = (ListView) open("1").findViewById(R.id.ac_newscontent_list);
        int p = 0;
        // Finds the first comment whose digg status is "0", which the test then likes.
        while (!"0".equals(((com.dorrobex.A6971778607788.javabean.NewsCommentEntity) list.getAdapter().getItem(p)).getCommentDiggStatus())) {
            p++;
        }
        final View row = list.getAdapter().getView(p, null, list);
        row.findViewById(R.id.it_video_comment_zan_img).performClick();
        StandIn.idleUntil(() -> row.findViewById(R.id.it_video_comment_zan_img).isSelected());
        // A fresh getView for the same position must read the liked state and count from the
        // entity, not from the old row.
        View again = list.getAdapter().getView(p, null, list);
        assertTrue(again.findViewById(R.id.it_video_comment_zan_img).isSelected());
        assertEquals(((TextView) row.findViewById(R.id.it_video_comment_zan)).getText().toString(),
                ((TextView) again.findViewById(R.id.it_video_comment_zan)).getText().toString());

        ((com.dorrobex.A6971778607788.javabean.NewsCommentEntity) list.getAdapter().getItem(0)).setContent("前/:1/:中/:2/:后");
        // Each /:n code becomes one object replacement character (U+FFFC) standing for an image
        // span, while the text before, between and after it stays.
        assertEquals("前\uFFFC中\uFFFC后", rowText(list, 0));
    }
}
