/*
 * Checks LoginActivity by filling the phone and password fields and clicking login. A correct
 * password replaces a previously signed-in user 2 with user 1 in the local database, the token
 * model and the chat session, and the me tab of the started MainActivity then shows the stored
 * nickname. A wrong password yields the server's message as a toast and stores nothing. An empty
 * password is refused at once, without waiting on the backend.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.TokenModel;
import com.dorrobex.A6971778607788.utils.DBHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /**
     * Builds a fresh activity on each call; the click only starts the request, so callers must
     * wait before checking any outcome that depends on the backend.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ac_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.ac_login_pwd)).setText(password);
        login.findViewById(R.id.ac_login_login).performClick();
        return login;
    }

    @Test
    public void seedUserLogsInInPlaceOfTheStoredOneAndSeesTheMePage() {
        // Signing in as 2 first makes the test prove that login overwrites the stored user rather
        // than only filling an empty slot.
        StandIn.signIn("2");
        final LoginActivity login = login("13800000001", "123456");
        StandIn.idleUntil(() -> login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", DBHelper.getCurrentUser(login).getUid());
        assertEquals("1", TokenModel.getInstance().getUid());
        // The chat manager's current user must also be the account tied to uid 1, not the earlier
        // one.
        assertEquals("rd10001", com.easemob.chat.EMChatManager.getInstance().getCurrentUser());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        mainActivity.findViewById(R.id.main_tab_me).performClick();
        // The me tab's fragment fills its views through the main looper, so the looper is idled
        // before the name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小米粒", ((TextView) mainActivity.findViewById(R.id.frg_my_name)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() {
        // Called at the start of each of the next two tests, so their null checks do not depend on
        // what the first test left behind.
        StandIn.reset();
        final LoginActivity login = login("13800000001", "654321");
        StandIn.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(DBHelper.getCurrentUser(login));
    }

    @Test
    public void emptyPasswordIsCaughtBeforeAnyRequest() {
        StandIn.reset();
        LoginActivity login = login("13800000001", "");
        // No idle is needed here: the toast is expected straight from the click, which shows the
        // empty check runs before any request.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
