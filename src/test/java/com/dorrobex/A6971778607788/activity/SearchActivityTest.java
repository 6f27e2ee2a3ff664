/*
 * Follows search from the main screen: the hot-word grid filled from the server, a tapped word
 * copied into the search box, the headline link, and the results screen listing every news, video
 * and album title that contains the word. Expected titles are computed from the StandIn lists and
 * compared with the rows shown, ignoring order. Other tests check that an empty keyword sends
 * nothing and asks for one, and that loading dialogs close when the server is down. The next
 * helper takes the activity started last and asserts its class.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls check successive
     * starts in order.
     */
    private static Intent next(android.app.Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void hotWordFillsTheBoxAndSearchListsTheMatchingTitles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_discover).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main, SearchActivity.class)).setup().get();
        GridView words = (GridView) search.findViewById(R.id.ac_search_grid);
        List<JSONObject> hot = StandIn.list("hotwords");
        // Waits for the full count so the check does not run against a grid that is still empty or
        // partly filled.
        StandIn.idleUntil(() -> words.getAdapter() != null && words.getAdapter().getCount() == hot.size());
        assertEquals(hot.get(1).getString("word"), words.getAdapter().getItem(1));

        // Clicks position 1, the same item whose word was checked above.
        words.performItemClick(null, 1, 1);
        String word = ((EditText) search.findViewById(R.id.ac_search_edit)).getText().toString();
        assertEquals(hot.get(1).getString("word"), word);
        search.findViewById(R.id.ac_search_hotheadline).performClick();
        next(search, HeadlineActivity.class);
        search.findViewById(R.id.ac_search_search).performClick();
        Intent found = next(search, EditSearchActivity.class);
        assertEquals(word, found.getStringExtra("word"));

        List<String> titles = new ArrayList<String>();
        for (String kind : new String[] {"news", "videos", "albums"}) {
            for (JSONObject o : StandIn.list(kind)) {
                // Matching is a plain substring test over the three lists, and the server's search
                // results must agree with it.
                if (o.getString("title").contains(word)) {
                    titles.add(o.getString("title"));
                }
            }
        }
        // Guards against a pass where no title contains the word and both lists would be empty.
        assertTrue(titles.size() > 0);
        EditSearchActivity hits = Robolectric.buildActivity(EditSearchActivity.class, found).setup().get();
        ListView list = (ListView) hits.findViewById(R.id.ac_editsearch_list);
        StandIn.idleUntil(() -> list.getAdapter().getCount() == titles.size());
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < titles.size(); i++) {
            String row = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.it_search_text)).getText().toString();
            // Each row starts with a bracketed tag followed by "] ", and everything after that is
            // the title. For "[x] abc", indexOf gives 2, so the substring starts at 4 and yields
            // "abc".
            shown.add(row.substring(row.indexOf("] ") + 2));
        }
        // Sorting both lists makes the comparison ignore the order in which the server returns
        // results.
        Collections.sort(titles);
        Collections.sort(shown);
        assertEquals(titles, shown);
        // The loading dialog must be dismissed once the results are shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyKeywordSendsNothingAndAsksForOne() {
        Intent intent = new Intent().putExtra("word", "");
        EditSearchActivity hits = Robolectric.buildActivity(EditSearchActivity.class, intent).setup().get();
        // Idles the main looper so anything posted while handling the empty keyword has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) hits.findViewById(R.id.ac_editsearch_list)).getAdapter().getCount());
    }

    @Test
    public void failedRequestsEndTheWait() {
        // StandIn.down() is called before building the screens; both screens must still dismiss
        // their loading dialog after their requests fail.
        StandIn.down();
        try {
            Robolectric.buildActivity(SearchActivity.class).setup();
            StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            Robolectric.buildActivity(EditSearchActivity.class, new Intent().putExtra("word", "林")).setup();
            StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // In finally, so StandIn.start() is called even when a wait fails.
            StandIn.start();
        }
    }
}
