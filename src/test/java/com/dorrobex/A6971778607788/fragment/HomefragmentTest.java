/*
 * Robolectric tests of the home tab's three pager pages: the square page, with a banner, a
 * calendar and a paged news feed; an activities list; and a market grid. Each test signs in user
 * "1" and builds a fresh MainActivity. The helpers read only the data rows of a pull-to-refresh
 * list, tap the first row that matches a predicate, and check the screen that the tap started. The
 * page tests expect 10 rows after the first load and more after PullUp.pull. The failure test uses
 * StandIn.down and StandIn.last to check which page number "p" each list asks for.
 */
package com.dorrobex.A6971778607788.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.activity.AlmanacActivity;
import com.dorrobex.A6971778607788.activity.DescriptionActivity;
import com.dorrobex.A6971778607788.activity.MainActivity;
import com.dorrobex.A6971778607788.activity.NewsContentActivity;
import com.dorrobex.A6971778607788.activity.PhotoGridActivity;
import com.dorrobex.A6971778607788.activity.SupportActivity;
import com.dorrobex.A6971778607788.activity.VideoPlayActivity;
import com.dorrobex.A6971778607788.custom.SlideShowView;
import com.dorrobex.A6971778607788.javabean.ActivityPagerEntity;
import com.dorrobex.A6971778607788.javabean.InformationEntity;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomefragmentTest {

    /**
     * Replaced before every test by openHome, so no test sees another test's activity.
     */
    private MainActivity main;

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    @Before
    public void openHome() {
        StandIn.signIn("1");
        // Built after signIn, so the home pages load as user "1".
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Rows with data, in order; the list's own adapter also counts the pull-to-refresh frames and the feed header. */
    private static List<Object> items(PullToRefreshAdapterViewBase<?> list) {
        // The refreshable view's adapter can still be null before the first load. In that case the
        // loop condition gives an empty list instead of throwing.
        Adapter a = list.getRefreshableView().getAdapter();
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) != null) {
                items.add(a.getItem(i));
            }
        }
        return items;
    }

    /**
     * Counts data rows only, so the counts of 10 and 20 used below are not thrown off by the
     * frames or the header.
     */
    private static int rows(PullToRefreshAdapterViewBase<?> list) {
        return items(list).size();
    }

    /** The ids of the feed's rows, in order. */
    private static List<String> ids(PullToRefreshAdapterViewBase<?> feed) {
        List<String> ids = new ArrayList<String>();
        for (Object row : items(feed)) {
            // The cast holds only for the feed, whose data rows are InformationEntity; call this
            // on the feed alone.
            ids.add(((InformationEntity) row).getId());
        }
        return ids;
    }

    private static void waitRows(PullToRefreshAdapterViewBase<?> list, int n) {
        // Waits for an exact count, for example 10 after the first page and 20 after one pull-up.
        StandIn.idleUntil(() -> rows(list) == n);
    }

    /** Taps the first row whose item passes the test; returns the item and leaves its Intent to read. */
    private Object tap(PullToRefreshAdapterViewBase<?> list, Predicate<Object> test) {
        AdapterView<?> view = list.getRefreshableView();
        // Walks raw adapter positions, including the null ones, so i is the position that
        // performItemClick expects.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item != null && test.test(item)) {
                // The view is null and the id is set to the position, for any listener that reads
                // only those.
                view.performItemClick(null, i, i);
                return item;
            }
        }
        // Fails the test rather than returning null when no row passes.
        throw new AssertionError("no such row");
    }

    private Intent next(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each tap must be followed by
        // exactly one next call.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void squareShowsBannerCalendarAndFeedPagedAndOpensItsRows() {
        TextView date = (TextView) main.findViewById(R.id.tv_time_date);
        PullToRefreshAdapterViewBase<?> feed = (PullToRefreshAdapterViewBase<?>) main.findViewById(R.id.lv_listviews);
        SlideShowView banner = (SlideShowView) main.findViewById(R.id.slideshowView);
        // The banner's child 1 is its title text and child 0 is its ViewPager.
        TextView slideTitle = (TextView) banner.getChildAt(1);
        // All three must be present together: the date text, the first slide's title and the first
        // feed page of 10 rows.
        StandIn.idleUntil(() -> date.length() > 0 && slideTitle.length() > 0 && rows(feed) == 10);
        // The date line starts with today's date in yyyy-MM-dd form.
        assertTrue(date.getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        List<JSONObject> slides = StandIn.list("slides");
        assertEquals(slides.size(), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(slides.get(0).getString("title"), slideTitle.getText().toString());
        // Four seconds of main-looper time move the banner on to its second slide, so "slides"
        // needs at least two rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(slides.get(1).getString("title"), slideTitle.getText().toString());

        PullUp.pull(feed);
        // One pull-up adds a second page of 10, giving 20.
        waitRows(feed, 20);
        // Kept so that the rebuilt feed's two pages can be compared with these, in order.
        List<String> twoPages = ids(feed);

        // Rows are picked by model title. The news, video and album titles each open a different
        // screen, and each screen receives the row id under "id".
        InformationEntity news = (InformationEntity) tap(feed, o -> "新闻".equals(((InformationEntity) o).getModel_title()));
        Intent intent = next(NewsContentActivity.class);
        assertEquals(news.getId(), intent.getStringExtra("id"));
        assertEquals(news.getCover(), intent.getStringExtra("cover"));
        // The feed row's title matches the "news" row in the store with the same id.
        assertEquals(StandIn.start().getStore().find("news", "id", news.getId()).getString("title"), news.getTitle());
        InformationEntity video = (InformationEntity) tap(feed, o -> "视频".equals(((InformationEntity) o).getModel_title()));
        assertEquals(video.getId(), next(VideoPlayActivity.class).getStringExtra("id"));
        InformationEntity album = (InformationEntity) tap(feed, o -> "相册".equals(((InformationEntity) o).getModel_title()));
        assertEquals(album.getId(), next(PhotoGridActivity.class).getStringExtra("id"));

        main.findViewById(R.id.rl_calendar).performClick();
        next(AlmanacActivity.class);

        // rebuilt by the pager (集市 and back), the feed starts again at page 1, so a pull-up brings page 2
        ViewPager pages = (ViewPager) main.findViewById(R.id.main_viewpager);
        pages.setCurrentItem(2, false);
        pages.setCurrentItem(0, false);
        // Waiting for exactly 10 shows that the rebuilt feed has dropped back to its first page.
        waitRows(feed, 10);
        PullUp.pull(feed);
        waitRows(feed, 20);
        // The same ids in the same order show that the pull-up asked for page 2 again, not page 3.
        assertEquals(twoPages, ids(feed));
    }

    @Test
    public void activitiesListPagedOpensSupportWithItsId() {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        PullToRefreshAdapterViewBase<?> list = (PullToRefreshAdapterViewBase<?>) main.findViewById(R.id.frg_starhome_activity_list);
        // One pull-up must bring every remaining row of "activities", so the wait ends only once
        // the list holds them all.
        waitRows(list, 10);
        PullUp.pull(list);
        int all = StandIn.list("activities").size();
        waitRows(list, all);

        ActivityPagerEntity row = (ActivityPagerEntity) tap(list, o -> true);
        Intent intent = next(SupportActivity.class);
        assertEquals(row.getId(), intent.getStringExtra("id"));
        // The support screen receives the activity's "member" field as a string under "counts".
        assertEquals(StandIn.start().getStore().find("activities", "id", row.getId()).getString("member"), intent.getStringExtra("counts"));
    }

    @Test
    public void marketGridPagedOpensDescriptionWithTheGoods() {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(2);
        PullToRefreshAdapterViewBase<?> grid = (PullToRefreshAdapterViewBase<?>) main.findViewById(R.id.frg_starhome_market_grid);
        waitRows(grid, 10);
        PullUp.pull(grid);
        int all = StandIn.list("goods").size();
        waitRows(grid, all);

        StarMarketEntity goods = (StarMarketEntity) tap(grid, o -> true);
        // The market screen receives the whole goods entity as a Serializable extra under
        // "market", not just its id.
        StarMarketEntity passed = (StarMarketEntity) next(DescriptionActivity.class).getSerializableExtra("market");
        assertEquals(goods.getId(), passed.getId());
        assertEquals(StandIn.start().getStore().find("goods", "id", goods.getId()).getString("name"), passed.getName());
    }

    @Test
    public void aRebuiltHomeTabKeepsItsThreePages() {
        FragmentManager fm = main.getSupportFragmentManager();
        android.support.v4.app.Fragment home = fm.findFragmentById(R.id.main_content);
        // Detach and attach rebuild the home tab's view in place; executePendingTransactions makes
        // each step happen before the next line.
        fm.beginTransaction().detach(home).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(home).commit();
        fm.executePendingTransactions();
        // Idles the looper so that work posted by the rebuilt view runs before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("集市", pager.getAdapter().getPageTitle(2).toString());
        // isShown requires the feed and all its parents to be visible, so the square page must be
        // the one showing again.
        assertTrue(main.findViewById(R.id.lv_listviews).isShown());
    }

    /** Failed loads and pulls end the home pages' dialogs and pulls; a failed pull-up's page is asked again. */
    @Test
    public void failedLoadsAndPullsEndDialogsAndPulls() {
        // Called before the activity is built, so its first loads already fail. The finally block
        // calls StandIn.start again even if an assertion fails.
        StandIn.down();
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(1, false);
            // Every dialog the failed loads showed must have been dismissed.
            StandIn.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
            // ids and paths are parallel: ids[i] is the list that requests paths[i].
            int[] ids = {R.id.lv_listviews, R.id.frg_starhome_activity_list, R.id.frg_starhome_market_grid};
            String[] paths = {"/HotInforMattion", "/NewActivityList", "/GetGoods"};
            for (int id : ids) {
                PullToRefreshAdapterViewBase<?> list = (PullToRefreshAdapterViewBase<?>) main.findViewById(id);
                PullUp.pull(list);
                // Checked before idling: the pull has started a refresh that the failure then has
                // to end.
                assertTrue(list.isRefreshing());
                // A failed pull-up must end the refresh; otherwise this wait never finishes.
                StandIn.idleUntil(() -> !list.isRefreshing());
            }
            // StandIn.start is called again here, after the failed pulls and before the second
            // round.
            StandIn.start();
            for (int i = 0; i < ids.length; i++) {
                PullToRefreshAdapterViewBase<?> list = (PullToRefreshAdapterViewBase<?>) main.findViewById(ids[i]);
                PullUp.pull(list);
                StandIn.idleUntil(() -> !list.isRefreshing());
                // After the failed page-2 pull, the next pull asks for "p" = "2" again rather than
                // moving on to 3.
                assertEquals("2", StandIn.last(paths[i]).get("p"));
            }
        } finally {
            StandIn.start();
        }
    }
}
