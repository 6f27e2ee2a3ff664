/*
 * Lets a user reset a password by phone. getSMS accepts an 11-character number, starts a 60-second
 * resend countdown and posts the number to the register endpoint, keeping the code the server
 * returns in smsCode. find checks the network, the phone, that the typed code equals smsCode, and
 * the password length and confirmation; only then does sendUserInfo post the new password, and
 * success opens LoginActivity. The Handler is the shared UI channel: the Timer posts 333 every
 * second to tick the countdown, and non-200 server codes are parsed into message numbers that
 * choose a toast. startTime, resetTimer and the handler share the timer and seconds fields.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.TokenModel;
import com.dorrobex.A6971778607788.utils.MyCommonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends BaseActivity {

	@ViewInject(R.id.ac_findpwd_yanzheng)
	private EditText ac_findpwd_yanzheng;
	@ViewInject(R.id.ac_findpwd_pwd1)
	private EditText ac_findpwd_pwd1;
	@ViewInject(R.id.ac_findpwd_pwd2)
	private EditText ac_findpwd_pwd2;
	@ViewInject(R.id.ac_findpwd_find)
	private Button ac_findpwd_find;
	@ViewInject(R.id.ac_findpwd_send)
	private Button ac_findpwd_send;
	@ViewInject(R.id.ac_findpwd_phone)
	private EditText ac_findpwd_phone;
	/**
	 * pwd1 and phone are set in find and read later by sendUserInfo and its success callback, so
	 * find must fill them before the request goes out.
	 */
	private String pwd1;
	private String phone;
	private Timer timer;
	private HttpUtils httpUtils = new HttpUtils();
	private String uid;
	/**
	 * Null until a code request succeeds, so find rejects any code typed before then because
	 * equals(null) is false.
	 */
	private String smsCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		ViewUtils.inject(this);
		uid = TokenModel.getInstance().getUid();

	}

	/**
	 * Created as a field during activity construction, so it is bound to the thread that builds
	 * the activity; ticks posted from the Timer thread therefore update views on that thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			if (333 == msg.what) {
				// The label shows the current value before it is decremented. Starting from 60 it
				// shows 60 down to 0, and the tick after showing 0 drives seconds to -1 and
				// resets, which makes 61 ticks in all.
				ac_findpwd_send.setText(seconds + "秒后重新发送");
				seconds--;
				if (seconds < 0) {
					resetTimer();

				}

			} else if (202 == msg.what) {
				Toast.makeText(ForgetActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				return;
			} else if (203 == msg.what) {
				ac_findpwd_yanzheng.setText("");
				Toast.makeText(ForgetActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();

			} else if (204 == msg.what) {

				// Codes 204 and 206 re-enable the send button and stop the countdown so a new code
				// can be requested. Codes 202, 203 and 214 only show a toast and leave the
				// countdown running, and any code not listed does nothing.
				ac_findpwd_send.setClickable(true);
				Toast.makeText(ForgetActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				resetTimer();
			} else if (206 == msg.what) {

				ac_findpwd_send.setClickable(true);
				Toast.makeText(ForgetActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
				resetTimer();

			} else if (214 == msg.what) {

				Toast.makeText(ForgetActivity.this, "手机号已被注册", Toast.LENGTH_SHORT).show();

			}

		};

	};

	@OnClick(R.id.ac_findpwd_send)
	private void getSMS(View v) {

		phone = ac_findpwd_phone.getText().toString();
		Log.i("phone", phone);
		// Only the length is checked here. "12345678901" passes, while a 10-character entry shows
		// a toast and sends nothing.
		if (TextUtils.isEmpty(phone) || 11 != phone.length()) {
			Toast.makeText(ForgetActivity.this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// The countdown starts and the button is disabled before the request is sent.
			// onFailure only shows a toast and leaves the countdown running.
			startTime();
			ac_findpwd_send.setClickable(false);
			RequestParams params = new RequestParams();
			params.addBodyParameter("getcode", "发送验证码");
			params.addBodyParameter("mobile", phone);
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.sample-host.example/api/public/register", params, new RequestCallBack<String>() {

				public void onFailure(HttpException error, String msg) {
					Toast.makeText(ForgetActivity.this, "系统繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();

				}

				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("login-success-->", responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(
								responseInfo.result);
						if (jsonObject != null) {
							String code = jsonObject.getString("code");
							if (code.equals("200")) {
								Toast.makeText(ForgetActivity.this, "验证码发送成功",
										Toast.LENGTH_SHORT).show();
								String message = jsonObject
										.getString("message");
								// The returned code is kept for the local comparison in find. A
								// later successful request replaces it, so only the newest code
								// matches.
								smsCode = jsonObject.getString("data");
								System.out.println("----data---" + smsCode);

							} else {
								// Non-200 codes become handler message numbers. For example, "206"
								// becomes 206, which shows the code-fetch failure toast and resets
								// the countdown.
								handler.sendEmptyMessage(Integer
										.parseInt(code));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	@OnClick(R.id.ac_findpwd_find)
	private void find(View v) {
		// The network check runs first, so no field-validation toasts appear while offline.
		if (!MyCommonUtil.isNetworkConnected(ForgetActivity.this)) {
			Toast.makeText(this, "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}

		phone = ac_findpwd_phone.getText().toString();
		if (phone == null || "".equals(phone)) {
			Toast.makeText(ForgetActivity.this, "手机号码不能为空!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String sms = ac_findpwd_yanzheng.getText().toString();
		if (sms == null || "".equals(sms)) {
			Toast.makeText(ForgetActivity.this, "验证码不能为空!", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (!sms.equals(smsCode)) {
			Toast.makeText(ForgetActivity.this, "验证码输入错误", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		pwd1 = ac_findpwd_pwd1.getText().toString();
		// Passwords of 6 through 12 characters pass. A length of 5 gets the "too short" toast and
		// 13 gets the "too long" toast.
		if (pwd1 == null || "".equals(pwd1)) {
			Toast.makeText(ForgetActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		else if (pwd1.length() < 6) {// 密码太短
			Toast.makeText(ForgetActivity.this, "密码太短", Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (pwd1.length() > 12) {
			Toast.makeText(ForgetActivity.this, "密码太长", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		String pwd2 = ac_findpwd_pwd2.getText().toString();
		if (pwd2 == null || "".equals(pwd2)) {
			Toast.makeText(ForgetActivity.this, "请再次输入密码", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// A mismatch shows a toast and stops. sendUserInfo runs only after every earlier check has
		// passed.
		if (!pwd1.equals(pwd2)) {
			Toast.makeText(ForgetActivity.this, "俩次输入密码不一致!", Toast.LENGTH_SHORT)
					.show();

		} else {
			sendUserInfo();
		}

	}

	private void sendUserInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("password", pwd1);
		params.addBodyParameter("mobile", phone);
		// The code is read from the field again rather than taken from the sms local in find; both
		// hold the same text unless the field changes in between.
		params.addBodyParameter("code", ac_findpwd_yanzheng.getText().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.sample-host.example/api/public/findPw", params,
				new RequestCallBack<String>() {

					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ForgetActivity.this, "系统繁忙，请稍后再试...",
								Toast.LENGTH_SHORT).show();

					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("login-success-->", responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject != null) {
								String code = jsonObject.getString("code");
								if (code.equals("200")) {
									Toast.makeText(ForgetActivity.this, "绑定成功",
											Toast.LENGTH_SHORT).show();
									String message = jsonObject
											.getString("message");
									String data = jsonObject.getString("data");
									System.out.println("----data---" + data);
									// On success LoginActivity receives the phone and password in
									// a bundle, plus a "register" extra. finish() removes this
									// screen so going back does not return to it.
									Intent intent = new Intent(
											ForgetActivity.this,
											LoginActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("password", pwd1);
									bundle.putString("phone", phone);
									System.out.println("-----" + phone);
									intent.putExtras(bundle);
									intent.putExtra("register", "register");
									startActivity(intent);
									finish();

								} else {
									handler.sendEmptyMessage(Integer
											.parseInt(code));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void back(View v) {
		finish();
	}

	private void resetTimer() {
		// Does nothing until startTime has created a timer. Otherwise it stops further ticks,
		// re-enables the phone field and send button, and restores seconds to 60 for the next
		// countdown.
		if (timer != null) {
			timer.cancel();
			ac_findpwd_send.setText("重新获取");
			ac_findpwd_phone.setEnabled(true);
			ac_findpwd_send.setClickable(true);
			seconds = 60;
		}
	}

	private void startTime() {

		ac_findpwd_phone.setEnabled(false);
		ac_findpwd_send.setClickable(false);
		// Any earlier timer is cancelled so two countdowns never tick together. The new task fires
		// at once and then every 1000 ms.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(333);
			}
		};
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Countdown value shared by the handler's tick branch and resetTimer. It starts at 60 and goes
	 * back to 60 after each reset.
	 */
	private int seconds = 60;

}
