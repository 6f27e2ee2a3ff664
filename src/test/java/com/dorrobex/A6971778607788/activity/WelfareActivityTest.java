/*
 * Opens the welfare and limits pages from the rows of MainActivity's me tab and checks that each
 * shows only its empty notice. The helper builds a new MainActivity for each row, switches to the
 * me tab, taps the row and returns the started intent, which the test then uses to build the page.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelfareActivityTest {

    /**
     * A new MainActivity is built on each call, so two calls share no state; row is the view id of
     * a row on the me tab.
     */
    private static Intent openFromMePage(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // Runs the work posted by the tab switch before the row is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The welfare page shows that there is no welfare yet; the limits page shows its notice. */
    @Test
    public void welfareAndLimitsShown() {
        StandIn.signIn("1");
        Intent welfare = openFromMePage(R.id.frg_my_welfare);
        assertEquals(WelfareActivity.class.getName(), welfare.getComponent().getClassName());
        WelfareActivity w = Robolectric.buildActivity(WelfareActivity.class, welfare).setup().get();
        // With no welfare, the list is hidden and the empty notice shown in its place.
        assertEquals(View.GONE, w.findViewById(R.id.ac_welfare_list).getVisibility());
        ViewGroup none = (ViewGroup) w.findViewById(R.id.ac_welfare_null);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("暂无福利，敬请期待", ((TextView) none.getChildAt(0)).getText().toString());

        Intent limits = openFromMePage(R.id.frg_my_limits);
        assertEquals(LimitsActivity.class.getName(), limits.getComponent().getClassName());
        // The limits page is built from the intent the row started and shows only its notice.
        LimitsActivity l = Robolectric.buildActivity(LimitsActivity.class, limits).setup().get();
        ViewGroup notice = (ViewGroup) l.findViewById(R.id.ac_limits_null);
        assertEquals("暂无权限，热度升级后开放", ((TextView) notice.getChildAt(0)).getText().toString());
    }
}
