/*
 * Robolectric tests drive VideoPlayActivity, opened with a video id, and check its screen against
 * the records in StandIn's store and that user actions change those records. The first test walks
 * one path in order: a first page of comments, a pull-up for the rest, posting a comment that
 * lands on top and in the barrage, liking a row, switching the barrage on and off, and collecting
 * then uncollecting. The second test rebinds one row view to different comments. The third uses
 * StandIn.down() to make loading, posting and pulling fail, then checks that the wait and the pull
 * end, that a request carries its own fields, that the barrage stops at destroy, and how an
 * unknown id is handled.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.VideoCommentEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers fix the screen at 360 by 640 dp, so layout and measured sizes are the same on
 * every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoPlayActivityTest {

    /**
     * Runs once before all tests in the class; the tests call start() again to reach the store
     * and, after StandIn.down(), in finally blocks to bring requests back.
     */
    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /**
     * The cast is unchecked, so passing a view that is not a TextView throws ClassCastException.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The ListView's adapter is a HeaderViewListAdapter, and unwrapping it gives the comment
     * adapter, whose position 0 is the first comment rather than a header row.
     */
    private static Adapter comments(VideoPlayActivity a) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.ac_video_play_list)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Collects the texts of the barrage's children in child order; every child must be a TextView.
     */
    private static List<String> lines(ViewGroup barrage) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < barrage.getChildCount(); i++) {
            out.add(text(barrage.getChildAt(i)));
        }
        return out;
    }

    @Test
    public void playsCommentsPagedPostedAsBarrageLikedBarrageOnOffAndCollect() {
        // User "1" is the one who posts, likes and collects here; the collect checks below query
        // uid "1".
        StandIn.signIn("1");
        JSONObject video = StandIn.start().getStore().find("videos", "id", "1");
        // all is the number of comments the store holds for model "shipin" and item "1"; the
        // pull-up must bring the list to exactly this count.
        final int all = StandIn.start().getStore().where("comments", "model", "shipin", "item_id", "1").size();
        // opened as a feed row opens it (InformationPager, HeadlineActivity): the video id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("id", "1");
        // setup() runs create, start and resume, but the comments load later, so the next line
        // waits until the adapter has rows.
        final VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> comments(a).getCount() > 0);

        assertEquals("正在播放\nhttp://video.sample-media.example" + video.getString("video_path"), text(a.findViewById(R.id.vv1)));
        assertEquals(video.getString("title"), text(a.findViewById(R.id.ac_video_play_title)));
        assertEquals(video.getString("source"), text(a.findViewById(R.id.ac_video_play_from)));
        // The first page is expected to hold exactly ten rows before any pull.
        assertEquals(10, comments(a).getCount());
        PullUp.pull((PullToRefreshListView) a.findViewById(R.id.ac_video_play_list));
        StandIn.idleUntil(() -> comments(a).getCount() == all);

        // a text comment is listed on top and flies as barrage
        final ViewGroup barrage = (ViewGroup) a.findViewById(R.id.barrage);
        ((TextView) a.findViewById(R.id.ac_video_play_edit)).setText("前排围观");
        a.findViewById(R.id.ac_video_play_send).performClick();
        // Sending both adds the comment and puts it in the list, so the count goes from all to all
        // + 1.
        StandIn.idleUntil(() -> comments(a).getCount() == all + 1);
        // A null convertView makes the adapter inflate a new row; the FrameLayout only serves as
        // the parent for layout params.
        View row = comments(a).getView(0, null, new FrameLayout(a));
        assertEquals("前排围观", text(row.findViewById(R.id.it_video_comment_text)));
        // The barrage had no children before the post, so the posted text is its only line.
        assertEquals(List.of("前排围观"), lines(barrage));
        assertEquals(1, StandIn.start().getStore().where("comments", "model", "shipin", "item_id", "1", "content", "前排围观").size());

        // a comment liked from its row
        JSONObject second = StandIn.start().getStore().find("comments", "id", ((VideoCommentEntity) comments(a).getItem(1)).getId());
        final int likes = second.getIntValue("digg");
        final View secondRow = comments(a).getView(1, null, new FrameLayout(a));
        secondRow.findViewById(R.id.it_video_comment_zan_img).performClick();
        StandIn.idleUntil(() -> secondRow.findViewById(R.id.it_video_comment_zan_img).isSelected());
        assertEquals(String.valueOf(likes + 1), text(secondRow.findViewById(R.id.it_video_comment_zan)));
        // digg is read again from the same store record, showing that the like reached the store
        // as well as the row's text.
        assertEquals(likes + 1, second.getIntValue("digg"));

        // barrage on: the text comments fly one by one, emoji codes ("/:3") do not; off: cleared
        List<String> texts = new ArrayList<String>();
        // Builds the expected barrage order: every listed comment, top first, except those
        // starting with "/:".
        for (int i = 0; i < comments(a).getCount(); i++) {
            String content = ((VideoCommentEntity) comments(a).getItem(i)).getContent();
            if (!content.startsWith("/:")) {
                texts.add(content);
            }
        }
        TextView danmu = (TextView) a.findViewById(R.id.ac_video_play_danmu);
        danmu.performClick();
        assertEquals("关闭弹幕", text(danmu));
        // Four steps of 800 ms let four lines fly, taking one line per 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4 * 800));
        // Child 0 is the line left from posting; children 1 to 4 are the lines flown since
        // switching on, starting again from the top of the list, so texts.get(0) is the posted
        // comment a second time.
        assertEquals(texts.subList(0, 4), lines(barrage).subList(1, 5));
        danmu.performClick();
        assertEquals("开启弹幕", text(danmu));
        // Switching off removes every child, including the line left from posting.
        assertEquals(0, barrage.getChildCount());

        final View collect = a.findViewById(R.id.ac_video_play_collect);
        collect.performClick();
        // The collect button's selected state follows the server's answer, so the test waits for
        // it before checking the toast and the store.
        StandIn.idleUntil(() -> collect.isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandIn.start().getStore().where("collects", "uid", "1", "model", "shipin", "item_id", "1").size());
        collect.performClick();
        StandIn.idleUntil(() -> !collect.isSelected());
        // The second click removes the collect record, so the count for that user and video goes
        // back to 0.
        assertEquals(0, StandIn.start().getStore().where("collects", "uid", "1", "model", "shipin", "item_id", "1").size());
    }

    /** A liked row drawn again for another comment shows that comment's state; drawn back, it shows liked. */
    @Test
    public void likedRowReusedShowsEachCommentsOwnState() {
        StandIn.signIn("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("id", "1");
        final VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> comments(a).getCount() > 0);
        // Positions of comments whose is_digg is "0"; at least two are needed, or get(1) throws.
        List<Integer> unliked = new ArrayList<Integer>();
        for (int i = 0; i < comments(a).getCount(); i++) {
            if ("0".equals(((VideoCommentEntity) comments(a).getItem(i)).getIs_digg())) {
                unliked.add(i);
            }
        }
        final View row = comments(a).getView(unliked.get(0), null, new FrameLayout(a));
        row.findViewById(R.id.it_video_comment_zan_img).performClick();
        StandIn.idleUntil(() -> row.findViewById(R.id.it_video_comment_zan_img).isSelected());
        // Rebinding the liked row's view to another unliked comment must clear the selected state
        // set by the click.
        comments(a).getView(unliked.get(1), row, new FrameLayout(a));
        org.junit.Assert.assertFalse(row.findViewById(R.id.it_video_comment_zan_img).isSelected());
        // Binding the view back to the liked comment must show it selected again, so the like is
        // kept with the comment, not with the view.
        comments(a).getView(unliked.get(0), row, new FrameLayout(a));
        org.junit.Assert.assertTrue(row.findViewById(R.id.it_video_comment_zan_img).isSelected());
    }

    /** Failures end the wait and the pull, each request sends its own fields, the barrage stops at destroy. */
    @Test
    public void failuresEndTheWaitEachRequestItsOwnFieldsBarrageStopsAtDestroy() {
        StandIn.signIn("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("id", "1");
        // Requests fail while StandIn is down; finally calls start() even if a step throws, so the
        // rest of this test and later tests get answers.
        StandIn.down();
        try {
            VideoPlayActivity off = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
            // With the load failed, the test only waits for the latest dialog to close, showing
            // the failure ends the wait.
            StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // without the video's data these taps do nothing
            ((TextView) off.findViewById(R.id.ac_video_play_edit)).setText("无网");
            // These taps come before the video's data exists; the test only needs them not to
            // throw.
            for (int id : new int[] {R.id.ac_video_play_collect, R.id.ac_video_play_danmu, R.id.ac_video_play_share,
                    R.id.ac_video_play_send}) {
                off.findViewById(id).performClick();
            }
        } finally {
            StandIn.start();
        }
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        final VideoPlayActivity a = c.get();
        StandIn.idleUntil(() -> comments(a).getCount() > 0);
        ((TextView) a.findViewById(R.id.ac_video_play_edit)).setText("再来一条");
        a.findViewById(R.id.ac_video_play_send).performClick();
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The last /comment/add request is checked to carry the field "id" exactly once.
        assertEquals(1, java.util.Collections.frequency(StandIn.last("/comment/add").sent, "id"));
        // all is counted after the post, so it already includes the new comment.
        final int all = StandIn.start().getStore().where("comments", "model", "shipin", "item_id", "1").size();
        final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ac_video_play_list);
        try {
            StandIn.down();
            // A pull while requests fail must still leave the refreshing state.
            PullUp.pull(list);
            StandIn.idleUntil(() -> !list.isRefreshing());
        } finally {
            StandIn.start();
        }
        PullUp.pull(list);
        // After the failed pull, a working pull must bring the list to all + 1 rows.
        StandIn.idleUntil(() -> comments(a).getCount() == all + 1);

        a.findViewById(R.id.ac_video_play_danmu).performClick();
        // One 800 ms step after switching on, so the barrage shows the lines flown so far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        ViewGroup barrage = (ViewGroup) a.findViewById(R.id.barrage);
        List<String> shown = lines(barrage);
        // After destroy, 1600 ms more must add no line, showing the barrage timer stops with the
        // activity.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(shown, lines(barrage));

        // a video that is gone: the refused pull ends too
        VideoPlayActivity gone = Robolectric.buildActivity(VideoPlayActivity.class, intent.putExtra("id", "999")).setup().get();
        StandIn.idleUntil(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        final PullToRefreshListView none = (PullToRefreshListView) gone.findViewById(R.id.ac_video_play_list);
        PullUp.pull(none);
        // Even with the video refused, a pull must still leave the refreshing state.
        StandIn.idleUntil(() -> !none.isRefreshing());
    }
}
