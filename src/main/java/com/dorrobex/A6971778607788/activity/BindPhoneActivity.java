/*
 * Binds a phone number to the logged-in account in two steps. Tapping the send button checks the
 * number, starts a once-per-second countdown on a Timer and posts the number to the register
 * endpoint. The reply carries a verification code, which is kept in memory together with the phone
 * it was sent to. Tapping the bind button compares the typed code and phone against those kept
 * values, and only then posts uid, phone and code to the binding endpoint. Countdown ticks and
 * non-200 server codes from both requests go as numbered messages to one Handler that updates the
 * UI.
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

public class BindPhoneActivity extends BaseActivity {
	@ViewInject(R.id.ac_findpwd_title)
	private TextView ac_findpwd_title;//标题
	@ViewInject(R.id.ac_findpwd_phone)
	private EditText ac_findpwd_phone;//手机号
	@ViewInject(R.id.ac_findpwd_find)
	private Button ac_findpwd_find;//找回
	@ViewInject(R.id.ac_findpwd_send)
	private Button ac_findpwd_send;//验证码
	@ViewInject(R.id.ac_findpwd_yanzheng)
	private EditText ac_findpwd_yanzheng;//验证码输入
	
	private Timer timer; 
	private String phone;
	private String uid;
	/**
	 * Countdown value shown on the send button; resetTimer sets it back to 60, and each 333
	 * message lowers it by one.
	 */
	private int seconds = 60;
	
	private HttpUtils httpUtils = new HttpUtils();
	
	private String smsCode;
	private String smsPhone;//收到验证码的手机号
	/**
	 * Built with no explicit Looper while the activity is constructed, so messages posted from the
	 * Timer thread are handled on the thread that owns the views. Server codes reach it through
	 * Integer.parseInt, so only numbers matching a branch below have an effect and any other
	 * number is ignored.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(333==msg.what){
				// The label is set before decrementing. Starting at 60, the ticks show 60, 59 … 0,
				// and after the tick showing 0 seconds becomes -1, which calls resetTimer. That is
				// 61 ticks, about 60 seconds, because the first tick fires at once.
				ac_findpwd_send.setText(seconds+"秒后重新发送");
				seconds--;
				if(seconds<0){
					resetTimer();
				}
			}else if(202==msg.what){
				// 202, 203 and 214 only show a message, so the countdown keeps running and the
				// send button stays locked until it ends.
				Toast.makeText(BindPhoneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}else if(203==msg.what){
				ac_findpwd_yanzheng.setText("");
				Toast.makeText(BindPhoneActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
			}else if(204==msg.what){
				// A failed code request unlocks the button and stops the countdown right away, so
				// the user can retry at once.
				ac_findpwd_send.setClickable(true);
				Toast.makeText(BindPhoneActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				resetTimer();
			}else if(206==msg.what){
				ac_findpwd_send.setClickable(true);
				Toast.makeText(BindPhoneActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
				resetTimer();
			}else if(214==msg.what){//手机号已被注册
				Toast.makeText(BindPhoneActivity.this, "手机号已被注册", Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
	/**
	 * Does nothing if no countdown was ever started. Otherwise it cancels the Timer, restores the
	 * button text, re-enables the phone field and button, and puts seconds back to 60 for the next
	 * run.
	 */
	private void resetTimer(){
		if(timer!=null){
			timer.cancel();
			ac_findpwd_send.setText("重新获取");
			ac_findpwd_phone.setEnabled(true);
			ac_findpwd_send.setClickable(true);
			seconds=60;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		ac_findpwd_title.setText("绑定手机号");
		ac_findpwd_find.setText("立即绑定");
		// The uid from the token singleton is sent with the bind request and handed back to the
		// caller on success.
		uid = TokenModel.getInstance().getUid();		
	}
	
	@OnClick(R.id.ac_findpwd_send)
	private void getSMS(View v){
		phone = ac_findpwd_phone.getText().toString();
		Log.i("phone", phone);
		// Only a non-empty input of exactly 11 characters is sent; whether they are digits is not
		// checked here.
		if(!TextUtils.isEmpty(phone)&&11==phone.length()){
			// startTime disables the phone field, so the number cannot change while the request
			// and the countdown run.
			startTime();
			ac_findpwd_send.setClickable(false);
			RequestParams params=new RequestParams();
			params.addBodyParameter("getcode", "发送验证码");
			params.addBodyParameter("mobile", phone);

			httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/api/public/register", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(BindPhoneActivity.this, "系统繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("login-success-->", responseInfo.result);
					try {
						JSONObject jsonObject=new JSONObject(responseInfo.result);
						if (jsonObject!=null) {
							String code =jsonObject.getString("code");
							if(code.equals("200")){
								Toast.makeText(BindPhoneActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
								String message =jsonObject.getString("message");//返回信息
								smsCode =jsonObject.getString("data");//返回的验证码
								// Keeping the phone that received the code lets find() reject a
								// code once the field has been unlocked and the number changed.
								smsPhone = phone;
								System.out.println("----data---"+smsCode);
							}else{
								// A non-200 code becomes the handler's message id, so "206"
								// arrives as what 206 and unlocks the send button.
								handler.sendEmptyMessage(Integer.parseInt(code));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			Toast.makeText(this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checks run in the order network, phone, code; each failing check shows its own toast and
	 * returns before anything is sent.
	 */
	@OnClick(R.id.ac_findpwd_find)
	private void find(View v){//绑定
		if(!MyCommonUtil.isNetworkConnected(this)){
			Toast.makeText(this, "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
			return;
		};
		phone = ac_findpwd_phone.getText().toString();
		if(null==phone||"".equals(phone)){
			Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String code=ac_findpwd_yanzheng.getText().toString();
		if(code==null||"".equals(code)){
			Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}else{
			// smsCode stays null until a code has been received, so before a successful send no
			// typed code matches. The phone must also equal the one the code was sent to.
			if(!code.equals(smsCode)||!phone.equals(smsPhone)){
				Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		sendUserInfo();
	}

	/**
	 * Posts uid, phone and the typed code, relying on find() having already matched the code
	 * against smsCode.
	 */
	private void sendUserInfo() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("code", ac_findpwd_yanzheng.getText().toString());
		Log.i("bindphone msg--->", uid+"-----"+phone);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/api/public/binding_phone", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BindPhoneActivity.this, "系统繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("login-success-->", responseInfo.result);
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					if (jsonObject!=null) {
						String code =jsonObject.getString("code");
						if(code.equals("200")){
							Toast.makeText(BindPhoneActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
							String message =jsonObject.getString("message");//返回信息
							String data =jsonObject.getString("data");
							System.out.println("----data---"+data);
							Intent intent =new Intent(BindPhoneActivity.this,LoginActivity.class);
							intent.putExtra("uid", uid);
							// Result 101 with the uid goes back to the activity that started this
							// screen for a result, and then this screen closes.
							setResult(101, intent);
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
		// Cancels the Timer before closing so its task stops posting tick messages to a finished
		// screen.
		if(timer!=null){
			timer.cancel();
		}
		finish();
	}
	
	private void startTime(){
		ac_findpwd_phone.setEnabled(false);
		ac_findpwd_send.setClickable(false);
		// Cancelling any earlier Timer keeps two tasks from lowering seconds twice per second.
		if(timer!=null){
			timer.cancel();
		}
		timer = new Timer(); 
		TimerTask task = new TimerTask() { 
		    @Override 
		    public void run() {
		    	handler.sendEmptyMessage(333);
		    } 
		};
		// A zero delay and a 1000 ms period, so the first tick shows 60 immediately.
		timer.schedule(task, 0, 1000); 
	}
	
}
