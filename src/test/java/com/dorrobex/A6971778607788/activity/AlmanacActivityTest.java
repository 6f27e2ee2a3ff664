/*
 * Robolectric test of AlmanacActivity opened with no extras. It checks that the activity loads the
 * almanac URL into its WebView. It also checks that the share button opens a dialog whose message
 * carries that URL, and that the dialog's positive button ends in a toast.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import com.dorrobex.A6971778607788.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlmanacActivityTest {

    @Test
    public void loadsTheAlmanacPageAndItsShareReportsDone() {
        // opened with no extras, as the calendar line of the home feed does
        AlmanacActivity activity = Robolectric.buildActivity(AlmanacActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.ac_almalnac_web);
        // The WebView shadow records the URL handed to loadUrl, so the test can check it without
        // fetching any page.
        assertEquals("http://new.star-portal.example/api/reli/reliData", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.ac_almalnac_share).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(panel).getMessage().toString().contains("http://new.star-portal.example/api/reli/reliData"));
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, the toast included, before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
