/*
 * Opens DescriptionActivity with a goods row from the StandIn store as its "market" extra, checks
 * that each text field shows the matching entity value, that the cover opens a one-image viewer,
 * and that buying is allowed or refused by user 1's score against the item's price. An allowed
 * purchase starts ConfirmActivity with the same goods, while a refused one starts nothing and
 * shows a toast.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    /** Started as the market list does: extra "market", a row of GetGoods. */
    private static DescriptionActivity open(StarMarketEntity market) {
        // setup() runs the activity through create, start and resume, so its fields are filled
        // before the test reads them.
        return Robolectric.buildActivity(DescriptionActivity.class, new Intent().putExtra("market", market)).setup().get();
    }

    private static StarMarketEntity goods(String id) {
        // Loads a stored goods row by id and maps it onto StarMarketEntity.
        return StandIn.start().getStore().find("goods", "id", id).toJavaObject(StarMarketEntity.class);
    }

    @Test
    public void fieldsCoverAndBuy() {
        StandIn.signIn("1");
        StarMarketEntity market = goods("1");
        DescriptionActivity activity = open(market);
        assertEquals(market.getName(), ((TextView) activity.findViewById(R.id.tv_commodity_mingcheng)).getText().toString());
        assertEquals(market.getStart_time(), ((TextView) activity.findViewById(R.id.tv_commodity_shijian)).getText().toString());
        assertEquals(market.getAddress(), ((TextView) activity.findViewById(R.id.tv_commodity_dizhi)).getText().toString());
        // The price is shown with a "￥" prefix, while the other fields match their entity values
        // exactly.
        assertEquals("￥" + market.getPrice(), ((TextView) activity.findViewById(R.id.tv_commodity_jiaqian)).getText().toString());
        assertEquals(market.getContent(), ((TextView) activity.findViewById(R.id.tv_huodong_jieshao)).getText().toString());
        assertEquals(market.getNotice(), ((TextView) activity.findViewById(R.id.tv_goupiao_xuzhi)).getText().toString());

        activity.findViewById(R.id.iv_shangpinzhanshi).performClick();
        Intent large = shadowOf(activity).getNextStartedActivity();
        assertEquals(LargeImageActivity.class.getName(), large.getComponent().getClassName());
        // The viewer gets a list holding only the cover, with index 0 and total 1.
        assertEquals(Arrays.asList(market.getCover()), large.getStringArrayListExtra("imgs"));
        assertEquals(0, large.getIntExtra("index", -1));
        assertEquals(1, large.getIntExtra("total", -1));

        // user 1 has a score of 2500: enough for item 1 (2000)
        activity.findViewById(R.id.iv_commodity_lijigoumai).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // Only the id is compared, since the extra comes back from the intent as a separate
        // StarMarketEntity.
        assertEquals(market.getId(), ((StarMarketEntity) confirm.getSerializableExtra("market")).getId());

        // but not for item 2 (3000)
        DescriptionActivity second = open(goods("2"));
        second.findViewById(R.id.iv_commodity_lijigoumai).performClick();
        // A refused purchase starts no activity and shows this toast.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals("积分不够，暂时不能购买。。。", ShadowToast.getTextOfLatestToast());
    }
}
