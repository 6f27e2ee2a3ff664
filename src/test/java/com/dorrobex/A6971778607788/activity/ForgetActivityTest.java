/*
 * Tests the password reset flow end to end. The first test adds a fresh account to the StandIn
 * store, asks for an SMS code from ForgetActivity, reads the code back from the store, sets a new
 * password, then logs in with it from the LoginActivity that ForgetActivity starts. The second
 * test posts to the reset endpoint directly over HttpURLConnection, without any screen, and
 * expects a wrong code to be refused.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.utils.DBHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    /**
     * Types into the EditText with the given id.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetPasswordBySmsCodeThenLogInWithIt() {
        StandIn.reset();
        // an account of its own: a copy of seed user 14 under a new uid and phone
        Store store = StandIn.start().getStore();
        // The phone is "137" followed by eight digits taken from nanoTime mod 10^8, zero-padded;
        // floorMod keeps it non-negative. For example, a remainder of 12345 gives 13700012345.
        final String phone = String.format("137%08d", Math.floorMod(System.nanoTime(), 100000000L));
        // The clone gets its own uid and mobile, so changing them leaves the stored row of user 14
        // as it was.
        JSONObject user = (JSONObject) store.find("users", "uid", "14").clone();
        user.put("uid", store.nextId("users", "uid"));
        user.put("mobile", phone);
        store.list("users").add(user);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ac_login_forget).performClick();
        Intent toForget = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetActivity.class.getName(), toForget.getComponent().getClassName());

        // The controller is kept so the screen can be destroyed once it has finished.
        ActivityController<ForgetActivity> controller = Robolectric.buildActivity(ForgetActivity.class, toForget).setup();
        final ForgetActivity forget = controller.get();
        type(forget, R.id.ac_findpwd_phone, phone);
        forget.findViewById(R.id.ac_findpwd_send).performClick();
        StandIn.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is taken from the store's sms_codes row for this phone, which exists once the
        // success toast has appeared.
        String code = store.find("sms_codes", "mobile", phone).getString("code");
        type(forget, R.id.ac_findpwd_yanzheng, code);
        type(forget, R.id.ac_findpwd_pwd1, "new654321");
        type(forget, R.id.ac_findpwd_pwd2, "new654321");
        forget.findViewById(R.id.ac_findpwd_find).performClick();
        StandIn.idleUntil(() -> forget.isFinishing());
        controller.destroy();
        // The check reads the same object that was added to the store's users list, so the new
        // password must have been written into that object.
        assertEquals("new654321", user.getString("password"));
        // The last /findPw request must have sent the code that was stored for this phone.
        assertEquals(code, StandIn.last("/findPw").get("code"));

        Intent back = shadowOf(forget).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // The login screen that ForgetActivity starts must already hold the phone number, so
        // pressing login right away signs in with the new password.
        assertEquals(phone, ((EditText) again.findViewById(R.id.ac_login_phone)).getText().toString());
        again.findViewById(R.id.ac_login_login).performClick();
        StandIn.idleUntil(() -> again.isFinishing());
        // DBHelper's current user must be the new account, not seed user 14, whose data the
        // account was copied from.
        assertEquals(user.getString("uid"), DBHelper.getCurrentUser(again).getUid());
    }

    /** A reset whose code is not the one sent to that phone is refused. */
    @Test
    public void aWrongCodeIsRefused() throws Exception {
        JSONObject user = StandIn.start().getStore().find("users", "uid", "14");
        String mobile = "mobile=" + user.getString("mobile");
        // The first post asks for a code for user 14's phone, so a code is stored for it before
        // the wrong one is tried.
        post("https://api.sample-host.example/api/public/register", "getcode=1&" + mobile);
        String answer = post("https://api.sample-host.example/api/public/findPw", mobile + "&password=" + user.getString("password") + "&code=0");
        // The answer must carry code "202"; the full answer is used as the failure message.
        assertTrue(answer, answer.contains("\"code\":\"202\""));
    }

    /**
     * Sends the body as UTF-8 and reads the whole reply: the delimiter \A matches only at the
     * start of input, so next() returns everything. An HTTP error status makes getInputStream
     * throw, and an empty reply makes next() throw.
     */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
