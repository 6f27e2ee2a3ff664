/*
 * Drives a WeChat login for an account that does not exist yet, from LoginActivity through
 * WXEntryActivity and BindPhoneActivity to MainActivity. LoginActivity starts WXEntryActivity,
 * which puts the answer on RDApplication and finishes; once resumed, LoginActivity starts
 * BindPhoneActivity for a result because the new account has no mobile. The bind screen sends an
 * SMS code, refuses that code for a different number, binds the right number, and finishes with
 * result 101. That result, fed back to LoginActivity, opens MainActivity with the new account
 * saved as the current user.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.dorrobex.A6971778607788.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeixinLoginTest {

    @BeforeClass
    public static void standIn() {
        StandIn.start();
    }

    @Test
    public void newWeixinAccountBindsAPhoneThenOpensMain() {
        StandIn.reset();
        // nanoTime makes the openid new on each run, so the server creates an account instead of
        // finding one; the property is where the answer's openId comes from, as checked after
        // WXEntryActivity runs.
        final String openid = "wx-test-" + System.nanoTime();
        System.setProperty("wechat.openid", openid);
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity login = loginController.get();
        login.findViewById(R.id.ac_login_weixin).performClick();

        // WeChat answers through WXEntryActivity, which hands the answer to RDApplication.
        loginController.pause();
        Intent toEntry = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(WXEntryActivity.class.getName(), toEntry.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, toEntry).setup().get();
        assertEquals(openid, ((RDApplication) entry.getApplication()).getResp().openId);
        assertEquals(true, entry.isFinishing());
        loginController.resume();

        // The bind screen is started only after the server answers, so the test waits until a
        // started intent is queued.
        StandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toBind = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), toBind.intent.getComponent().getClassName());
        JSONObject account = StandIn.start().getStore().find("users", "openid", openid);
        // The new account's mobile is empty until a phone is bound.
        assertEquals("", account.getString("mobile"));

        ActivityController<BindPhoneActivity> bindController = Robolectric.buildActivity(BindPhoneActivity.class, toBind.intent).setup();
        final BindPhoneActivity bind = bindController.get();
        // floorMod keeps the eight digits non-negative: nanoTime 1234567890123 gives 67890123 and
        // the number "13667890123".
        final String phone = String.format("136%08d", Math.floorMod(System.nanoTime(), 100000000L));
        ((EditText) bind.findViewById(R.id.ac_findpwd_phone)).setText(phone);
        bind.findViewById(R.id.ac_findpwd_send).performClick();
        StandIn.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = StandIn.start().getStore().find("sms_codes", "mobile", phone).getString("code");
        ((EditText) bind.findViewById(R.id.ac_findpwd_yanzheng)).setText(code);
        // another number, typed once the countdown is over, is not bound with this code
        EditText number = (EditText) bind.findViewById(R.id.ac_findpwd_phone);
        // The code was sent for phone, so with another number the refusal toast must show at once,
        // before any request.
        number.setText("13500000000");
        bind.findViewById(R.id.ac_findpwd_find).performClick();
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        number.setText(phone);
        bind.findViewById(R.id.ac_findpwd_find).performClick();
        StandIn.idleUntil(() -> bind.isFinishing());
        // The code sent in the last /binding_phone request must be the one the store issued for
        // phone.
        assertEquals(code, StandIn.last("/binding_phone").get("code"));
        bindController.destroy();
        assertEquals(101, shadowOf(bind).getResultCode());
        // account is the record read earlier; its mobile now holds the bound phone.
        assertEquals(phone, account.getString("mobile"));

        // Hands BindPhoneActivity's result back to LoginActivity as the system would on return.
        shadowOf(login).receiveResult(toBind.intent, 101, shadowOf(bind).getResultIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The user saved by DBHelper must be the new account.
        assertEquals(account.getString("uid"), DBHelper.getCurrentUser(login).getUid());
    }
}
