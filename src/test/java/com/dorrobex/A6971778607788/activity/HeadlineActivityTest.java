/*
 * Drives HeadlineActivity under Robolectric against the backend that StandIn.start brings up. The
 * first test waits for a ten-row page and pulls up for a second, then clicks the first real row
 * and checks which screen its model title routes to. The second test cuts the backend with
 * StandIn.down and pulls, then checks that the wait ends with no dialog left showing. It then
 * restarts the backend and expects page two to be asked for again. Row counts skip null adapter
 * items, so null entries never count toward a page.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.dorrobex.A6971778607788.PullUp;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.InformationEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HeadlineActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /**
     * Counts non-null items only, so the waits below compare page sizes (10, then 20) rather than
     * raw adapter positions.
     */
    private static int rows(PullToRefreshListView list) {
        Adapter a = list.getRefreshableView().getAdapter();
        int n = 0;
        for (int i = 0; i < a.getCount(); i++) {
            n += a.getItem(i) == null ? 0 : 1;
        }
        return n;
    }

    @Test
    public void headlinesPagedAndARowOpensItsScreen() {
        // opened with no extras, as the search page's hot headline button does
        HeadlineActivity headline = Robolectric.buildActivity(HeadlineActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) headline.findViewById(R.id.ac_headline_list);
        // 10 rows is one page, and 20 after one pull-up means page two was appended to the first
        // rather than replacing it.
        StandIn.idleUntil(() -> rows(list) == 10);
        PullUp.pull(list);
        StandIn.idleUntil(() -> rows(list) == 20);

        ListView rows = list.getRefreshableView();
        int first = 0;
        // Skips leading null positions to reach the first real entry; first serves as both the
        // adapter position and the id passed to performItemClick.
        while (rows.getAdapter().getItem(first) == null) {
            first++;
        }
        InformationEntity top = (InformationEntity) rows.getAdapter().getItem(first);
        rows.performItemClick(null, first, first);
        Intent intent = shadowOf(headline).getNextStartedActivity();
        // A title of 新闻 opens NewsContentActivity and 视频 opens VideoPlayActivity; any other title
        // falls through to PhotoGridActivity, which is the choice the row click is expected to
        // make.
        Class<?> screen = "新闻".equals(top.getModel_title()) ? NewsContentActivity.class
                : "视频".equals(top.getModel_title()) ? VideoPlayActivity.class : PhotoGridActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(top.getId(), intent.getStringExtra("id"));
    }

    /** A failed pull ends the wait and the pull; its page is asked again at the next one. */
    @Test
    public void aFailedPageEndsTheWaitAndIsAskedAgain() {
        HeadlineActivity headline = Robolectric.buildActivity(HeadlineActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) headline.findViewById(R.id.ac_headline_list);
        StandIn.idleUntil(() -> rows(list) == 10);
        // The finally restarts the backend even when an assertion fails, so later tests in the
        // class are not left with it down.
        try {
            StandIn.down();
            PullUp.pull(list);
            StandIn.idleUntil(() -> !list.isRefreshing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StandIn.start();
        }
        PullUp.pull(list);
        StandIn.idleUntil(() -> rows(list) == 20);
        // p is the page number the last /HotInforMattion request sent; 2 shows the failed page was
        // not counted as loaded and was asked for again.
        assertEquals("2", StandIn.last("/HotInforMattion").get("p"));
    }
}
