/*
 * Exercises MyOrderActivity for user 1, counting that user's goods orders (type 0) and support
 * orders (type 1) from the Store first. The container holds the goods list at child 0 and the
 * support list at child 1. Both lists load a first page of ten at once, the tab buttons switch
 * their visibility, and a pull-up adds the rest. The tests also delete an order through a popup
 * confirmation and open an order's detail screen. With the backend cut by StandIn.down, they check
 * that failed deletes and loads close their dialogs, stop refreshing, and leave the page to be
 * asked for again.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.adapter.OrderGoodsAdapter;
import com.dorrobex.A6971778607788.javabean.OrderGoodsEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    /**
     * The cast holds only while both lists carry an OrderGoodsAdapter; the support list is read
     * through it too.
     */
    private static OrderGoodsAdapter adapter(PullToRefreshListView list) {
        return (OrderGoodsAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** What the list's pull-up does: the fragment's own OnRefreshListener2. */
    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshListView list) throws Exception {
        // Reads the library's private listener field by reflection and calls onPullUpToRefresh
        // directly, so no gesture or mode setting is involved; the field name must match the
        // library's own or getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bothTabsPageDeleteAndOpenDetail() throws Exception {
        StandIn.signIn("1");
        // The waits below need each total between 10 and 20: the first page must hold exactly 10,
        // and one pull-up must bring the rest.
        int goods = StandIn.start().getStore().where("orders", "uid", "1", "type", "0").size();
        int support = StandIn.start().getStore().where("orders", "uid", "1", "type", "1").size();
        // opened from the me page's row
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.frg_my_order).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), open.getComponent().getClassName());
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, open).setup().get();
        ViewGroup contain = (ViewGroup) activity.findViewById(R.id.ac_myorder_contain);
        final PullToRefreshListView goodsList = (PullToRefreshListView) contain.getChildAt(0);
        final PullToRefreshListView supportList = (PullToRefreshListView) contain.getChildAt(1);
        // Both lists load as the activity is created, the hidden support list included.
        StandIn.idleUntil(() -> adapter(goodsList).getCount() == 10 && adapter(supportList).getCount() == 10);
        assertEquals(View.VISIBLE, goodsList.getVisibility());
        assertEquals(View.GONE, supportList.getVisibility());

        // the support tab, paged by pull-up
        activity.findViewById(R.id.ac_myorder_support).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, goodsList.getVisibility());
        assertEquals(View.VISIBLE, supportList.getVisibility());
        // The pull goes through the listener directly, so it does not depend on the list being on
        // screen.
        pullUp(supportList);
        StandIn.idleUntil(() -> adapter(supportList).getCount() == support);
        // the goods tab, paged by pull-up; its rows show the order
        activity.findViewById(R.id.ac_myorder_goods).performClick();
        // No idle runs before this pull; the goods tab click's effect on visibility is not checked
        // here.
        pullUp(goodsList);
        StandIn.idleUntil(() -> adapter(goodsList).getCount() == goods);
        OrderGoodsAdapter goodsAdapter = adapter(goodsList);
        OrderGoodsEntity first = (OrderGoodsEntity) goodsAdapter.getItem(0);
        View row = goodsAdapter.getView(0, null, goodsList.getRefreshableView());
        assertEquals(first.getOrdernum(), text(row, R.id.it_goods_ordernum));
        // The state text is a fixed expectation for the first goods order in the seeded data.
        assertEquals("交易成功", text(row, R.id.it_goods_state));
        assertEquals(first.getGoods().getName(), text(row, R.id.it_goods_title));

        // delete the first order through its confirmation
        ListView lv = goodsList.getRefreshableView();
        // The child after the headers is the first data row on screen; its delete button opens a
        // confirmation popup instead of deleting at once.
        View shown = lv.getChildAt(lv.getHeaderViewsCount());
        shown.findViewById(R.id.it_goods_delete).performClick();
        // The popup's sure button sends the delete, and the row count drops by one only after the
        // backend answers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_order_sure).performClick();
        StandIn.idleUntil(() -> adapter(goodsList).getCount() == goods - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The order must be gone from the Store as well as from the adapter.
        assertNull(StandIn.start().getStore().find("orders", "id", first.getId()));

        // a row opens the order detail with its fields
        OrderGoodsEntity second = (OrderGoodsEntity) goodsAdapter.getItem(0);
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderContentActivity.class.getName(), next.getComponent().getClassName());
        OrderContentActivity detail = Robolectric.buildActivity(OrderContentActivity.class, next).setup().get();
        assertEquals(second.getOrdernum(), ((TextView) detail.findViewById(R.id.ac_ordercontent_ordernum)).getText().toString());
        assertEquals(second.getConsignee(), ((TextView) detail.findViewById(R.id.ac_ordercontent_name)).getText().toString());
        assertEquals(second.getShipping_address(), ((TextView) detail.findViewById(R.id.ac_ordercontent_address)).getText().toString());
        assertEquals(second.getGoods().getName(), ((TextView) detail.findViewById(R.id.ac_ordercontent_title)).getText().toString());
        // Only the presence of the paid text is checked, not its wording.
        assertTrue(((TextView) detail.findViewById(R.id.ac_ordercontent_paid)).getText().length() > 0);
    }

    /** A delete that fails on the network closes its progress dialog. */
    @Test
    public void failedDeleteClosesItsDialog() {
        StandIn.signIn("1");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final PullToRefreshListView goodsList = (PullToRefreshListView) ((ViewGroup) activity.findViewById(R.id.ac_myorder_contain)).getChildAt(0);
        StandIn.idleUntil(() -> adapter(goodsList).getCount() > 0);
        ListView lv = goodsList.getRefreshableView();
        // The delete button is clicked while the backend still runs, so only the confirmation's
        // request goes out after down.
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.it_goods_delete).performClick();
        StandIn.down();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_order_sure).performClick();
            StandIn.idleUntil(() -> "服务器正忙，请稍后再试。。。".equals(ShadowToast.getTextOfLatestToast()));
            // The progress dialog shown for the delete must be dismissed on the failure path too.
            org.junit.Assert.assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StandIn.start();
        }
    }

    @Test
    public void failedLoadsEndTheirDialogAndRefreshAndAskThePageAgain() throws Exception {
        StandIn.signIn("1");
        final int goods = StandIn.start().getStore().where("orders", "uid", "1", "type", "0").size();
        final int support = StandIn.start().getStore().where("orders", "uid", "1", "type", "1").size();
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ViewGroup contain = (ViewGroup) activity.findViewById(R.id.ac_myorder_contain);
        final PullToRefreshListView goodsList = (PullToRefreshListView) contain.getChildAt(0);
        final PullToRefreshListView supportList = (PullToRefreshListView) contain.getChildAt(1);
        StandIn.idleUntil(() -> adapter(goodsList).getCount() == 10 && adapter(supportList).getCount() == 10);
        StandIn.down();
        try {
            for (PullToRefreshListView list : new PullToRefreshListView[] {goodsList, supportList}) {
                // setRefreshing(false) puts the list into the refreshing state without scrolling,
                // so the wait below proves that the failure ends that state.
                list.setRefreshing(false);
                pullUp(list);
            }
            // Every dialog shown so far must be closed, which covers any progress dialog either
            // load opened.
            StandIn.idleUntil(() -> !goodsList.isRefreshing() && !supportList.isRefreshing()
                    && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            // Restarted in finally so a failed assertion never leaves the backend down for later
            // tests.
            StandIn.start();
        }
        // With the backend back, one pull-up each must bring the full totals, showing the failed
        // second page was asked for again rather than skipped.
        pullUp(goodsList);
        pullUp(supportList);
        StandIn.idleUntil(() -> adapter(goodsList).getCount() == goods && adapter(supportList).getCount() == support);
    }
}
