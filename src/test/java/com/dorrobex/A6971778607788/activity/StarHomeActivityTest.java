/*
 * Tests StarHomeActivity under Robolectric with StandIn's store, opening it for mid 1. The checks
 * cover the header, the fans strip, each of the six tab lists and the screens their rows start.
 * Each test builds through open(), which resets StandIn first, so rows added elsewhere do not
 * change the expected counts read from the store. Loads finish asynchronously, so every check
 * polls with StandIn.idleUntil. Tests that take StandIn down restart it in a finally block so
 * later tests find it running.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.custom.Config;
import com.dorrobex.A6971778607788.javabean.ActivityPagerEntity;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;
import com.dorrobex.A6971778607788.javabean.StarNewsEntity;
import com.dorrobex.A6971778607788.javabean.StarPhotoEntity;
import com.dorrobex.A6971778607788.javabean.StarVideoEntity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** A star's home: name and fans, the six tab pages paged from the stand-in, rows opening their screens. */
@RunWith(RobolectricTestRunner.class)
public class StarHomeActivityTest {

    /**
     * Refreshable list ids by tab position; index i must match TABLES[i] and pager page i, because
     * the tests index both arrays with the same tab number.
     */
    private static final int[] LISTS = {R.id.frg_starhome_stroke_list, R.id.frg_starhome_news_list,
            R.id.frg_starhome_video_grid, R.id.frg_starhome_picture_list, R.id.frg_starhome_activity_list,
            R.id.frg_starhome_market_grid};
    /**
     * Store table for each tab, used to count the rows that tab should reach for media_id 1.
     */
    private static final String[] TABLES = {"strokes", "news", "videos", "albums", "activities", "goods"};

    /**
     * Set by each test so assertOpened can read the intent this activity started last.
     */
    private StarHomeActivity activity;

    /**
     * Runs once before any test so open() and the store lookups find StandIn running.
     */
    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /**
     * Resets StandIn before building, then passes the mid, name and avatar extras the activity
     * reads for its header.
     */
    private StarHomeActivity open() {
        StandIn.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarHomeActivity.class);
        intent.putExtra("mid", "1");
        intent.putExtra("name", "林夏");
        intent.putExtra("avater", "/up/idol/1.jpg");
        // setup() runs create, start and resume, so the fragments exist and their first loads are
        // under way when this returns.
        return Robolectric.buildActivity(StarHomeActivity.class, intent).setup().get();
    }

    @Test
    public void showsNameAndFansAndAFanOpensTheProfile() {
        activity = open();
        assertEquals("林夏", ((TextView) activity.findViewById(R.id.ac_starhome_name)).getText().toString());
        final LinearLayout fans = (LinearLayout) activity.findViewById(R.id.ac_starhome_lin);
        Store store = StandIn.start().getStore();
        // The fans strip fills asynchronously, so the test waits until it holds one child per
        // follows row for mid 1.
        final int count = store.where("follows", "mid", "1").size();
        StandIn.idleUntil(() -> fans.getChildCount() == count);

        // the fans come highest score first
        JSONObject top = null;
        // Linear scan for the highest-scoring follower; only a strictly greater score replaces
        // top, so on a tie the earlier row wins.
        for (JSONObject f : store.where("follows", "mid", "1")) {
            JSONObject u = store.find("users", "uid", f.getString("uid"));
            if (top == null || u.getLongValue("score") > top.getLongValue("score")) {
                top = u;
            }
        }
        assertEquals(top.getString("nickname"),
                ((TextView) fans.getChildAt(0).findViewById(R.id.it_fans_name)).getText().toString());
        // Clicking the first fan's picture must start PersonalActivity with type 0 and that fan's
        // uid.
        fans.getChildAt(0).findViewById(R.id.it_fans_img).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        assertEquals(top.getString("uid"), next.getStringExtra("uid"));
    }

    @Test
    public void eachTabListsPagesAndOpensItsRows() {
        activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.ac_starhome_pager);
        // Six pages, one for each entry in LISTS and TABLES.
        assertEquals(6, pager.getAdapter().getCount());
        for (int tab = 0; tab < 6; tab++) {
            assertEquals(Config.CONTENT_STARHOME[tab],
                    pager.getAdapter().getPageTitle(tab).toString());
            // Selecting the tab first makes its fragment and list exist before findViewById looks
            // for them.
            pager.setCurrentItem(tab);
            PullToRefreshAdapterViewBase<?> ptr = (PullToRefreshAdapterViewBase<?>) activity.findViewById(LISTS[tab]);
            final AbsListView list = ptr.getRefreshableView();
            final int all = StandIn.start().getStore().where(TABLES[tab], "media_id", "1").size();
            // The first page holds at most 10 rows. With 23 stored rows the test waits for 10,
            // then one pull-up must reach 23. With 7 it waits for 7, and the pull leaves 7.
            StandIn.idleUntil(() -> rows(list) == Math.min(10, all));
            PullUp.pull(ptr);
            StandIn.idleUntil(() -> rows(list) == all);
            // Tab 0, the schedule, gets no row click. The other tabs click the first data row,
            // which sits after any list headers, hence position headers(list).
            if (tab > 0) {
                list.performItemClick(null, headers(list), 0);
                assertOpened(tab, list.getItemAtPosition(headers(list)));
            }
        }
        // the schedule's header: the star's name and the encyclopedia link
        TextView star = (TextView) activity.findViewById(R.id.it_starhome_stroke_star);
        assertEquals("林夏", star.getText().toString());
        activity.findViewById(R.id.it_starhome_stroke_baike).performClick();
        Intent baike = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaiKeActivity.class.getName(), baike.getComponent().getClassName());
        assertEquals("1", baike.getStringExtra("mid"));
        // Follows the intent into BaiKeActivity and checks that its WebView was pointed at the
        // encyclopedia page for mid 1.
        BaiKeActivity page = Robolectric.buildActivity(BaiKeActivity.class, baike).setup().get();
        assertEquals("http://new.star-portal.example/api/Redu/baike?mid=1",
                shadowOf((WebView) page.findViewById(R.id.ac_baike_web)).getLastLoadedUrl());
        // back before the two seconds are up: the dialog goes with the page
        page.back(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Matches the intent a row click started against the clicked item. Tab 1 is news, 2 video, 3
     * photo album, 4 activity, and any other tab is market goods, passed whole as a Serializable
     * extra.
     */
    private void assertOpened(int tab, Object item) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        String screen = next.getComponent().getClassName();
        switch (tab) {
        case 1:
            StarNewsEntity news = (StarNewsEntity) item;
            assertEquals(NewsContentActivity.class.getName(), screen);
            assertEquals(news.getId(), next.getStringExtra("id"));
            assertEquals(news.getCover(), next.getStringExtra("cover"));
            break;
        case 2:
            StarVideoEntity video = (StarVideoEntity) item;
            assertEquals(VideoPlayActivity.class.getName(), screen);
            assertEquals(video.getId(), next.getStringExtra("id"));
            assertEquals(video.getCover(), next.getStringExtra("cover"));
            break;
        case 3:
            assertEquals(PhotoGridActivity.class.getName(), screen);
            assertEquals(((StarPhotoEntity) item).getId(), next.getStringExtra("id"));
            break;
        case 4:
            ActivityPagerEntity act = (ActivityPagerEntity) item;
            assertEquals(SupportActivity.class.getName(), screen);
            assertEquals(act.getId(), next.getStringExtra("id"));
            // The activity's member value is sent as the counts extra.
            assertEquals(act.getMember(), next.getStringExtra("counts"));
            break;
        default:
            assertEquals(DescriptionActivity.class.getName(), screen);
            assertEquals(((StarMarketEntity) item).getId(),
                    ((StarMarketEntity) next.getSerializableExtra("market")).getId());
        }
    }

    /**
     * Counts data rows only. A ListView with headers wraps its adapter in HeaderViewListAdapter,
     * whose own count includes headers and footers. A null adapter counts as 0, so polls that run
     * before the first load don't throw.
     */
    private static int rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Only ListView has header views; grids report 0, so their item positions start at 0.
     */
    private static int headers(AdapterView<?> list) {
        return list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
    }

    @Test
    public void failedAndRefusedLoadsEndTheirRefreshAndAskThePageAgain() {
        activity = open();
        ((ViewPager) activity.findViewById(R.id.ac_starhome_pager)).setCurrentItem(1);
        final PullToRefreshAdapterViewBase<?> news = (PullToRefreshAdapterViewBase<?>) activity.findViewById(LISTS[1]);
        final int all = StandIn.start().getStore().where("news", "media_id", "1").size();
        // Waits for the first page of 10 before taking StandIn down, so the pull below asks for
        // the following page.
        StandIn.idleUntil(() -> rows(news.getRefreshableView()) == 10);
        StandIn.down();
        try {
            // With StandIn down, the pull must still end its refresh; otherwise idleUntil would
            // never see it stop.
            PullUp.pull(news);
            StandIn.idleUntil(() -> !news.isRefreshing());
        } finally {
            StandIn.start();
        }
        // After the restart, the same pull must reach every row, so the page that failed is asked
        // for again rather than skipped.
        PullUp.pull(news);
        StandIn.idleUntil(() -> rows(news.getRefreshableView()) == all);
        // a star the server does not know answers its schedule with code 202
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarHomeActivity.class);
        // mid 999 has no rows, and the schedule pull must still end its refresh.
        intent.putExtra("mid", "999");
        StarHomeActivity unknown = Robolectric.buildActivity(StarHomeActivity.class, intent).setup().get();
        final PullToRefreshBase<?> stroke = (PullToRefreshBase<?>) unknown.findViewById(LISTS[0]);
        PullUp.pull(stroke);
        StandIn.idleUntil(() -> !stroke.isRefreshing());
    }

    @Test
    public void aFailureAfterThePageIsLeftShowsItsToast() {
        activity = open();
        // The pager's current page fragment; its position argument selects the matching id from
        // LISTS.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.ac_starhome_pager);
        final PullToRefreshAdapterViewBase<?> list = (PullToRefreshAdapterViewBase<?>) page.getView()
                .findViewById(LISTS[page.getArguments().getInt("position")]);
        StandIn.idleUntil(() -> rows(list.getRefreshableView()) > 0);
        StandIn.down();
        try {
            PullUp.pull(list);
            // The fragment is removed while the failing load is still outstanding, and the
            // busy-server toast must still appear after the page is gone.
            activity.getSupportFragmentManager().beginTransaction().remove(page).commit();
            activity.getSupportFragmentManager().executePendingTransactions();
            StandIn.idleUntil(() -> "服务器正忙，请稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandIn.start();
        }
    }
}
