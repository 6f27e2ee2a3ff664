/*
 * Registers an account by mobile number. getSMS posts the number to request a verification code
 * and stores the code from the reply. It starts a 60-second countdown on the send button, driven
 * by a Timer thread that posts tick messages to the main-thread handler. register checks every
 * field locally, including that the typed code equals the stored one, then sendUserInfo posts
 * password, mobile and code. On success it returns the phone and password to the caller with
 * result 201. In both requests, a reply "code" other than "200" is parsed to an int and sent to
 * the handler, which shows the matching toast and for some codes resets the countdown.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.utils.MyCommonUtil;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.ac_register_phone)
	private EditText ac_register_phone;
	@ViewInject(R.id.ac_register_yanzheng)
	private EditText ac_register_yanzheng;
	@ViewInject(R.id.ac_register_send)
	private Button ac_register_send;
	@ViewInject(R.id.ac_register_pwd1)
	private EditText ac_register_pwd1;
	@ViewInject(R.id.ac_register_pwd2)
	private EditText ac_register_pwd2;
	@ViewInject(R.id.ac_register_register)
	private Button ac_register_register;
	@ViewInject(R.id.ac_register_xieyi)
	private TextView ac_register_xieyi;
	
	@ResInject(id=R.string.smsappkey,type=ResType.String)
	private String smsappkey;
	@ResInject(id=R.string.smsappsecret,type=ResType.String)
	private String smsappsecret;
	private String username;
	private String phone;
	private String pwd1;
	private String pwd;
	/**
	 * Set only from the "data" field of a send reply with code "200". Until then it is null, so no
	 * typed code can match in register.
	 */
	private String SMS;
	
	private Timer timer;
	
	/**
	 * Seconds shown on the send button. It starts at 60, and resetTimer sets it back to 60.
	 */
	private int secondsLeft=60;
	private HttpUtils httpUtils = new HttpUtils();
	
	/**
	 * Runs on the main thread because it is created there. What 333 is the Timer tick; every other
	 * what is a server reply code, and a code not listed here is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(333 == msg.what){
				// The value is shown before it is decremented. Tick 1 shows 60, tick 61 shows 0
				// and leaves -1, and the reset runs on that tick, about 61 seconds after the
				// start.
				ac_register_send.setText(secondsLeft+"秒后重新发送");
				secondsLeft -- ;
				if(secondsLeft<0){
					resetTimer();
				}
			}else if(202 == msg.what){
				Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}else if(203 == msg.what){
				ac_register_yanzheng.setText("");
				Toast.makeText(RegisterActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
			}else if(204 == msg.what){
				ac_register_send.setClickable(true);
				Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				resetTimer();
			}else if(206 == msg.what){
				ac_register_send.setClickable(true);
				Toast.makeText(RegisterActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
				resetTimer();
			}else if(214 == msg.what){
				Toast.makeText(RegisterActivity.this, "手机号已被注册", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Does nothing if no timer was ever created. A cancelled Timer cannot be scheduled again,
	 * which is why startTime builds a new one.
	 */
	private void resetTimer(){
		if(timer!=null){
			timer.cancel();
			ac_register_send.setText("重新获取");
			ac_register_phone.setEnabled(true);
			ac_register_send.setClickable(true);
			secondsLeft=60;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		// The @OnClick methods are bound by ViewUtils.inject, which needs the content view already
		// set. The agreement link uses this plain listener instead.
		ac_register_xieyi.setOnClickListener(this);
	}
	
	/**
	 * 获取手机验证码
	 */
	@OnClick(R.id.ac_register_send)
	private void getSMS(View v){
		phone = ac_register_phone.getText().toString();
		Log.i("phone", phone);
		// Only emptiness and a length of exactly 11 characters are checked; the characters
		// themselves are not.
		if (TextUtils.isEmpty(phone) || 11 != phone.length()) {
			Toast.makeText(this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// The countdown starts before the reply arrives. Reply codes 204 and 206 reset it through
		// the handler, while onFailure only shows a toast and leaves it running.
		startTime();
		ac_register_send.setClickable(false);
		//短信验证api
		RequestParams params = new RequestParams();
		String addr = "https://portal.example/api/public/register";
		params.addBodyParameter("getcode", "发送验证码");
		params.addBodyParameter("mobile", phone);
		httpUtils.send(HttpRequest.HttpMethod.POST, addr, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(RegisterActivity.this, "系统繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("sms-success-->", responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo != null) {
						String code = jo.getString("code");
						if (code.equals("200")) {
							Toast.makeText(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
							SMS = jo.getString("data");
						}else{
							// For example, code "214" becomes message 214, which shows the
							// already-registered toast.
							handler.sendEmptyMessage(Integer.parseInt(code));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 注册
	 */
	@OnClick(R.id.ac_register_register)
	private void register(View view){
		// Checks run in order: network, phone, code present, code equals SMS, password 6 to 12
		// characters, confirmation equal. The first failure shows a toast and stops.
		if (!MyCommonUtil.isNetworkConnected(this)) {
			Toast.makeText(this, "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		phone = ac_register_phone.getText().toString();
		if (phone==null || "".equals(phone)) {
			Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		String sms = ac_register_yanzheng.getText().toString();
		if (sms == null || "".equals(sms)) {
			Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!sms.equals(SMS)) {
			Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
			return;
		}
		pwd1 = ac_register_pwd1.getText().toString();
		if (pwd1 == null || "".equals(pwd1)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Length counts chars. Five characters are rejected as too short, 6 and 12 pass, and 13 is
		// rejected as too long.
		if (pwd1.length() < 6) {
			Toast.makeText(this, "密码太短", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pwd1.length() > 12) {
			Toast.makeText(this, "密码太长", Toast.LENGTH_SHORT).show();
			return;
		}
		String pwd2 = ac_register_pwd2.getText().toString();
		if (pwd2 == null || "".equals(pwd2)) {
			Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!pwd1.equals(pwd2)) {
			Toast.makeText(this, "俩次输入密码不一致!", Toast.LENGTH_SHORT).show();
			return;
		}
		//发送注册信息
		sendUserInfo();
	}
	
	/**
	 * 网络请求
	 */
	private void sendUserInfo(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("password", pwd1);
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("code", ac_register_yanzheng.getText().toString());
		Log.i("register msg--->", phone);
		// This is the same address as the code request. The two bodies differ in that one carries
		// "getcode" and the other carries "password" and "code".
		String addr = "https://portal.example/api/public/register";
		httpUtils.send(HttpRequest.HttpMethod.POST, addr, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(RegisterActivity.this, "系统繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("login-success-->", responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (jo!=null) {
						String code = jo.getString("code");
						if (code.equals("200")) {
							ToastUtils.showToast(RegisterActivity.this, jo.getString("message"));
							String data = jo.getString("data");
							System.out.println("----data---" + data);
							Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
							intent.putExtra("phone", phone);
							intent.putExtra("password", pwd1);
							System.out.println("-----" + phone);
							// The caller receives code 201 in onActivityResult and reads the
							// "phone" and "password" extras.
							setResult(201, intent);
							finish();
						}else{
							handler.sendEmptyMessage(Integer.parseInt(code));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void back(View v) {
		// The timer is cancelled before finishing so its thread stops posting ticks.
		if(timer!=null){
			timer.cancel();
		}
		finish();
	}
	
	/**
	 * 点击：用户已经拥有账号时使用
	 * @param view
	 */
	@OnClick(R.id.ac_register_had)
	public void had(View view){
		if(timer!=null){
			timer.cancel();
		}
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onDestroy() {
		// Covers every other way the screen can close. Without it, the Timer thread would keep
		// posting 333 messages after the screen is gone.
		if(timer!=null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 定时任务
	 */
	private void startTime(){
		// Both controls stay locked until resetTimer runs. A delay of 0 makes the first tick,
		// showing 60, come at once, and then one tick follows every 1000 ms.
		ac_register_phone.setEnabled(false);
		ac_register_send.setClickable(false);
		if(timer!=null){
			timer.cancel();
		}
		timer = new Timer();
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, so it only sends a message and the handler
				// updates the button on the main thread.
				handler.sendEmptyMessage(333);
			}
		};
		timer.schedule(tt, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_register_xieyi:
			Intent intent = new Intent(this, XieyiActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
