/*
 * Robolectric tests of AttentionActivity against the StandIn server. When the load fails, the
 * activity must toast and close its dialog. For signed-in user 8, the followed grid and the list
 * of all idols must match the server's store. Unfollowing from a list row must update the grid,
 * the row's toggle and the store. A row click must open StarHomeActivity with the idol's id and
 * name.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.IdolsEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My follows: the followed grid, the list of all stars, unfollow from the list, a row opening the star home. */
@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {

    /**
     * Starts the server and sets the proxy properties before any test builds an activity that
     * sends requests.
     */
    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    @Test
    public void aFailedLoadEndsTheSpinner() {
        StandIn.signIn("8");
        // Sends requests to a closed port so the load fails. The finally block calls start() again
        // so later tests in the same JVM reach the server.
        StandIn.down();
        try {
            Robolectric.buildActivity(AttentionActivity.class).setup();
            StandIn.idleUntil(() -> ShadowToast.showedToast("服务器正忙，请稍后再试"));
            // Once the failure toast has shown, the latest dialog must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StandIn.start();
        }
    }

    @Test
    public void listsFollowsAndUnfollowsFromTheList() {
        StandIn.signIn("8");
        // Counted before any screen opens, so later checks compare against the store as seeded for
        // uid 8.
        int followed = StandIn.start().getStore().where("follows", "uid", "8").size();
        // opened from the me page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frg_my_attention).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AttentionActivity.class.getName(), open.getComponent().getClassName());
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class, open).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.ac_myattention_star);
        final ListView hot = (ListView) activity.findViewById(R.id.ac_myattention_hot);
        // Waits until the callback has filled the list and laid out at least one row, because
        // getChildAt(0) is read below.
        StandIn.idleUntil(() -> hot.getAdapter() != null && hot.getChildCount() > 0);

        assertEquals(followed, grid.getAdapter().getCount());
        assertEquals(StandIn.list("idols").size(), hot.getAdapter().getCount());
        // followed stars come first in the list, marked as followed
        IdolsEntity first = (IdolsEntity) hot.getAdapter().getItem(0);
        assertEquals(first.getId(), ((IdolsEntity) grid.getAdapter().getItem(0)).getId());
        View toggle = hot.getChildAt(0).findViewById(R.id.it_myattention_att);
        assertTrue(toggle.isSelected());

        toggle.performClick();
        // The grid shrinking by exactly one shows that the unfollow response came back and the
        // grid was refilled.
        StandIn.idleUntil(() -> grid.getAdapter().getCount() == followed - 1);
        assertFalse(toggle.isSelected());
        assertTrue(StandIn.start().getStore().where("follows", "uid", "8", "mid", first.getId()).isEmpty());
        // drawn again, the row stays unfollowed
        View row = hot.getAdapter().getView(0, hot.getChildAt(0), hot);
        assertFalse(row.findViewById(R.id.it_myattention_att).isSelected());

        hot.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getId(), next.getStringExtra("mid"));
        assertEquals(first.getName(), next.getStringExtra("name"));
    }
}
