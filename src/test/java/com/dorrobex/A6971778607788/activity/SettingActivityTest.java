/*
 * Walks the settings screen reached from the main screen's me tab: the version label, feedback
 * with an empty entry refused, the about page, the share dialog, clearing cached and stored files,
 * and logging out. Logout ends in System.exit, so the logout test installs ExitTrap as the
 * security manager, which turns that call into a SecurityException the test catches, and removes
 * the trap in finally. After logout the test checks the toast, the start of the welcome screen,
 * the chat user and the deleted user database.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.easemob.chat.EMChatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    /**
     * Creates an empty file, making its parent directories first, so the clear action has
     * something to delete.
     */
    private static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        new FileOutputStream(f).close();
        return f;
    }

    /** Version, feedback (an empty one refused), about us, share, and clearing the cache. */
    @Test
    public void versionFeedbackAboutShareAndClear() throws Exception {
        StandIn.signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // Idles so the me tab's fragment is in place before its setting button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frg_my_setting).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.ac_setting_versions)).getText().toString());

        // feedback
        activity.findViewById(R.id.ac_setting_advice).performClick();
        Intent advice = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdviceActivity.class.getName(), advice.getComponent().getClassName());
        AdviceActivity form = Robolectric.buildActivity(AdviceActivity.class, advice).setup().get();
        // Counting rows first lets the new feedback be read at index before, which means it must
        // be appended at the end of the list.
        int before = StandIn.list("feedback").size();
        // With the text still empty, the commit must be refused with a toast, and the row count
        // checked later shows it added no feedback row.
        form.findViewById(R.id.ac_advice_commit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ac_advice_et)).setText("希望多办应援活动");
        form.findViewById(R.id.ac_advice_commit).performClick();
        StandIn.idleUntil(() -> "意见已提交！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, StandIn.list("feedback").size());
        JSONObject sent = StandIn.list("feedback").get(before);
        assertEquals("1", sent.getString("uid"));
        assertEquals("希望多办应援活动", sent.getString("content"));

        // about us
        activity.findViewById(R.id.ac_setting_aboutus).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutusActivity.class.getName(), about.getComponent().getClassName());
        AboutusActivity aboutus = Robolectric.buildActivity(AboutusActivity.class, about).setup().get();
        // The about text is the second child of the layout's root view, and it must equal the
        // string resource.
        ViewGroup page = (ViewGroup) ((ViewGroup) aboutus.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(aboutus.getString(R.string.ac_aboutus_con), ((TextView) page.getChildAt(1)).getText().toString());

        // share: the share panel shows what is shared
        activity.findViewById(R.id.ac_setting_recommend).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("热度APP", shadowOf(share).getTitle().toString());
        assertTrue(shadowOf(share).getMessage().toString().contains("http://www.wandoujia.com/apps/com.dorrobex.A6971778607788"));
        share.dismiss();

        // clear the cache: what Picasso and the app stored is gone
        File picasso = file(activity.getCacheDir(), "picasso-cache/1.png");
        File stored = file(activity.getFilesDir(), "a.txt");
        activity.findViewById(R.id.ac_setting_clear).performClick();
        assertFalse(picasso.exists());
        assertFalse(stored.exists());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        // The confirm button is looked up in the dialog's window, and clicking it must close the
        // dialog.
        notice.getWindow().findViewById(R.id.clear_dialog_sure).performClick();
        assertFalse(notice.isShowing());
    }

    /** Stands in for the process ending: System.exit throws instead. */
    private static class ExitTrap extends SecurityManager {
        /**
         * Allowing every permission check keeps the rest of the test running unchanged; only
         * checkExit is intercepted.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops System.exit, and the status in the message lets the test assert
            // the exit code.
            throw new SecurityException("exit " + status);
        }
    }

    /** Log out: the server is told, the stored user and the chat login are gone, and the app restarts at the welcome screen. */
    @Test
    @SuppressWarnings("removal")
    public void logoutBackToStart() {
        StandIn.signIn("1");
        // Logs the chat manager in first, so the test can show that logout clears its current
        // user.
        EMChatManager.getInstance().login("rd10001", "123456", null);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The user database file must exist before logout, so the later assertFalse shows that
        // logout removed it.
        File userDb = new File(activity.getDatabasePath("rddb"), "userinfor.db");
        assertTrue(userDb.exists());

        // The trap is installed just before the click so it covers the logout path; finally
        // removes it so it does not outlive this test.
        System.setSecurityManager(new ExitTrap());
        try {
            activity.findViewById(R.id.ac_setting_exit).performClick();
            // The condition never becomes true, so this wait ends only when the exit call inside
            // logout throws. fail runs if the wait returns instead.
            StandIn.idleUntil(() -> false);
            fail("no exit");
        } catch (SecurityException e) {
            // Logout must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertFalse(userDb.exists());
        // the next start of the app finds no user
        StandIn.reset();
        assertNull(RDApplication.getUserInfo(RuntimeEnvironment.getApplication()));
    }
}
