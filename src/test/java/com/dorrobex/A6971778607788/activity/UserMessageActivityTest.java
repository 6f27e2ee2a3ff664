/*
 * Tests the profile screen UserMessageActivity and the screens it opens: field edits through
 * dialogs, an avatar upload from a picked picture, the TagActivity tag editor and the
 * MyDecodeActivity QR code. Each test creates its own signed-in user from user 14's row with a
 * fresh uid, then opens the profile the way the me page's header does. Checks compare three
 * things: the screen, the stored users row (expected to change as edits are saved) and DBHelper's
 * current user.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.custom.tagview.TagView;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /** A user of this test's own (a copy of user 14), signed in; the stand-in's row. */
    private static JSONObject newUser(String tags) {
        JSONObject user = (JSONObject) StandIn.start().getStore().find("users", "uid", "14").clone();
        // The uid comes from nextId so it does not clash; username and mobile embed it so they
        // stay distinct too.
        String uid = StandIn.start().getStore().nextId("users", "uid");
        user.put("uid", uid);
        user.put("username", "rd1" + uid);
        user.put("mobile", "1390000" + uid);
        user.put("tags", tags);
        StandIn.list("users").add(user);
        // Signs in as the new user so the profile opened next shows their fields.
        StandIn.signIn(uid);
        return user;
    }

    /** UserMessageActivity as the me page's header opens it, its fields loaded. */
    private static UserMessageActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frg_my_header).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserMessageActivity.class.getName(), intent.getComponent().getClassName());
        final UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class, intent).setup().get();
        // The age label is the field the test waits on to know the profile load has finished.
        StandIn.idleUntil(() -> text(activity, R.id.ac_person_age_tv).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the row, types the value into its dialog and confirms. */
    private static void edit(Activity activity, int row, String value) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eachFieldChangedAndKept() throws Exception {
        final JSONObject user = newUser("旅行");
        final UserMessageActivity activity = open();
        assertEquals(user.getString("nickname"), text(activity, R.id.ac_person_uname_tv));
        assertEquals("女", text(activity, R.id.ac_person_sex_tv));
        assertEquals(user.getString("area"), text(activity, R.id.ac_person_country_tv));
        assertEquals("旅行", text(activity, R.id.ac_person_bq_tv));

        edit(activity, R.id.ac_person_uname, "新昵称");
        StandIn.idleUntil(() -> "新昵称".equals(text(activity, R.id.ac_person_uname_tv)));
        assertEquals("新昵称", user.getString("nickname"));
        // DBHelper's stored current user must change as well as the label.
        assertEquals("新昵称", DBHelper.getCurrentUser(activity).getNickname());

        activity.findViewById(R.id.ac_person_sex).performClick();
        // Item 1 of the sex choices is saved as sex 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StandIn.idleUntil(() -> "男".equals(text(activity, R.id.ac_person_sex_tv)));
        assertEquals("1", user.getString("sex"));

        edit(activity, R.id.ac_person_age, "30");
        edit(activity, R.id.ac_person_country, "杭州");
        edit(activity, R.id.ac_person_qm, "今天也要开心");
        // The three edits are all sent before waiting, so one wait checks all three labels.
        StandIn.idleUntil(() -> "今天也要开心".equals(text(activity, R.id.ac_person_qm_tv))
                && "30".equals(text(activity, R.id.ac_person_age_tv)) && "杭州".equals(text(activity, R.id.ac_person_country_tv)));
        assertEquals("30", user.getString("age"));
        assertEquals("杭州", user.getString("area"));
        assertEquals("今天也要开心", user.getString("sign"));

        // an empty nickname is refused by the server: its message, nothing changes
        edit(activity, R.id.ac_person_uname, "");
        StandIn.idleUntil(() -> "内容不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新昵称", user.getString("nickname"));

        // the avatar: a picture picked from the gallery is uploaded
        activity.findViewById(R.id.ac_person_icon).performClick();
        // The avatar row starts a gallery pick for a result rather than a plain activity start.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        // Writes an 80 by 80 PNG to the cache directory so the returned Uri points at a real file.
        Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is done once the saved avatar path starts with /uploads/avatar/. That same
        // path must then appear in the users row and in the uploads table.
        StandIn.idleUntil(() -> DBHelper.getCurrentUser(activity).getAvatar().startsWith("/uploads/avatar/"));
        assertEquals(DBHelper.getCurrentUser(activity).getAvatar(), user.getString("avatar"));
        assertTrue(StandIn.start().getStore().find("uploads", "path", user.getString("avatar")) != null);
    }

    /** Tags: a preset turned on, one turned off, an own tag added; saved, they come back to the profile. */
    @Test
    public void tagsToggledCustomAddedSavedAndReturned() {
        final JSONObject user = newUser("电影,唱歌");
        UserMessageActivity profile = open();
        profile.findViewById(R.id.ac_person_bq).performClick();
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(TagActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("电影,唱歌", open.getStringExtra("tags"));

        TagActivity activity = Robolectric.buildActivity(TagActivity.class, open).setup().get();
        final TagView tags = (TagView) activity.findViewById(R.id.tagview);
        // the twelve presets, then the user's own 唱歌
        assertEquals(13, tags.getChildCount());
        assertEquals("唱歌", ((TextView) tags.getChildAt(12)).getText().toString());
        final int title = activity.getResources().getColor(R.color.title);
        final int white = activity.getResources().getColor(R.color.white);
        tags.getChildAt(1).performClick(); // 音乐 on
        tags.getChildAt(2).performClick(); // 电影 off
        // Selected tags are drawn in white and unselected ones in the title colour, so waiting on
        // both colours confirms each click toggled its tag.
        StandIn.idleUntil(() -> textColor(tags, 1) == white && textColor(tags, 2) == title);

        activity.findViewById(R.id.addtag).performClick();
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tag_dialog_et)).setText("Kpop");
        dialog.findViewById(R.id.tag_dialog_sure).performClick();
        // The tag confirmed in the dialog joins the view as a fourteenth child.
        assertEquals(14, tags.getChildCount());

        // a save that fails, then again
        StandIn.down();
        // With StandIn down, the save shows the failure toast and the activity stays open. After
        // the restart, the second save finishes it.
        activity.findViewById(R.id.ac_bq_save).performClick();
        StandIn.idleUntil(() -> ShadowToast.showedToast("修改失败，请稍后再试。。。"));
        StandIn.start();
        activity.findViewById(R.id.ac_bq_save).performClick();
        StandIn.idleUntil(activity::isFinishing);
        // The last /Tags request must carry the tags field exactly once.
        assertEquals(1, Collections.frequency(StandIn.last("/Tags").sent, "tags"));
        // The user's own tag comes first, then the presets turned on, then the added tag. 电影 was
        // turned off, so it is dropped.
        assertEquals("唱歌,音乐,Kpop", user.getString("tags"));
        // TagActivity finishes with result code 101, which is handed to the profile below along
        // with its result intent.
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("唱歌,音乐,Kpop", DBHelper.getCurrentUser(activity).getTags());

        shadowOf(profile).receiveResult(open, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The returned result alone must update the profile's tag label.
        assertEquals("唱歌,音乐,Kpop", text(profile, R.id.ac_person_bq_tv));
    }

    /** The QR row shows a code that reads "Tohot_user_" and the user's uid. */
    @Test
    public void myQrCodeForMyUid() throws Exception {
        JSONObject user = newUser("");
        UserMessageActivity profile = open();
        profile.findViewById(R.id.ac_person_decode).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        final MyDecodeActivity activity = Robolectric.buildActivity(MyDecodeActivity.class, intent).setup().get();
        final ImageView image = (ImageView) activity.findViewById(R.id.ac_decode_image);
        StandIn.idleUntil(() -> image.getDrawable() != null);
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Reads the bitmap's ARGB pixels for ZXing; PURE_BARCODE tells the reader the image holds
        // nothing but the code.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("Tohot_user_" + user.getString("uid"), read);
    }

    /**
     * Tag i's current text colour, used to tell selected tags from unselected ones.
     */
    private static int textColor(ViewGroup tags, int i) {
        return ((TextView) tags.getChildAt(i)).getCurrentTextColor();
    }
}
