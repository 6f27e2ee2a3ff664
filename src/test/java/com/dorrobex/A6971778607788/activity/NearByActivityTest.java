/*
 * Covers NearByActivity. A new user cloned from user 14 is added and signed in, a device position
 * is set through a system property, and the screen is reached from the me page. The first test
 * checks that the position is written to the locations table and that rows come nearest first with
 * an expected first row. It also checks that the sex menu filters to women and back to everyone,
 * and that the first row opens that user's profile. The second test uses the menu before any list
 * has loaded while the backend is down.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearByActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /** From the me page: the device's place is uploaded; the others nearby, nearest first; by sex; a row opens the profile. */
    @Test
    public void locationUploadedNearbyListedFilteredAndOpened() {
        // a user of this test's own, at the Baidu stand-in's setting
        JSONObject user = (JSONObject) StandIn.start().getStore().find("users", "uid", "14").clone();
        // The new uid is the Store's next free one, so the clone cannot clash with a seeded user;
        // its username is rd1 followed by that uid.
        String uid = StandIn.start().getStore().nextId("users", "uid");
        user.put("uid", uid);
        user.put("username", "rd1" + uid);
        StandIn.list("users").add(user);
        // The clone is added before signIn so the signed-in uid resolves to this user.
        StandIn.signIn(uid);
        // Latitude and longitude go in as one comma-separated value, and the same two numbers are
        // expected back in this user's locations row.
        System.setProperty("baidu.location", "39.915,116.404");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frg_my_nearby).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NearByActivity.class.getName(), intent.getComponent().getClassName());
        NearByActivity activity = Robolectric.buildActivity(NearByActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ac_nearby_list)).getRefreshableView();
        // Counted before the upload can add this user's own row, so it equals the number of other
        // users, each shown once.
        final int others = StandIn.list("locations").size();
        StandIn.idleUntil(() -> rows(list).size() == others);

        JSONObject place = StandIn.start().getStore().find("locations", "uid", uid);
        assertEquals("39.915", place.getString("latitude"));
        assertEquals("116.404", place.getString("longitude"));
        List<String> rows = rows(list);
        assertEquals(others, rows.size());
        assertEquals("Lemon 2.3千米以内", rows.get(0));
        double last = 0;
        for (String row : rows) {
            // The distance is the text between the last space and 千米; for example, a row ending
            // "2.3千米以内" gives 2.3, and each value must be no less than the one before.
            double km = Double.parseDouble(row.substring(row.lastIndexOf(' ') + 1, row.indexOf("千米")));
            assertTrue(km >= last);
            last = km;
        }

        // only women, then everyone again
        activity.findViewById(R.id.ac_nearby_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_menu_female).performClick();
        int women = 0;
        for (JSONObject l : StandIn.list("locations")) {
            // Women are the users whose sex is 2, leaving out this test's own location; no wait
            // follows the menu click, so the filter must work on the rows already loaded.
            if (!l.getString("uid").equals(uid) && "2".equals(StandIn.start().getStore().find("users", "uid", l.getString("uid")).getString("sex"))) {
                women++;
            }
        }
        assertEquals(women, rows(list).size());
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View sex = adapter.getView(i, null, list).findViewById(R.id.it_nearby_sex);
            // Each remaining row must show the sex icon, visible and in its selected state.
            assertTrue(sex.getVisibility() == View.VISIBLE && sex.isSelected());
        }
        activity.findViewById(R.id.ac_nearby_menu).performClick();
        // Reuses the popup found earlier, which works only if reopening the menu shows that same
        // window.
        menu.getContentView().findViewById(R.id.pop_menu_all).performClick();
        assertEquals(others, rows(list).size());

        // the first row opens Lemon's profile
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
        // The nearest user is uid 2, passed as a string extra.
        assertEquals("2", profile.getStringExtra("uid"));
    }

    /** The sex menu before the list has come; a failed location upload ends the spinner. */
    @Test
    public void menuBeforeTheListAndAFailedUpload() {
        StandIn.signIn("1");
        StandIn.down();
        try {
            NearByActivity activity = Robolectric.buildActivity(NearByActivity.class).setup().get();
            // The backend is down, so no list has arrived; the filter clicks must cope with no
            // rows.
            activity.findViewById(R.id.ac_nearby_menu).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.pop_menu_female).performClick();
            menu.getContentView().findViewById(R.id.pop_menu_all).performClick();
            StandIn.idleUntil(() -> ShadowToast.showedToast("服务器正忙，请稍后再试。。。"));
            // The progress dialog for the failed upload must be closed as well.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StandIn.start();
        }
    }

    /** Each row as "nickname distance". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // Before a wrapped adapter is set, an empty list is returned instead of failing on the
        // cast.
        if (!(list.getAdapter() instanceof HeaderViewListAdapter)) {
            return rows;
        }
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Nickname and distance are joined by one space, which the distance parse relies on
            // when it reads from after the last space.
            rows.add(((TextView) row.findViewById(R.id.it_nearby_uname)).getText() + " "
                    + ((TextView) row.findViewById(R.id.it_nearby_distance)).getText());
        }
        return rows;
    }
}
