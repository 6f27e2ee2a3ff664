/*
 * Exercises the release screen against the StandIn server; its ViewPager holds an article page and
 * an activity page. The helpers do the UI work: page walks up from a view to its pager page; pick
 * writes a fresh temporary file and returns it as a gallery result; release fills in an article
 * with a cover and n pictures and waits for the server row; upload looks up the stored bytes for
 * an uploaded path. The tests compare server row fields and upload bytes with what was picked,
 * check the validation toasts, and check that a failed cover upload leaves no picture or cover
 * behind for the next release.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {

    /**
     * Each picked image lives in a per-test temporary folder, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void picturesWithACoverGoUpAndTheArticleKeepsTheirUrls() throws Exception {
        StandIn.signIn("1");
        // nanoTime in the title keeps each release findable by title in the shared store across
        // tests and runs.
        String title1 = "现场照片 " + System.nanoTime();
        byte[][] files1 = release("2", title1, 2);
        JSONObject sent1 = StandIn.start().getStore().find("sends", "title", title1);
        assertEquals("1", sent1.getString("uid"));
        assertEquals("2", sent1.getString("media_id"));
        assertEquals("正文 " + title1, sent1.getString("content"));
        assertEquals("2", sent1.getString("status"));
        // Index 0 of the returned bytes is the cover, and the row's cover path must lead to
        // exactly those bytes.
        assertArrayEquals(files1[0], upload(sent1.getString("cover")));
        JSONArray pictures1 = sent1.getJSONArray("pictures");
        assertEquals(2, pictures1.size());
        // uploads run in the order asked, so the urls keep the pictures' order
        assertArrayEquals(files1[1], upload(pictures1.getString(0)));
        assertArrayEquals(files1[2], upload(pictures1.getString(1)));

        // a second release counts only its own pictures
        String title2 = "再发一组 " + System.nanoTime();
        // Runs after the first release's activity has finished. The row must hold one picture, so
        // pictures picked for the previous release are not carried over.
        byte[][] files2 = release("5", title2, 1);
        JSONArray pictures2 = StandIn.start().getStore().find("sends", "title", title2).getJSONArray("pictures");
        assertEquals(1, pictures2.size());
        assertArrayEquals(files2[1], upload(pictures2.getString(0)));
    }

    @Test
    public void anActivityIsPostedForTheStar() throws Exception {
        StandIn.signIn("1");
        ReleaseActivity activity = Robolectric.buildActivity(ReleaseActivity.class, new Intent().putExtra("mid", "3")).setup().get();
        activity.findViewById(R.id.ac_release_activity).performClick();
        // Finds the activity page from one of its views, after the activity tab has been clicked.
        View page = page(activity, R.id.frg_release_support);
        String title = "生日灯牌召集 " + System.nanoTime();
        ((EditText) page.findViewById(R.id.frg_release_title)).setText(title);
        page.findViewById(R.id.frg_release_recruit).performClick();
        assertTrue(page.findViewById(R.id.frg_release_recruit).isSelected());
        ((EditText) page.findViewById(R.id.frg_release_price)).setText("30");
        page.findViewById(R.id.frg_release_end).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 5 is June; the field below therefore reads 2031-6-1, without
        // zero padding.
        date.updateDate(2031, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the date callback posted by the button click has updated the
        // field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2031-6-1", ((TextView) page.findViewById(R.id.frg_release_end)).getText().toString());
        byte[] cover = pick(activity, page.findViewById(R.id.frg_release_cover), "cover.jpg");
        ((EditText) page.findViewById(R.id.frg_release_content)).setText("一起做灯牌");

        page.findViewById(R.id.frg_release_send).performClick();
        StandIn.idleUntil(() -> activity.isFinishing());

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject a = StandIn.start().getStore().find("activities", "title", title);
        assertEquals("3", a.getString("media_id"));
        assertEquals("1", a.getString("uid"));
        assertEquals("2", a.getString("type"));
        assertEquals("30", a.getString("price"));
        assertEquals("一起做灯牌", a.getString("info"));
        Calendar end = Calendar.getInstance();
        end.set(2031, 5, 1, 23, 59, 59);
        // endtime is the chosen day at 23:59:59 local time, in whole seconds. The expected value
        // is built from the same Calendar fields, so it matches whatever time zone the test runs
        // in.
        assertEquals(String.valueOf(end.getTimeInMillis() / 1000), a.getString("endtime"));
        assertArrayEquals(cover, upload(a.getString("img")));
    }

    @Test
    public void nothingGoesUpWithoutTitleCoverOrPictures() throws Exception {
        StandIn.signIn("1");
        // Counting uploads before and comparing afterwards proves that none of the refused sends
        // started an upload.
        int uploads = StandIn.list("uploads").size();
        ReleaseActivity activity = Robolectric.buildActivity(ReleaseActivity.class, new Intent().putExtra("mid", "2")).setup().get();
        View page = page(activity, R.id.frg_release_add);
        View send = page.findViewById(R.id.frg_release_send);

        // Each send is refused on the first missing field, in order: title, then cover, then
        // pictures.
        send.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.frg_release_title)).setText("只有标题");
        send.performClick();
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast());
        pick(activity, page.findViewById(R.id.frg_release_cover), "cover.jpg");
        send.performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        assertTrue(!activity.isFinishing());
        assertEquals(uploads, StandIn.list("uploads").size());
    }

    /** Releases an article with a cover and n pictures for star mid; returns the bytes of cover, pictures. */
    private byte[][] release(String mid, String title, int n) throws Exception {
        ReleaseActivity activity = Robolectric.buildActivity(ReleaseActivity.class, new Intent().putExtra("mid", mid)).setup().get();
        View page = page(activity, R.id.frg_release_add);
        // Slot 0 holds the cover bytes and slots 1..n hold the pictures, so the array has n + 1
        // entries.
        byte[][] files = new byte[n + 1][];
        ((EditText) page.findViewById(R.id.frg_release_title)).setText(title);
        ((EditText) page.findViewById(R.id.frg_release_content)).setText("正文 " + title);
        files[0] = pick(activity, page.findViewById(R.id.frg_release_cover), "cover.jpg");
        for (int i = 1; i <= n; i++) {
            // The add view is clicked once per picture. Each pick must add one thumbnail, which
            // the child count below checks.
            files[i] = pick(activity, page.findViewById(R.id.frg_release_add), "picture" + i + ".jpg");
        }
        assertEquals(n, ((android.view.ViewGroup) page.findViewById(R.id.frg_release_pics)).getChildCount());

        page.findViewById(R.id.frg_release_send).performClick();
        // The activity finishes on send before the uploads are done, so the test then waits for
        // the sends row to appear.
        assertTrue(activity.isFinishing());
        StandIn.idleUntil(() -> StandIn.start().getStore().find("sends", "title", title) != null);
        return files;
    }

    /** Taps the view that picks an image and answers the gallery with a new file; returns its bytes. */
    private byte[] pick(Activity activity, View button, String name) throws Exception {
        // The nanoTime prefix keeps file names unique so newFile does not fail on an existing
        // name. The content also embeds nanoTime, so the bytes compared later differ between
        // picks.
        File file = tmp.newFile(System.nanoTime() + name);
        byte[] bytes = (name + " " + System.nanoTime()).getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        button.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The result is a file: Uri pointing at the temp file, which the activity must read in
        // order to upload these bytes.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return bytes;
    }

    /** The pager page that holds the view with this id. */
    private static View page(Activity activity, int id) {
        View v = activity.findViewById(id);
        // The view must sit inside a ViewPager. The loop stops at the pager's direct child, which
        // is the page.
        while (!(v.getParent() instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static byte[] upload(String path) {
        List<JSONObject> rows = StandIn.start().getStore().where("uploads", "path", path);
        // Each path must have exactly one upload row. The path is the assertion message, so a
        // failure shows which upload was missing or duplicated.
        assertEquals(path, 1, rows.size());
        return rows.get(0).getBytes("bytes");
    }

    /** A release whose cover upload fails is not sent, and leaves neither its picture nor an old cover to the next. */
    @Test
    public void aReleaseWhoseCoverFailsLeavesNothingToTheNext() throws Exception {
        StandIn.signIn("1");
        // A successful release comes first, so any state it leaves in the activity or cache would
        // show up in the releases that follow.
        release("2", "首组 " + System.nanoTime(), 1);
        ReleaseActivity activity = Robolectric.buildActivity(ReleaseActivity.class, new Intent().putExtra("mid", "2")).setup().get();
        View page = page(activity, R.id.frg_release_add);
        String failed = "封面没了 " + System.nanoTime();
        ((EditText) page.findViewById(R.id.frg_release_title)).setText(failed);
        pick(activity, page.findViewById(R.id.frg_release_cover), "cover.jpg");
        // Emptying the cache directory after the cover pick is how this test makes the cover
        // upload fail. The picture picked afterwards is not deleted.
        for (File f : activity.getCacheDir().listFiles()) {
            f.delete();
        }
        pick(activity, page.findViewById(R.id.frg_release_add), "picture1.jpg");
        int uploads = StandIn.list("uploads").size();
        page.findViewById(R.id.frg_release_send).performClick();
        // Waits for one new upload row, then sleeps and idles the main looper so the failed
        // release's callbacks have been handled before the next release starts.
        StandIn.idleUntil(() -> StandIn.list("uploads").size() == uploads + 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        String next = "下一组 " + System.nanoTime();
        byte[][] files = release("5", next, 1);
        JSONObject sent = StandIn.start().getStore().find("sends", "title", next);
        // The next release must carry its own cover and only its own picture, and the failed title
        // must never reach the sends table.
        assertArrayEquals(files[0], upload(sent.getString("cover")));
        JSONArray pictures = sent.getJSONArray("pictures");
        assertEquals(1, pictures.size());
        assertArrayEquals(files[1], upload(pictures.getString(0)));
        assertEquals(null, StandIn.start().getStore().find("sends", "title", failed));
    }
}
