/*
 * Signs a user in by one of three paths, each ending in saveUser followed by toMain. A phone login
 * posts mobile and password to LOGIN. A WeChat login sends an auth request, and onResume later
 * picks WeChat's answer from RDApplication and posts its openId to thirdLogin. A WeChat account
 * whose is_bind is not "1" is kept in bindUser while BindPhoneActivity runs, and its result 101
 * finishes the sign-in. The register screen answers with phone and password, which only fill the
 * fields.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.interfacefile.InterfaceApi;
import com.dorrobex.A6971778607788.javabean.TokenModel;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.MyCommonUtil;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: phone and password, or WeChat (an account without a phone binds one first). On success the user
 * is stored (DBHelper, read back by RDApplication.getUserInfo) with its uid in TokenModel, and the main
 * screen opens.
 */
public class LoginActivity extends BaseActivity {

	/** Request code for RegisterActivity, which answers 201 with phone and password. */
	private static final int REQUEST_REGISTER = 201;
	/** Request code for BindPhoneActivity, which answers 101 with uid. */
	private static final int REQUEST_BIND = 101;

	@ViewInject(R.id.ac_login_phone)
	private EditText ac_login_phone;
	@ViewInject(R.id.ac_login_pwd)
	private EditText ac_login_pwd;

	/**
	 * One HttpUtils is shared by the phone and WeChat login requests.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private IWXAPI api;
	/** Set while a WeChat sign-in waits for WeChat's answer. */
	private boolean wxLogin;
	/** The WeChat account that is binding a phone. */
	private UserBean bindUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		// The third argument turns off signature checking of the WeChat app.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// Called from both onCreate and onNewIntent, so a login page that is already running also
		// takes in the new password.
		fillIn(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		fillIn(intent);
	}

	/**
	 * ForgetActivity comes back with the new password: phone, password and "register".
	 */
	private void fillIn(Intent intent) {
		// Only intents whose register extra equals "register" fill the fields; other intents leave
		// them as they are.
		if ("register".equals(intent.getStringExtra("register"))) {
			ac_login_phone.setText(intent.getStringExtra("phone"));
			ac_login_pwd.setText(intent.getStringExtra("password"));
		}
	}

	@OnClick(R.id.ac_login_login)
	private void login(View v) {
		String phone = ac_login_phone.getText().toString().trim();
		// The phone is trimmed but the password is not, so spaces in a password are kept.
		String password = ac_login_pwd.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Input is checked before the network, so an empty field shows its own message even when
		// offline.
		if (!MyCommonUtil.isNetworkConnected(this)) {
			Toast.makeText(this, "网络异常！请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		// A plain RequestParams rather than RequestParamsUtils.getParams; only mobile and password
		// are sent.
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("password", password);
		httpUtils.send(HttpRequest.HttpMethod.POST, InterfaceApi.LOGIN, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(LoginActivity.this, "系统繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if ("200".equals(jo.getString("code"))) {
						// data is parsed into a UserBean, stored, and then the main screen opens.
						saveUser(FjsonUtil.parseObject(jo.getString("data"), UserBean.class));
						toMain();
					} else {
						Toast.makeText(LoginActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only logged; no message is shown.
					e.printStackTrace();
				}
			}
		});
	}

	@OnClick(R.id.ac_login_register)
	private void register(View v) {
		// RegisterActivity's answer is handled in onActivityResult under request code 201.
		startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
	}

	@OnClick(R.id.ac_login_forget)
	private void forget(View v) {
		startActivity(new Intent(this, ForgetActivity.class));
	}

	/**
	 * 微信登录: WeChat answers through WXEntryActivity, which hands the answer to RDApplication.setResp;
	 * onResume then signs in with it.
	 */
	@OnClick(R.id.ac_login_weixin)
	private void weixin(View v) {
		((RDApplication) getApplicationContext()).setResp(null);
		// Set so that onResume acts only on an answer this page asked for.
		wxLogin = true;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// state is a fixed string that is sent with every auth request.
		req.state = "redu_login";
		api.sendReq(req);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on the first start and on every return to this page, so both wxLogin
		// and a non-null answer are required.
		BaseResp resp = ((RDApplication) getApplicationContext()).getResp();
		if (wxLogin && resp != null) {
			// Cleared before errCode is checked, so a cancelled or denied answer is used up too,
			// and the next tap starts over.
			wxLogin = false;
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// Any errCode other than ERR_OK is dropped without a message.
				thirdLogin(resp.openId);
			}
		}
	}

	private void thirdLogin(String openid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("openid", openid);
		httpUtils.send(HttpRequest.HttpMethod.POST, InterfaceApi.thirdLogin, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(LoginActivity.this, "系统繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					if (!"200".equals(jo.getString("code"))) {
						Toast.makeText(LoginActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
						return;
					}
					JSONObject data = jo.getJSONObject("data");
					UserBean user = FjsonUtil.parseObject(data.toString(), UserBean.class);
					// Only is_bind "1" counts as bound; any other value, "0" included, goes to
					// phone binding.
					if ("1".equals(data.getString("is_bind"))) {
						saveUser(user);
						toMain();
					} else {
						// BindPhoneActivity binds the phone to TokenModel's uid.
						bindUser = user;
						// Set before the bind screen starts so that the uid is already in place
						// when it opens.
						TokenModel.getInstance().setUid(user.getUid());
						startActivityForResult(new Intent(LoginActivity.this, BindPhoneActivity.class), REQUEST_BIND);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Register fills the fields only; the user still taps login.
		if (requestCode == REQUEST_REGISTER && resultCode == 201) {
			ac_login_phone.setText(data.getStringExtra("phone"));
			ac_login_pwd.setText(data.getStringExtra("password"));
		} else if (requestCode == REQUEST_BIND && resultCode == 101) {
			// Stores the user kept from thirdLogin; the bind screen's uid extra is not read here.
			saveUser(bindUser);
			toMain();
		}
	}

	/**
	 * Stores the signed-in user in place of the one stored before (getCurrentUser reads the first row).
	 */
	private void saveUser(UserBean user) {
		// Reuses the stored row's id so that saveOrUpdate replaces that row instead of adding a
		// second user. For example, if the old row has id 1, the new user gets id 1.
		UserBean old = DBHelper.getCurrentUser(this);
		if (old != null) {
			user.setId(old.getId());
		}
		try {
			// A DbException is only logged; the uid and chat login below still go ahead.
			DBHelper.getInstance(this).getUserInfoDBUtils().saveOrUpdate(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Set on every path, including after binding, where thirdLogin already set it.
		TokenModel.getInstance().setUid(user.getUid());
		// The fan clubs go through the chat service under the user's chat name.
		EMChatManager.getInstance().login(user.getUsername(), user.getUid(), null);
	}

	private void toMain() {
		startActivity(new Intent(this, MainActivity.class));
		// finish removes the login page, so going back from the main screen does not return to it.
		finish();
	}
}
