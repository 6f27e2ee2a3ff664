/*
 * Drives the favourites screens under Robolectric: CollectActivity with its news, picture and
 * video tabs, EditorActivity, and the news detail screen used to add collects. Each test counts
 * user "1"'s rows in the StandIn store's "collects" list, opens screens the way a user reaches
 * them, then waits with StandIn.idleUntil until adapters reach counts worked out from those
 * totals. The expected counts take Math.min(total, 10) for a first page and Math.min(total, 20)
 * after one pull-up, so they assume pages of ten rows. Phases meant to fail run between
 * StandIn.down() and StandIn.start(), with start() in a finally block so a failed assertion does
 * not leave later steps unable to load.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.MyCollectEntity;
import com.dorrobex.A6971778607788.javabean.MyCollectPicEntity;
import com.dorrobex.A6971778607788.javabean.VideoCollectEntity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.Collections;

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
public class CollectActivityTest {

    /**
     * Runs once before any test in the class; the helpers below call StandIn.start() again only to
     * reach its store.
     */
    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter when header or footer views are
     * present, so this unwraps it. Counts and items then come from the app's own adapter and never
     * include header or footer rows.
     */
    private static ListAdapter adapter(PullToRefreshAdapterViewBase<? extends AbsListView> view) {
        ListAdapter a = view.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Reads the store directly rather than the screen, giving the totals that the list counts are
     * checked against; the tests pass "xinwen", "tupian" and "shipin" as the model.
     */
    private static int collects(String model) {
        return StandIn.start().getStore().where("collects", "uid", "1", "model", model).size();
    }

    /** Collects a news item through its screen, opened as the news feed opens it. */
    private static void collectNews(final String id) {
        // The title and cover extras are copied from the stored news row, so the detail screen
        // gets the same values it would get when opened from the feed.
        JSONObject news = StandIn.start().getStore().find("news", "id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("id", id);
        intent.putExtra("title", news.getString("title"));
        intent.putExtra("cover", news.getString("cover"));
        final NewsContentActivity screen = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        // The collect button is clicked only once its label has text, that is, once the screen has
        // shown its first state.
        StandIn.idleUntil(() -> ((TextView) screen.findViewById(R.id.ac_newscontent_collect_text)).getText().length() > 0);
        screen.findViewById(R.id.ac_newscontent_collect_bg).performClick();
        // The click's effect is checked in the store: the wait ends when a collects row exists for
        // user 1, model "xinwen" and this item id.
        StandIn.idleUntil(() -> !StandIn.start().getStore().where("collects", "uid", "1", "model", "xinwen", "item_id", id).isEmpty());
    }

    /** The editor: a failed load ends its spinner, delete and select-all wait for the list; a refused delete ends it too. */
    @Test
    public void editorFailedLoadAndRefusedDelete() {
        StandIn.signIn("1");
        collectNews("14");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("position", 0);
        // Everything built inside this try block loads while StandIn is down; the finally block
        // brings it back even if an assertion fails.
        StandIn.down();
        try {
            EditorActivity failed = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
            StandIn.idleUntil(() -> ShadowToast.showedToast("服务器正忙，请稍后再试。。。"));
            // The most recent dialog must be dismissed once the failed load has shown its toast.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Select-all and delete are clicked on the editor whose list never loaded; the test
            // only requires that nothing is thrown.
            failed.findViewById(R.id.ac_editor_all).performClick();
            failed.findViewById(R.id.ac_editor_delete).performClick();
        } finally {
            StandIn.start();
        }
        // A second editor, built after the restart, loads the rows normally.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        final ListView rows = (ListView) editor.findViewById(R.id.ac_editor_listView);
        StandIn.idleUntil(() -> rows.getAdapter().getCount() > 0);
        // the first row's collect was removed meanwhile (elsewhere): the server refuses its delete
        String first = ((MyCollectEntity) rows.getAdapter().getItem(0)).getRow_id();
        // The matching collect rows are removed straight from the store, so the editor still shows
        // the first row but the delete request for it no longer finds it.
        StandIn.list("collects").removeAll(StandIn.start().getStore().where("collects", "uid", "1", "model", "xinwen", "item_id", first));
        // performItemClick toggles the selection of row 0 before delete is pressed; the refusal
        // must show its toast and also close the dialog.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        editor.findViewById(R.id.ac_editor_delete).performClick();
        StandIn.idleUntil(() -> ShadowToast.showedToast("您还没有收藏"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Favourites: the three tabs paged, a row opens its detail, the editor deletes the selected rows. */
    @Test
    public void tabsPagedRowsOpenAndEditorDeletes() {
        StandIn.signIn("1");
        final Store store = StandIn.start().getStore();
        collectNews("14");
        collectNews("15");
        // The totals are taken after collecting items 14 and 15, so they include both; the seed
        // data may add more of each model.
        final int news = collects("xinwen");
        final int pics = collects("tupian");
        final int videos = collects("shipin");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // Idling the main looper lets the tab switch finish, because frg_my_collect belongs to the
        // fragment that the tab shows.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frg_my_collect).performClick();
        // Robolectric only records the started intent, so the activity is then built from it by
        // hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), open.getComponent().getClassName());
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class, open).setup().get();

        // news: the latest collected first, paged by pull-up
        final PullToRefreshListView newsList = (PullToRefreshListView) activity.findViewById(R.id.frg_mycollect_news_list);
        // Example: with 3 news collects the first page holds 3 rows, and with 25 it holds 10.
        StandIn.idleUntil(() -> adapter(newsList).getCount() == Math.min(news, 10));
        View row = adapter(newsList).getView(0, null, newsList.getRefreshableView());
        // Item 15 was collected after item 14 and appears in row 0, which shows that the newest
        // collect comes first.
        assertEquals(store.find("news", "id", "15").getString("title"), ((TextView) row.findViewById(R.id.it_mycollect_news_title)).getText().toString());
        PullUp.pull(newsList);
        // After one pull-up, 25 collects would give 20 rows, and 12 would give all 12.
        StandIn.idleUntil(() -> adapter(newsList).getCount() == Math.min(news, 20));
        ListView lv = newsList.getRefreshableView();
        // Positions given to performItemClick count header views, so adding getHeaderViewsCount()
        // targets the first data row, item 15.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("15", detail.getStringExtra("id"));

        // pictures and videos
        activity.findViewById(R.id.ac_mycollect_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final PullToRefreshGridView grid = (PullToRefreshGridView) activity.findViewById(R.id.frg_mycollect_picture_grid);
        StandIn.idleUntil(() -> adapter(grid).getCount() == Math.min(pics, 10));
        MyCollectPicEntity pic = (MyCollectPicEntity) adapter(grid).getItem(0);
        // Unlike the list views, the grid has no header offset here, so position 0 is the first
        // picture.
        grid.getRefreshableView().performItemClick(null, 0, 0);
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(pic.getId(), detail.getStringExtra("id"));
        activity.findViewById(R.id.ac_mycollect_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final PullToRefreshListView videoList = (PullToRefreshListView) activity.findViewById(R.id.frg_mycollect_video_list);
        StandIn.idleUntil(() -> adapter(videoList).getCount() == Math.min(videos, 10));
        VideoCollectEntity video = (VideoCollectEntity) adapter(videoList).getItem(0);
        lv = videoList.getRefreshableView();
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(video.getRow_id(), detail.getStringExtra("id"));

        // back on the news tab, rebuilt, the list starts again from its first page
        activity.findViewById(R.id.ac_mycollect_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final PullToRefreshListView newsAgain = (PullToRefreshListView) activity.findViewById(R.id.frg_mycollect_news_list);
        // Returning to the news tab rebuilds its list, so the count falls back to the first page
        // rather than keeping the 20 rows loaded before.
        StandIn.idleUntil(() -> adapter(newsAgain).getCount() == Math.min(news, 10));
        assertEquals("15", ((MyCollectEntity) adapter(newsAgain).getItem(0)).getRow_id());

        // edit the news: select the two just collected and delete them
        activity.findViewById(R.id.ac_mycollect_editor).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        // Position 0 is the news tab, which the editor receives from the screen that started it.
        assertEquals(0, edit.getIntExtra("position", -1));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        final ListView rows = (ListView) editor.findViewById(R.id.ac_editor_listView);
        // The editor's list is a plain ListView without a header wrapper, so its adapter is read
        // directly.
        StandIn.idleUntil(() -> rows.getAdapter().getCount() == Math.min(news, 10));
        assertEquals("15", ((MyCollectEntity) rows.getAdapter().getItem(0)).getRow_id());
        assertEquals("14", ((MyCollectEntity) rows.getAdapter().getItem(1)).getRow_id());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        editor.findViewById(R.id.ac_editor_delete).performClick();
        // The two selected rows leave the adapter at once, before the server's answer arrives.
        assertEquals(Math.min(news, 10) - 2, rows.getAdapter().getCount());
        StandIn.idleUntil(() -> collects("xinwen") == news - 2);
        // The last /DelCollect request's sent values hold "discern" exactly once, even though two
        // rows were deleted.
        assertEquals(1, Collections.frequency(StandIn.last("/DelCollect").sent, "discern"));
        assertTrue(store.where("collects", "uid", "1", "model", "xinwen", "item_id", "14").isEmpty());
        assertTrue(store.where("collects", "uid", "1", "model", "xinwen", "item_id", "15").isEmpty());
        // the list reloads two seconds after the server's answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the reload the list shows the reduced total, still capped at ten, and item 15 is
        // no longer in row 0.
        StandIn.idleUntil(() -> rows.getAdapter().getCount() == Math.min(news - 2, 10)
                && !"15".equals(((MyCollectEntity) rows.getAdapter().getItem(0)).getRow_id()));
    }

    /**
     * With StandIn down before the activity is built, each tab is opened and pulled, and every
     * failure must stop the refresh and close every shown dialog. After the restart, a pull that
     * fails on the news tab must not lose its page: the next pull still brings the list up to a
     * second page.
     */
    @Test
    public void failedLoadsEndTheirDialogAndRefreshAndAskThePageAgain() {
        StandIn.signIn("1");
        // The total is read before the failing phase starts.
        final int news = collects("xinwen");
        StandIn.down();
        final CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        try {
            int[][] tabs = {{R.id.ac_mycollect_news, R.id.frg_mycollect_news_list},
                    {R.id.ac_mycollect_pic, R.id.frg_mycollect_picture_grid}, {R.id.ac_mycollect_video, R.id.frg_mycollect_video_list}};
            for (final int[] tab : tabs) {
                activity.findViewById(tab[0]).performClick();
                // The pull waits until the tab's list exists and has been laid out with a non-zero
                // height.
                StandIn.idleUntil(() -> activity.findViewById(tab[1]) != null && activity.findViewById(tab[1]).getHeight() > 0);
                final PullToRefreshAdapterViewBase<?> list = (PullToRefreshAdapterViewBase<?>) activity.findViewById(tab[1]);
                PullUp.pull(list);
                // The wait covers all dialogs that have been shown, not only the latest, so no
                // failed load may leave one open.
                StandIn.idleUntil(() -> !list.isRefreshing() && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            }
        } finally {
            StandIn.start();
        }
        activity.findViewById(R.id.ac_mycollect_news).performClick();
        StandIn.idleUntil(() -> activity.findViewById(R.id.frg_mycollect_news_list) != null
                && adapter((PullToRefreshListView) activity.findViewById(R.id.frg_mycollect_news_list)).getCount() == Math.min(news, 10));
        final PullToRefreshListView newsList = (PullToRefreshListView) activity.findViewById(R.id.frg_mycollect_news_list);
        StandIn.down();
        try {
            PullUp.pull(newsList);
            StandIn.idleUntil(() -> !newsList.isRefreshing());
        } finally {
            StandIn.start();
        }
        PullUp.pull(newsList);
        // A count of Math.min(news, 20) shows that this pull asked for page two again, not for a
        // page after the one that failed.
        StandIn.idleUntil(() -> adapter(newsList).getCount() == Math.min(news, 20));
    }
}
