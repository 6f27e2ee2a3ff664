/*
 * Tests ordering goods: ConfirmActivity receives a goods row as its "market" extra, shows quantity
 * and total, and refuses to submit until delivery details come back from ModificationActivity as
 * an activity result. Submitting then adds an order row for user "3" to the StandIn store, which
 * is checked field by field. A separate test runs ModificationActivity alone to show that a number
 * starting with 17 passes its phone check.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void aPhoneOf17IsTaken() {
        // Built with no caller and no extras; finishing after save shows that all three fields,
        // including the 177 number, were accepted.
        ModificationActivity modification = Robolectric.buildActivity(ModificationActivity.class).setup().get();
        ((EditText) modification.findViewById(R.id.modification_person)).setText("王五");
        ((EditText) modification.findViewById(R.id.modification_phone)).setText("17700000003");
        ((EditText) modification.findViewById(R.id.modification_site)).setText("广州天河3号");
        modification.findViewById(R.id.ac_modification_save).performClick();
        assertTrue(modification.isFinishing());
    }

    @Test
    public void deliveryDetailsThenOrderCreated() {
        StandIn.signIn("3");
        // The count taken before submitting lets the new order be found as one extra row.
        int before = StandIn.start().getStore().where("orders", "uid", "3").size();
        // the "market" extra as DescriptionActivity passes it: a row of the market list
        StarMarketEntity market = StandIn.start().getStore().find("goods", "id", "3").toJavaObject(StarMarketEntity.class);
        Intent intent = new Intent().putExtra("market", market);
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
        assertEquals(market.getName(), ((TextView) confirm.findViewById(R.id.ac_confirm_name)).getText().toString());
        // One click on the plus button raises the quantity from 1 to 2.
        confirm.findViewById(R.id.ac_confirm_jia).performClick();
        assertEquals("2", ((TextView) confirm.findViewById(R.id.ac_confirm_num)).getText().toString());
        // The total is "￥" followed by twice the price; for example, a price of "150" would show
        // "￥300".
        assertEquals("￥" + 2 * Integer.parseInt(market.getPrice()), ((TextView) confirm.findViewById(R.id.ac_confirm_total)).getText().toString());
        confirm.findViewById(R.id.ac_confirm_submit).performClick();
        // With no delivery details yet, submitting only shows this toast.
        assertEquals("请填写收货信息", ShadowToast.getTextOfLatestToast());

        // delivery details through ModificationActivity; a bad phone number is caught there
        confirm.findViewById(R.id.ac_confirm_address_layout).performClick();
        // Robolectric records the request for a result rather than running ModificationActivity,
        // so that screen is built from the recorded intent.
        ShadowActivity.IntentForResult forResult = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(ModificationActivity.class.getName(), forResult.intent.getComponent().getClassName());
        ModificationActivity modification = Robolectric.buildActivity(ModificationActivity.class, forResult.intent).setup().get();
        ((EditText) modification.findViewById(R.id.modification_person)).setText("王五");
        ((EditText) modification.findViewById(R.id.modification_phone)).setText("12345678901");
        ((EditText) modification.findViewById(R.id.modification_site)).setText("广州天河3号");
        modification.findViewById(R.id.ac_modification_save).performClick();
        assertEquals("手机格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modification.isFinishing());
        ((EditText) modification.findViewById(R.id.modification_phone)).setText("13900000003");
        modification.findViewById(R.id.ac_modification_save).performClick();
        assertTrue(modification.isFinishing());
        // The result code and intent set by ModificationActivity are passed back to
        // ConfirmActivity by hand, since Robolectric does not deliver results between activities
        // built separately.
        shadowOf(confirm).receiveResult(forResult.intent, shadowOf(modification).getResultCode(), shadowOf(modification).getResultIntent());
        assertEquals("13900000003", ((TextView) confirm.findViewById(R.id.ac_confirm_phone)).getText().toString());

        // the order
        confirm.findViewById(R.id.ac_confirm_submit).performClick();
        // The screen finishes only after the server has answered the order request.
        StandIn.idleUntil(() -> confirm.isFinishing());
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> orders = StandIn.start().getStore().where("orders", "uid", "3");
        assertEquals(before + 1, orders.size());
        // The newest order is taken to be the last one that where() returns for user 3.
        JSONObject order = orders.get(orders.size() - 1);
        // Type "0" marks a goods order here; the support test expects type "1" for its own orders.
        assertEquals("0", order.getString("type"));
        assertEquals("3", order.getString("item_id"));
        assertEquals("2", order.getString("buy_sum"));
        // pay_money must equal the total shown on screen, quantity times price.
        assertEquals(String.valueOf(2 * Integer.parseInt(market.getPrice())), order.getString("pay_money"));
        assertEquals("王五", order.getString("consignee"));
        assertEquals("13900000003", order.getString("phone"));
        assertEquals("广州天河3号", order.getString("shipping_address"));
    }
}
