/*
 * Robolectric test of the release tab, whose grid shows the stars that user "1" follows. The
 * expected names come from the store: each "follows" row for uid "1" is mapped through its "mid"
 * to the matching "idols" row's name. Names are compared after sorting, so the grid's order does
 * not matter. The test then taps one cell and checks that ReleaseActivity receives that star's id.
 */
package com.dorrobex.A6971778607788.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.activity.MainActivity;
import com.dorrobex.A6971778607788.activity.ReleaseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReleasefragmentTest {

    @BeforeClass
    public static void startStandIn() {
        // Runs once, before the test reads the store through StandIn.start().getStore().
        StandIn.start();
    }

    @Test
    public void followedStarsAreShownAndOneOpensTheReleaseScreenForIt() {
        StandIn.signIn("1");
        List<String> followed = new ArrayList<String>();
        // Each follow's "mid" is looked up as an "idols" id, for example mid "4" gives the name of
        // idol 4.
        for (JSONObject f : StandIn.start().getStore().where("follows", "uid", "1")) {
            followed.add(StandIn.start().getStore().find("idols", "id", f.getString("mid")).getString("name"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_release).performClick();
        // Waits until the grid has laid out exactly one cell per followed star.
        StandIn.idleUntil(() -> main.findViewById(R.id.ac_release_star) != null
                && ((GridView) main.findViewById(R.id.ac_release_star)).getChildCount() == followed.size());
        GridView grid = (GridView) main.findViewById(R.id.ac_release_star);

        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell's text is the concatenation of all its TextViews, so the comparison below
            // holds only if a cell shows the star's name and nothing else.
            shown.add(texts(grid.getChildAt(i)));
        }
        // Both lists are sorted, so only the set of names is compared and not the grid order.
        Collections.sort(followed);
        Collections.sort(shown);
        assertEquals(followed, shown);

        // Position 1 needs at least two followed stars.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), next.getComponent().getClassName());
        // The star is found by the name shown in the cell, so this relies on idol names being
        // unique.
        JSONObject star = StandIn.start().getStore().find("idols", "name", texts(grid.getChildAt(1)));
        assertEquals(star.getString("id"), next.getStringExtra("mid"));
    }

    /**
     * Depth-first concatenation of every TextView's text under v; any other kind of view adds
     * nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
