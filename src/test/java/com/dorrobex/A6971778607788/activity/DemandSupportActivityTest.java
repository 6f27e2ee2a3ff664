/*
 * Opens DemandSupportActivity for activity "5" as user "4" with the id, title and content extras,
 * enters 88 and confirms. It then checks the toast, the result text (amount and order number), a
 * single type "1" order, a joins row for the user, and that the activity's "member" value rose by
 * exactly 88.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemandSupportActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void supportSentAndResultShown() {
        StandIn.signIn("4");
        JSONObject activity = StandIn.start().getStore().find("activities", "id", "5");
        // The "member" value is read before the support so that its increase can be checked
        // afterwards.
        long raised = activity.getLongValue("member");
        // the extras SupportActivity puts: id, title, content
        Intent intent = new Intent().putExtra("id", "5").putExtra("title", activity.getString("title"))
                .putExtra("content", activity.getString("info"));
        DemandSupportActivity demand = Robolectric.buildActivity(DemandSupportActivity.class, intent).setup().get();
        assertEquals(activity.getString("title"), ((TextView) demand.findViewById(R.id.ac_demand_title)).getText().toString());
        ((EditText) demand.findViewById(R.id.ac_demand_money)).setText("88");
        demand.findViewById(R.id.ac_demand_sure).performClick();
        TextView result = (TextView) demand.findViewById(R.id.ac_demand_result);
        // The result text is filled in only after the server answers, so the test waits for it
        // before reading the toast.
        StandIn.idleUntil(() -> result.getText().length() > 0);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> orders = StandIn.start().getStore().where("orders", "uid", "4", "type", "1", "item_id", "5");
        // Exactly one order must match user 4, type "1" and item "5".
        assertEquals(1, orders.size());
        assertEquals("88", orders.get(0).getString("pay_money"));
        assertTrue(result.getText().toString().contains("￥88"));
        // The result text must contain the order number that the server stored, not one made up on
        // the device.
        assertTrue(result.getText().toString().contains(orders.get(0).getString("ordernum")));
        assertEquals(1, StandIn.start().getStore().where("joins", "activity_id", "5", "member_id", "4").size());
        assertEquals(raised + 88, StandIn.start().getStore().find("activities", "id", "5").getLongValue("member"));
    }
}
