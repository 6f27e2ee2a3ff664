/*
 * Drives the publish screen end to end under Robolectric: it opens the screen from the circle
 * screen's write button, checks the page it loads for the signed-in user, answers the page's file
 * chooser once from the gallery and once from the camera, then leaves with the back key. The
 * StandIn server is started once for the class and serves the form, which the test fetches with a
 * real URL call. The chooseFile helper fires the WebView's file-chooser callback and clicks one
 * item of the dialog that appears. The callback stores the chosen Uri array in the picked field,
 * which the test reads after each activity result.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PublishLoopActivityTest {

    /**
     * Receives the Uri array delivered to the WebView's file chooser. chooseFile resets it to null
     * before each request, so a value left from the previous pick cannot satisfy the next
     * assertion.
     */
    private Uri[] picked;

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void theFormLoadsForTheUserAndAPickedImageComesBackToIt() throws Exception {
        StandIn.signIn("1");
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        circle.findViewById(R.id.ac_circle_write).performClick();
        // The intent started for a result is passed unchanged to build the publish screen, so the
        // uid extra checked here is exactly what that screen receives.
        Intent start = shadowOf(circle).getNextStartedActivityForResult().intent;
        assertEquals("1", start.getStringExtra("uid"));
        PublishLoopActivity activity = Robolectric.buildActivity(PublishLoopActivity.class, start).setup().get();

        WebView web = (WebView) activity.findViewById(R.id.ac_publish_loop_web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://portal.example/api/rejv/ReCircle?uid=1", url);
        // Fetches the same URL the WebView loaded so the form HTML can be inspected, because the
        // shadow WebView records the URL but renders nothing. The \\A delimiter makes Scanner
        // return the whole stream as one token.
        InputStream in = new URL(url).openStream();
        String form = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(form, form.contains("name=\"uid\" value=\"1\"") && form.contains("type=\"file\""));

        // the page's file input: gallery
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        chooseFile(activity, web, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the started intent with RESULT_OK and a data Uri. picked[0] equal to that Uri
        // shows the activity passed the gallery Uri straight to the chooser callback.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gallery));
        assertEquals(gallery, picked[0]);

        // camera: the picture comes back saved in a file
        chooseFile(activity, web, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The camera answer carries only an 8x8 bitmap in the data extra. The next assertions
        // require the activity to write it to a non-empty file and hand back a file: Uri.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals("file", picked[0].getScheme());
        assertTrue(new File(picked[0].getPath()).length() > 0);

        // leaving with the back key asks the circle list to reload
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // The back key must both finish the activity and set result code 101 on it.
        assertEquals(101, shadowOf(activity).getResultCode());
    }

    /** The page asks for a file; the choice dialog answers with item which (0 camera, 1 gallery). */
    private void chooseFile(PublishLoopActivity activity, WebView web, int which) {
        picked = null;
        // Calls onShowFileChooser directly on the client the activity installed, with null
        // FileChooserParams, so the activity's chooser must work without those params.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked = value;
            }
        }, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the first item's label before clicking by index, so a reordered dialog fails here
        // instead of launching the wrong picker.
        assertEquals("拍照", shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(which);
    }
}
