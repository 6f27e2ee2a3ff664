/*
 * Robolectric tests for PhotoContentActivity, the detail screen of one photo, opened with the
 * photo id. They toggle like and collect, checking both the on-screen counts and the store rows.
 * They page comments with PullUp, post a comment and find it at the top of the list, switch the
 * comment overlay on and off, and open the share dialog. open() waits until the like count is
 * shown. comments() reads the list's data rows, and commentsOn() counts the stored comments on a
 * photo for comparison. One test runs with StandIn down to check that a failed load and taps made
 * before the data arrives leave the screen usable.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The qualifiers give every test in the class a 360 by 640 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoContentActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /** Opened as the album grid opens it (PhotoGridActivity): the photo id. */
    private PhotoContentActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoContentActivity.class);
        intent.putExtra("id", id);
        final PhotoContentActivity a = Robolectric.buildActivity(PhotoContentActivity.class, intent).setup().get();
        // The like count is filled only from the loaded photo, so a non-empty value marks a loaded
        // screen.
        StandIn.idleUntil(() -> text(a, R.id.ac_photo_content_zan).length() > 0);
        return a;
    }

    private static String text(PhotoContentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Adapter comments(PhotoContentActivity a) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.ac_photo_content_list)).getRefreshableView();
        // Unwrapped so header and footer views of the pull-to-refresh list are not counted as
        // comments.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int commentsOn(String id) {
        // Photo comments are stored with model tupian and the photo id as item_id.
        return StandIn.start().getStore().where("comments", "model", "tupian", "item_id", id).size();
    }

    @Test
    public void likeAndCollectToggledCommentsPagedAndPosted() {
        StandIn.signIn("1");
        JSONObject photo = StandIn.start().getStore().find("photos", "id", "1");
        final int digg = photo.getIntValue("digg");
        // Counts are read before the activity loads, so later assertions can expect each count
        // plus one and then back again.
        final int collect = photo.getIntValue("collect");
        final int all = commentsOn("1");
        final PhotoContentActivity a = open("1");
        assertEquals(String.valueOf(digg), text(a, R.id.ac_photo_content_zan));
        // At first only a first page of 10 comments is shown.
        assertEquals(10, comments(a).getCount());

        final ImageView zan = (ImageView) a.findViewById(R.id.ac_photo_content_zan_img);
        zan.performClick();
        // The selected state flips when the like request returns; the count rises by one and a
        // digs row for uid 1 appears, and the second tap removes both.
        StandIn.idleUntil(() -> zan.isSelected());
        assertEquals(String.valueOf(digg + 1), text(a, R.id.ac_photo_content_zan));
        assertEquals(1, StandIn.start().getStore().where("digs", "uid", "1", "model", "tupian", "item_id", "1").size());
        zan.performClick();
        StandIn.idleUntil(() -> !zan.isSelected());
        assertEquals(String.valueOf(digg), text(a, R.id.ac_photo_content_zan));
        assertEquals(0, StandIn.start().getStore().where("digs", "uid", "1", "model", "tupian", "item_id", "1").size());

        final ImageView star = (ImageView) a.findViewById(R.id.ac_photo_content_collect_img);
        star.performClick();
        StandIn.idleUntil(() -> star.isSelected());
        assertEquals(String.valueOf(collect + 1), text(a, R.id.ac_photo_content_collect));
        star.performClick();
        StandIn.idleUntil(() -> !star.isSelected());
        assertEquals(String.valueOf(collect), text(a, R.id.ac_photo_content_collect));
        // Uncollecting removes the collects row, just as unliking removed the digs row.
        assertEquals(0, StandIn.start().getStore().where("collects", "uid", "1", "model", "tupian", "item_id", "1").size());

        PullUp.pull((PullToRefreshListView) a.findViewById(R.id.ac_photo_content_list));
        // A single pull-up must bring the list to the stored total, so every comment on photo 1
        // lies in the first page or the one that follows.
        StandIn.idleUntil(() -> comments(a).getCount() == all);

        ((TextView) a.findViewById(R.id.ac_photo_content_edit)).setText("这张拍得真好");
        a.findViewById(R.id.ac_photo_content_send).performClick();
        // the new comment on top of every page already loaded
        StandIn.idleUntil(() -> comments(a).getCount() == all + 1);
        assertEquals(all + 1, commentsOn("1"));
        // Row 0 is the new comment, built as a new view with a throwaway FrameLayout as parent.
        View row = comments(a).getView(0, null, new android.widget.FrameLayout(a));
        assertEquals("这张拍得真好", ((TextView) row.findViewById(R.id.it_video_comment_text)).getText().toString());

        // the share text is the first comment's source: the album's title, the new comment's too
        a.findViewById(R.id.ac_photo_content_share).performClick();
        // Found through the photo's album_id field.
        String album = StandIn.start().getStore().find("albums", "id", photo.getString("album_id")).getString("title");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(album + "\n"));
    }

    @Test
    public void commentOverlaySwitchedOnAndOff() {
        StandIn.signIn("1");
        final PhotoContentActivity a = open("2");
        // Counted after open, and no other write comes before the send, so before + 1 is the list
        // size once the new comment is in.
        final int before = commentsOn("2");
        ((TextView) a.findViewById(R.id.ac_photo_content_edit)).setText("弹幕里见");
        a.findViewById(R.id.ac_photo_content_send).performClick();
        // the new comment in the list, not only sent
        StandIn.idleUntil(() -> comments(a).getCount() == before + 1);

        TextView danmu = (TextView) a.findViewById(R.id.ac_photo_content_danmu);
        final ViewGroup overlay = (ViewGroup) a.findViewById(R.id.ac_photo_content_eval);
        // The button text alternates between two labels; the overlay is VISIBLE with the second
        // label and GONE again with the first.
        assertEquals("开启弹幕", danmu.getText().toString());
        danmu.performClick();
        assertEquals("关闭弹幕", danmu.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        StandIn.idleUntil(() -> overlay.getChildCount() > 0);
        // Each overlay row is a ViewGroup whose child at index 1 holds the comment text, and the
        // newest comment comes first.
        TextView first = (TextView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(1);
        assertEquals("弹幕里见", first.getText().toString());

        danmu.performClick();
        assertEquals("开启弹幕", danmu.getText().toString());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** Without network: the wait ends, taps need the data; a comment sent then is listed; each request its own fields. */
    @Test
    public void failuresEndTheWaitAndNothingBreaksBeforeTheData() {
        StandIn.signIn("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoContentActivity.class).putExtra("id", "1");
        // Taken down after signing in and building the intent, so only the requests the activity
        // makes fail.
        StandIn.down();
        PhotoContentActivity a;
        final PullToRefreshListView list;
        try {
            a = Robolectric.buildActivity(PhotoContentActivity.class, intent).setup().get();
            list = (PullToRefreshListView) a.findViewById(R.id.ac_photo_content_list);
            // The progress dialog closing marks that the failed load has finished.
            StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Each tap here needs loaded data; the loop passes as long as none of them throws
            // while the data is missing.
            for (int id : new int[] {R.id.ac_photo_content_zan_img, R.id.ac_photo_content_collect_img,
                    R.id.ac_photo_content_share, R.id.ac_photo_content_danmu}) {
                a.findViewById(id).performClick();
            }
            PullUp.pull(list);
            // A pull-up made while down must still end the refreshing state.
            StandIn.idleUntil(() -> !list.isRefreshing());
        } finally {
            // From here on requests succeed, both for the rest of this test and for later tests if
            // it fails.
            StandIn.start();
        }
        ((TextView) a.findViewById(R.id.ac_photo_content_edit)).setText("先评一条");
        a.findViewById(R.id.ac_photo_content_send).performClick();
        // No page has loaded, so the sent comment is the only row.
        StandIn.idleUntil(() -> comments(a).getCount() == 1);
        final int n = commentsOn("1");
        PullUp.pull(list);
        // n includes the new comment; n - 9 is that row plus the n - 10 stored comments past the
        // first ten, so with n = 15 the list shows 1 + 5 = 6.
        StandIn.idleUntil(() -> comments(a).getCount() == n - 9);
        a.findViewById(R.id.ac_photo_content_zan_img).performClick();
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The like request sent after recovery carries the field id exactly once.
        assertEquals(1, java.util.Collections.frequency(StandIn.last("/digg/AddDig").sent, "id"));
    }

    /** The overlay switched off and on again runs once: the next rows are the next comments, not a second copy. */
    @Test
    public void overlayRestartedRunsOnce() {
        StandIn.signIn("1");
        final PhotoContentActivity a = open("1");
        TextView danmu = (TextView) a.findViewById(R.id.ac_photo_content_danmu);
        final ViewGroup overlay = (ViewGroup) a.findViewById(R.id.ac_photo_content_eval);
        danmu.performClick();
        // A single row means the overlay has started.
        StandIn.idleUntil(() -> overlay.getChildCount() == 1);
        danmu.performClick();
        // Switched off and on again at once, with no idling between the taps.
        danmu.performClick();
        // At least four rows, so that rows 2 and 3 both exist; a second run would put the same
        // comment twice in a row.
        StandIn.idleUntil(() -> overlay.getChildCount() >= 4);
        assertNotEquals(row(overlay, 2), row(overlay, 3));
    }

    private static String row(ViewGroup overlay, int i) {
        // Child 1 of each row holds the text, as in commentOverlaySwitchedOnAndOff.
        return ((TextView) ((ViewGroup) overlay.getChildAt(i)).getChildAt(1)).getText().toString();
    }
}
