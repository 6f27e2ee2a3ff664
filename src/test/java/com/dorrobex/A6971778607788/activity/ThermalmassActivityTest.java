/*
 * Tests the fan-club screens against StandIn's groups table. ThermalmassActivity has three tabbed
 * lists of groups by type, and ThermalmassActivity2 has a single list. Lists are found through the
 * ViewPager's current children, so which pages are present depends on what the pager is holding at
 * that moment. Paging is checked through the p parameter of the last /ShowGroup request. Tests
 * that take StandIn down restart it in a finally block.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.easemob.chatui.activity.AlertDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.GroupSimpleDetailActivity;
import com.dorrobex.A6971778607788.javabean.DangmyeonEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThermalmassActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /** The fan-club list alone: a failed load ends the spinner and the pull; a failed next page is asked again. */
    @Test
    public void clubListAloneEndsAFailedLoad() {
        // Signs in, then takes StandIn down before the activity is built, so its first load fails.
        StandIn.signIn("1");
        StandIn.down();
        try {
            ThermalmassActivity2 activity = Robolectric.buildActivity(ThermalmassActivity2.class).setup().get();
            final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lv_dangmyeon);
            // The loading dialog must close even though the load failed.
            StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            PullUp.pull(list);
            StandIn.idleUntil(() -> !list.isRefreshing());
            StandIn.start();
            PullUp.pull(list);
            // Counts data rows through the wrapped adapter, because the ListView's own adapter
            // also counts headers and footers.
            StandIn.idleUntil(() -> ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount() > 0);
            // The retry asked for page 2, the page the failed pull-up wanted.
            assertEquals("2", StandIn.last("/ShowGroup").get("p"));
        } finally {
            StandIn.start();
        }
    }

    /** The me page's fan clubs: three kinds in tabs, paged; a club opens its detail, a full one its notice. */
    @Test
    public void clubListsByKindPagedOpenDetailOrFullNotice() throws Exception {
        StandIn.signIn("1");
        // opened from the me page's row
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The me tab's fragment is added on the main looper, which must run before its fan-club
        // row exists to click.
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frg_my_thermalmass).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ThermalmassActivity.class.getName(), open.getComponent().getClassName());
        ThermalmassActivity activity = Robolectric.buildActivity(ThermalmassActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_thermalmass_viewpager);
        // Number of type 2 groups, which caps how many fan clubs two pages can show.
        int fanClubs = StandIn.start().getStore().where("groups", "type", "2").size();

        // the first two tabs' pages: fan clubs (type 2) and college leagues (type 3)
        final PullToRefreshListView fans = lists(pager).get(0);
        final PullToRefreshListView colleges = lists(pager).get(1);
        // Fan clubs fill a first page of 10, while college leagues hold only 3.
        StandIn.idleUntil(() -> rows(fans).size() == 10 && rows(colleges).size() == 3);
        assertTrue(names(colleges).contains("北大追星社"));

        // pull up: the second page of fan clubs
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(fans)).onPullUpToRefresh(fans);
        // At most two pages of 10: with 25 fan clubs this waits for 20, with 14 for 14.
        StandIn.idleUntil(() -> rows(fans).size() == Math.min(fanClubs, 20));
        assertTrue(names(fans).contains("林夏后援会"));

        // a club opens its detail
        click(fans, "林夏后援会");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupSimpleDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets type 1 and the clicked club serialized as groupinfo.
        assertEquals(1, next.getIntExtra("type", 0));
        DangmyeonEntity club = (DangmyeonEntity) next.getSerializableExtra("groupinfo");
        assertEquals("1716000001", club.getHuanxin_id());

        // a full club (2000) shows the notice instead
        click(fans, "叶川同好会");
        next = shadowOf(activity).getNextStartedActivity();
        // A full club starts the AlertDialog activity with the full-group message instead of the
        // detail screen.
        assertEquals(AlertDialog.class.getName(), next.getComponent().getClassName());
        assertEquals("对不起，该群已满，请添加其他群！", next.getStringExtra("msg"));

        // the third tab: entertainment companies (type 4)
        TabPageIndicator indicator = (TabPageIndicator) activity.findViewById(R.id.id_thermalmass_indicator);
        ((ViewGroup) indicator.getChildAt(0)).getChildAt(2).performClick();
        // The third tab was clicked through the indicator's tab layout, its first child, at child
        // index 2.
        assertEquals(2, pager.getCurrentItem());
        List<PullToRefreshListView> lists = lists(pager);
        // The pager added the companies page most recently, so it is taken from the end of the
        // list.
        final PullToRefreshListView companies = lists.get(lists.size() - 1);
        StandIn.idleUntil(() -> rows(companies).size() == 3);
        assertTrue(names(companies).contains("星光娱乐"));

        // the tab's scroll ends in two frames (the last step, then the end), and the first tab's page, gone,
        // is rebuilt on the way back: the fan clubs start again at page 1, so a pull-up brings page 2
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        pager.setCurrentItem(0, false);
        StandIn.idleUntil(() -> rows(fans).size() == 10);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(fans)).onPullUpToRefresh(fans);
        StandIn.idleUntil(() -> rows(fans).size() == Math.min(fanClubs, 20));
    }

    /** The club lists of the pages the ViewPager holds now, in the order it added them. */
    private static List<PullToRefreshListView> lists(ViewPager pager) {
        List<PullToRefreshListView> lists = new ArrayList<PullToRefreshListView>();
        // Only the pages the pager holds as children right now are included, so the result changes
        // as tabs are selected.
        for (int i = 0; i < pager.getChildCount(); i++) {
            lists.add((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.lv_dangmyeon));
        }
        return lists;
    }

    /**
     * Keeps only DangmyeonEntity items, which skips header and footer slots. A null adapter gives
     * an empty list, so polls before the first load are safe to run.
     */
    private static List<DangmyeonEntity> rows(PullToRefreshListView list) {
        List<DangmyeonEntity> rows = new ArrayList<DangmyeonEntity>();
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof DangmyeonEntity) {
                rows.add((DangmyeonEntity) adapter.getItem(i));
            }
        }
        return rows;
    }

    private static List<String> names(PullToRefreshListView list) {
        List<String> names = new ArrayList<String>();
        for (DangmyeonEntity e : rows(list)) {
            names.add(e.getName());
        }
        return names;
    }

    /**
     * Positions here include header rows, because the ListView's own adapter is scanned; the match
     * is passed as both position and id. Throws AssertionError naming the row when no item has
     * that name.
     */
    private static void click(PullToRefreshListView list, String name) {
        ListView listView = list.getRefreshableView();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object item = listView.getAdapter().getItem(i);
            if (item instanceof DangmyeonEntity && ((DangmyeonEntity) item).getName().equals(name)) {
                listView.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Failed loads and pulls end the club pages' dialogs and pulls; a failed pull-up's page is asked again. */
    @Test
    public void failedLoadsAndPullsEndDialogsAndPulls() {
        StandIn.signIn("1");
        StandIn.down();
        try {
            ThermalmassActivity activity = Robolectric.buildActivity(ThermalmassActivity.class).setup().get();
            ViewPager pager = (ViewPager) activity.findViewById(R.id.id_thermalmass_viewpager);
            // Moving to the second tab makes the pager hold its neighbouring pages as well, so
            // lists() covers more than one tab.
            pager.setCurrentItem(1, false);
            // Each page may open its own loading dialog, so the test waits until no dialog shown
            // so far is still showing.
            StandIn.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
            for (PullToRefreshListView list : lists(pager)) {
                com.dorrobex.A6971778607788.PullUp.pull(list);
                // The refresh must begin at once, before any looper idling.
                assertTrue(list.isRefreshing());
                StandIn.idleUntil(() -> !list.isRefreshing());
            }
            StandIn.start();
            for (PullToRefreshListView list : lists(pager)) {
                com.dorrobex.A6971778607788.PullUp.pull(list);
                StandIn.idleUntil(() -> !list.isRefreshing());
                // For each list, the retry after the failed pull-up asked for page 2.
                assertEquals("2", StandIn.last("/ShowGroup").get("p"));
            }
        } finally {
            StandIn.start();
        }
    }
}
