/*
 * Robolectric tests of the main screen's heat tab, which holds a grid of the stars user "11"
 * follows and a list of every idol with a follow toggle on each row. Each test builds
 * MainActivity, clicks the heat tab and polls with StandIn.idleUntil until the views and rows
 * exist. It then compares the grid and list counts with the rows that StandIn.start().getStore()
 * holds for "follows" and "idols". Toggles are clicked in follow-then-unfollow pairs, so every
 * count returns to its starting value. The second test first detaches and re-attaches the fragment
 * so that the toggles run against a rebuilt view.
 */
package com.dorrobex.A6971778607788.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.activity.MainActivity;
import com.dorrobex.A6971778607788.activity.StarHomeActivity;
import com.dorrobex.A6971778607788.javabean.IdolsEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The heat tab: followed stars and all stars; follow and unfollow change both lists and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HeatfragmentTest {

    @BeforeClass
    public static void standIn() {
        // Runs once before any test; each test then reads rows through StandIn.start().getStore(),
        // both before and after its clicks.
        StandIn.start();
    }

    @Test
    public void followAndUnfollowChangeBothListsAndTheFollowers() {
        StandIn.signIn("11");
        // Read before the activity is built, so it counts the follows as they stand before any
        // toggle. It is both the expected grid size and the index of the first hot row not
        // followed, for example 3 follows give grid size 3 and row 3.
        final int followed = StandIn.start().getStore().where("follows", "uid", "11").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_heat).performClick();
        // The tab's views exist only after the click has been processed, so findViewById is polled
        // rather than called once.
        StandIn.idleUntil(() -> main.findViewById(R.id.ac_myattention_hot) != null);
        final GridView grid = (GridView) main.findViewById(R.id.ac_myattention_star);
        final ListView hot = (ListView) main.findViewById(R.id.ac_myattention_hot);
        // A child count above zero means rows are laid out, which getChildAt below needs.
        StandIn.idleUntil(() -> hot.getAdapter() != null && hot.getChildCount() > 0);
        assertEquals(followed, grid.getAdapter().getCount());
        assertEquals(StandIn.list("idols").size(), hot.getAdapter().getCount());

        // the first star not followed: follow it
        final int row = followed;
        IdolsEntity star = (IdolsEntity) hot.getAdapter().getItem(row);
        // Counted before the click so that it can be compared after follow (fans + 1) and after
        // unfollow (fans again).
        int fans = StandIn.start().getStore().where("follows", "mid", star.getId()).size();
        // getChildAt takes an index among the laid-out children, so it matches the adapter row
        // only while the list has not scrolled and the row is on screen.
        View toggle = hot.getChildAt(row).findViewById(R.id.it_myattention_att);
        assertFalse(toggle.isSelected());
        toggle.performClick();
        // The grid changes only once the looper is idled, so the test waits for the new count
        // instead of asserting it at once.
        StandIn.idleUntil(() -> grid.getAdapter().getCount() == followed + 1);
        assertTrue(toggle.isSelected());
        // The newly followed star is appended, so it sits at grid position followed, just after
        // the existing ones.
        assertEquals(star.getId(), ((IdolsEntity) grid.getAdapter().getItem(followed)).getId());
        assertEquals(fans + 1, StandIn.start().getStore().where("follows", "mid", star.getId()).size());

        // and unfollow it again
        toggle.performClick();
        StandIn.idleUntil(() -> grid.getAdapter().getCount() == followed);
        assertFalse(toggle.isSelected());
        assertEquals(fans, StandIn.start().getStore().where("follows", "mid", star.getId()).size());

        // Only the position is meaningful here; the view is null and the id is 0. The grid's item
        // 0 must exist, so user "11" has to follow at least one star.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        IdolsEntity first = (IdolsEntity) grid.getAdapter().getItem(0);
        assertEquals(StarHomeActivity.class.getName(), next.getComponent().getClassName());
        // The star screen receives the star's id under "mid" and its name under "name".
        assertEquals(first.getId(), next.getStringExtra("mid"));
        assertEquals(first.getName(), next.getStringExtra("name"));
    }

    @Test
    public void aRebuiltTabListsEachStarOnceAndItsGridFollows() {
        StandIn.signIn("11");
        final int followed = StandIn.start().getStore().where("follows", "uid", "11").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_heat).performClick();
        // The wait includes the list's rows, so the first load has finished before the view is
        // torn down.
        StandIn.idleUntil(() -> main.findViewById(R.id.ac_myattention_hot) != null
                && ((ListView) main.findViewById(R.id.ac_myattention_hot)).getChildCount() > 0);
        // the tab's view is built again, as when it comes back to the screen
        FragmentManager fm = main.getSupportFragmentManager();
        // After the tab click, the fragment in R.id.main_content is the heat tab.
        Fragment heat = fm.findFragmentById(R.id.main_content);
        // Detach destroys the fragment's view and attach builds it again.
        // executePendingTransactions runs each step at once, so the lookups below find the new
        // views.
        fm.beginTransaction().detach(heat).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(heat).commit();
        fm.executePendingTransactions();
        // Looked up only after the rebuild; references taken earlier would point at views that are
        // no longer attached.
        final GridView grid = (GridView) main.findViewById(R.id.ac_myattention_star);
        final ListView hot = (ListView) main.findViewById(R.id.ac_myattention_hot);
        StandIn.idleUntil(() -> hot.getAdapter() != null && hot.getChildCount() > 0);
        // The rebuilt list holds each idol exactly once, so a second load does not add its rows on
        // top of the first.
        assertEquals(StandIn.list("idols").size(), hot.getAdapter().getCount());
        // Toggling on the rebuilt view must still update the rebuilt grid, up by one and then
        // back.
        View toggle = hot.getChildAt(followed).findViewById(R.id.it_myattention_att);
        toggle.performClick();
        StandIn.idleUntil(() -> grid.getAdapter().getCount() == followed + 1);
        toggle.performClick();
        StandIn.idleUntil(() -> grid.getAdapter().getCount() == followed);
    }
}
