/*
 * Covers registration. The login screen's register button opens the register screen; a code is
 * requested for a fresh phone number, read back from the server store and used to register; the
 * login screen is then filled with that number and logs in. A second test posts to the register
 * endpoint directly with a wrong code, and a third follows the agreement link to the page the
 * agreement screen loads. Phone numbers come from System.nanoTime, so repeated runs against the
 * same store do not collide.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        StandIn.reset();
        // floorMod keeps the remainder within 0..99999999 even if nanoTime is negative, and %08d
        // pads it to eight digits. For example, a remainder of 12345 gives 13900012345.
        final String phone = String.format("139%08d", Math.floorMod(System.nanoTime(), 100000000L));
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ac_login_register).performClick();
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), toRegister.intent.getComponent().getClassName());

        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup();
        final RegisterActivity register = controller.get();
        type(register, R.id.ac_register_phone, phone);
        final Button send = (Button) register.findViewById(R.id.ac_register_send);
        send.performClick();
        // Sending the code finishes asynchronously, so the test idles until the success toast
        // appears before it checks the countdown text and the locked phone field.
        StandIn.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.getText().toString().matches("\\d+秒后重新发送"));
        assertFalse(register.findViewById(R.id.ac_register_phone).isEnabled());
        // The code is taken from the server's sms_codes record rather than the UI, so the test
        // submits exactly what was stored for this number.
        String code = StandIn.start().getStore().find("sms_codes", "mobile", phone).getString("code");

        type(register, R.id.ac_register_yanzheng, code);
        type(register, R.id.ac_register_pwd1, "abc12345");
        type(register, R.id.ac_register_pwd2, "abc12345");
        register.findViewById(R.id.ac_register_register).performClick();
        StandIn.idleUntil(() -> register.isFinishing());
        assertEquals(201, shadowOf(register).getResultCode());
        assertNotNull(StandIn.start().getStore().find("users", "mobile", phone));
        // The last request to /public/register must have carried that same code.
        assertEquals(code, StandIn.last("/public/register").get("code"));
        // The result intent is read from the shadow after this destroy, so it must still be
        // available once the activity is gone.
        controller.destroy();

        // Handing the register screen's result code and intent back to the login screen must fill
        // its phone field with the new number.
        shadowOf(login).receiveResult(toRegister.intent, 201, shadowOf(register).getResultIntent());
        assertEquals(phone, ((EditText) login.findViewById(R.id.ac_login_phone)).getText().toString());
        login.findViewById(R.id.ac_login_login).performClick();
        StandIn.idleUntil(() -> login.isFinishing());
        // The current user is read through the register activity's context, and its uid must map
        // in the store to the phone just registered.
        assertEquals(phone, StandIn.start().getStore().find("users", "uid", DBHelper.getCurrentUser(register).getUid()).getString("mobile"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A register whose code is not the one sent to that phone is refused. */
    @Test
    public void aWrongCodeIsRefused() throws Exception {
        String phone = String.format("135%08d", Math.floorMod(System.nanoTime(), 100000000L));
        // The first post requests a code for this phone, so the refusal below comes from the wrong
        // code and not from a missing one.
        post("https://portal.example/api/public/register", "getcode=1&mobile=" + phone);
        String answer = post("https://portal.example/api/public/register", "mobile=" + phone + "&password=abc12345&code=0");
        // With code=0 the answer must carry code 202, and no user row may exist for the phone.
        assertTrue(answer, answer.contains("\"code\":\"202\""));
        assertNull(StandIn.start().getStore().find("users", "mobile", phone));
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        // Writing to the output stream sends the POST. getInputStream then reads the whole reply
        // as one token through the \\A delimiter.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        // Built with no intent, which shows the agreement link needs no extras.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.ac_register_xieyi).performClick();
        Intent toXieyi = shadowOf(register).getNextStartedActivity();
        assertEquals(XieyiActivity.class.getName(), toXieyi.getComponent().getClassName());
        XieyiActivity xieyi = Robolectric.buildActivity(XieyiActivity.class, toXieyi).setup().get();
        WebView web = (WebView) xieyi.findViewById(R.id.ac_xieyi_web);
        assertEquals("http://service.example/api/public/yinsi", shadowOf(web).getLastLoadedUrl());
    }
}
