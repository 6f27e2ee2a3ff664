/*
 * Robolectric tests for PhotoGridActivity, the album screen: it loads album 1 from StandIn and
 * shows the album title with the photo count, the editor's nickname and one grid cell per photo.
 * Tapping a cell starts PhotoContentActivity with that photo's id. A second test checks that a
 * load made while StandIn is down still closes the progress dialog.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoGridActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    @Test
    public void albumShowsTitleCountAndGridAndAPhotoOpensItsDetail() {
        JSONObject album = StandIn.start().getStore().find("albums", "id", "1");
        List<JSONObject> photos = StandIn.start().getStore().where("photos", "album_id", "1");
        // opened as a feed row opens it (InformationPager, HeadlineActivity): the album id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGridActivity.class);
        intent.putExtra("id", "1");
        final PhotoGridActivity a = Robolectric.buildActivity(PhotoGridActivity.class, intent).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.ac_photo_grid);
        // A non-null adapter is taken as the sign that the album has loaded.
        StandIn.idleUntil(() -> grid.getAdapter() != null);

        // The title is the album title followed by the photo count in brackets: an album with 12
        // photos shows its title then (12).
        assertEquals(album.getString("title") + "(" + photos.size() + ")",
                ((TextView) a.findViewById(R.id.ac_photo_grid_title)).getText().toString());
        // The editor shown is the nickname of the album's uid in users.
        assertEquals(StandIn.start().getStore().find("users", "uid", album.getString("uid")).getString("nickname"),
                ((TextView) a.findViewById(R.id.ac_photo_grid_editor)).getText().toString());
        assertEquals(photos.size(), grid.getAdapter().getCount());

        // Position 2 is the third photo in the store's order for album 1; the grid has no header
        // views, so no offset is added.
        grid.performItemClick(null, 2, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photos.get(2).getString("id"), next.getStringExtra("id"));
    }

    @Test
    public void aFailedLoadEndsTheWait() {
        StandIn.down();
        try {
            Robolectric.buildActivity(PhotoGridActivity.class, new Intent().putExtra("id", "1")).setup();
            StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs even if the wait fails, so the next test finds StandIn up.
            StandIn.start();
        }
    }
}
