/*
 * Shows and edits the signed-in user's own profile. Nickname, tags and avatar from the stored user
 * appear at once, and a PERSONAL_UID request then overwrites them and fills in sex, age, area and
 * signature. Each editable row opens a dialog, either edit for free text or the sex list, and both
 * end in update, which posts one field to that row's URL with an UpdateCallBack for the field. A
 * picked image is decoded, saved to a file and uploaded the same way. UpdateCallBack shows the
 * value the server returns, and tags come back from TagActivity only.
 */
package com.dorrobex.A6971778607788.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.interfacefile.InterfaceApi;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.dorrobex.A6971778607788.utils.ImageCompressUtils;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料: the signed-in user's own profile. Avatar, nickname, sex, age, area and signature are changed
 * through InterfaceApi's UPDATE_* endpoints; the tags row opens TagActivity, the QR row MyDecodeActivity.
 */
public class UserMessageActivity extends BaseActivity {

	/**
	 * Request code for the image picker, answered with RESULT_OK and a content URI.
	 */
	private static final int PICK_AVATAR = 1;
	/**
	 * Request code for TagActivity; onActivityResult also requires a result code of 101.
	 */
	private static final int EDIT_TAGS = 101;
	/**
	 * The index is the sex code: 0 保密, 1 男, 2 女. editSex sends the index and sexText maps a code
	 * back.
	 */
	private static final String[] SEX = { "保密", "男", "女" };

	@ViewInject(R.id.ac_person_icon_img)
	private CircleImageView ac_person_icon_img;
	@ViewInject(R.id.ac_person_uname_tv)
	private TextView ac_person_uname_tv;
	@ViewInject(R.id.ac_person_sex_tv)
	private TextView ac_person_sex_tv;
	@ViewInject(R.id.ac_person_age_tv)
	private TextView ac_person_age_tv;
	@ViewInject(R.id.ac_person_country_tv)
	private TextView ac_person_country_tv;
	@ViewInject(R.id.ac_person_qm_tv)
	private TextView ac_person_qm_tv;
	@ViewInject(R.id.ac_person_bq_tv)
	private TextView ac_person_bq_tv;

	/**
	 * The stored user. UpdateCallBack changes it in place, and saveUser writes it back.
	 */
	private UserBean user;
	private HttpUtils httpUtils = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermessage);
		ViewUtils.inject(this);
		// A signed-in user is required, since its fields are read directly below.
		user = RDApplication.getUserInfo(this);
		ac_person_uname_tv.setText(user.getNickname());
		ac_person_bq_tv.setText(user.getTags());
		showAvatar(user.getAvatar());
		// Stored values show first; the server's answer then replaces them.
		getUserInfo();
	}

	/** The fields that the stored user does not hold (sex, age, area, signature) come from the server. */
	private void getUserInfo() {
		RequestParams params = new RequestParams();
		// A plain RequestParams holding only uid, not the shared params of
		// RequestParamsUtils.getParams.
		params.addBodyParameter("uid", user.getUid());
		httpUtils.send(HttpRequest.HttpMethod.POST, InterfaceApi.PERSONAL_UID, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JSONObject object = new JSONObject(info.result);
					if ("200".equals(object.getString("code"))) {
						// The profile sits under data.user in the reply.
						JSONObject data = object.getJSONObject("data").getJSONObject("user");
						ac_person_uname_tv.setText(data.getString("nickname"));
						// The sex code is shown as text through sexText.
						ac_person_sex_tv.setText(sexText(data.getString("sex")));
						ac_person_age_tv.setText(data.getString("age"));
						ac_person_country_tv.setText(data.getString("area"));
						ac_person_qm_tv.setText(data.getString("sign"));
						ac_person_bq_tv.setText(data.getString("tags"));
					} else {
						ToastUtils.showToast(UserMessageActivity.this, object.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToast(UserMessageActivity.this, "服务器正忙，请稍后再试。。。");
			}
		});
	}

	@OnClick(R.id.ac_person_icon)
	public void pickAvatar(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_AVATAR);
	}

	@OnClick(R.id.ac_person_uname)
	public void editNickname(View v) {
		edit(getString(R.string.ac_person_username), ac_person_uname_tv, InputType.TYPE_CLASS_TEXT,
				InterfaceApi.UPDATE_NICKNAME, "nickname");
	}

	@OnClick(R.id.ac_person_sex)
	public void editSex(View v) {
		new AlertDialog.Builder(this).setTitle(R.string.ac_person_sex)
				.setItems(SEX, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the list position, sent as text. For example, picking 女 sends
						// "2".
						update(InterfaceApi.UPDATE_SEX, "sex", String.valueOf(which));
					}
				}).show();
	}

	@OnClick(R.id.ac_person_age)
	public void editAge(View v) {
		// The number input type brings up a numeric keyboard for age.
		edit(getString(R.string.ac_person_age), ac_person_age_tv, InputType.TYPE_CLASS_NUMBER,
				InterfaceApi.UPDATE_AGE, "age");
	}

	@OnClick(R.id.ac_person_country)
	public void editArea(View v) {
		edit(getString(R.string.ac_person_country), ac_person_country_tv, InputType.TYPE_CLASS_TEXT,
				InterfaceApi.UPDATE_AREA, "area");
	}

	@OnClick(R.id.ac_person_qm)
	public void editSign(View v) {
		edit(getString(R.string.ac_person_qm), ac_person_qm_tv, InputType.TYPE_CLASS_TEXT,
				InterfaceApi.UPDATE_SIGN, "sign");
	}

	@OnClick(R.id.ac_person_bq)
	public void editTags(View v) {
		Intent intent = new Intent(this, TagActivity.class);
		// The current tags text goes to TagActivity, which answers 101 with a tags extra.
		intent.putExtra("tags", ac_person_bq_tv.getText().toString());
		startActivityForResult(intent, EDIT_TAGS);
	}

	@OnClick(R.id.ac_person_decode)
	public void showDecode(View v) {
		Intent intent = new Intent(this, MyDecodeActivity.class);
		// The QR page gets the user's uid and avatar.
		intent.putExtra("uid", user.getUid());
		intent.putExtra("avatar", user.getAvatar());
		startActivity(intent);
	}

	/** A dialog with the field's text to change; its OK sends the new value. */
	private void edit(String title, TextView shown, int inputType, final String url, final String field) {
		final EditText editText = new EditText(this);
		editText.setInputType(inputType);
		// Prefilled with the shown text, so pressing OK without a change sends the same value
		// again.
		editText.setText(shown.getText());
		new AlertDialog.Builder(this).setTitle(title).setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sent even when empty; only outer spaces are removed.
						update(url, field, editText.getText().toString().trim());
					}
				}).setNegativeButton("取消", null).show();
	}

	private void update(String url, String field, String value) {
		RequestParams params = RequestParamsUtils.getParams();
		// Shared params plus one body field named after the profile field.
		params.addBodyParameter(field, value);
		// The field name tells the callback which view and user field to update.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new UpdateCallBack(field));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EDIT_TAGS && resultCode == 101) {
			// Tags are only shown here; no request is made from this page.
			ac_person_bq_tv.setText(data.getStringExtra("tags"));
		} else if (requestCode == PICK_AVATAR && resultCode == RESULT_OK && data != null) {
			try {
				// Any failure from here to the upload call, a null stream or bitmap included,
				// lands in the catch below.
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// The stream is closed once decoded, before the file is written.
				in.close();
				// The bitmap is saved under the app's files folder in imgFiles, and that file is
				// uploaded.
				File file = ImageCompressUtils.saveBitmapToFile(bitmap, getFilesDir() + "/imgFiles");
				RequestParams params = RequestParamsUtils.getParams();
				// Passed as a File, so the avatar goes up as a file part of the request.
				params.addBodyParameter("avatar", file);
				httpUtils.send(HttpRequest.HttpMethod.POST, InterfaceApi.UPDATE_AVATAR, params,
						new UpdateCallBack("avatar"));
			} catch (Exception e) {
				ToastUtils.showToast(this, "图片读取失败");
			}
		}
	}

	private void showAvatar(String avatar) {
		// An empty or null avatar shows the default image without loading anything.
		if (!TextUtils.isEmpty(avatar)) {
			// The default image also stands in while the avatar loads and when the load fails.
			Picasso.with(this).load(EmojParseUtils.parseAvatar(avatar)).error(R.drawable.avatar_)
					.placeholder(R.drawable.avatar_).into(ac_person_icon_img);
		} else {
			ac_person_icon_img.setImageResource(R.drawable.avatar_);
		}
	}

	private static String sexText(String sex) {
		// Any value other than "1" or "2", null included, shows 保密. For example, "2" gives 女.
		return "1".equals(sex) ? SEX[1] : "2".equals(sex) ? SEX[2] : SEX[0];
	}

	/** Shows the value the server kept (data); nickname and avatar are also kept in the stored user. */
	class UpdateCallBack extends RequestCallBack<String> {

		/**
		 * The field name picks which view to refresh and whether the stored user changes.
		 */
		private final String field;

		UpdateCallBack(String field) {
			this.field = field;
		}

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			try {
				JSONObject object = new JSONObject(info.result);
				if ("200".equals(object.getString("code"))) {
					// The server's data is taken as the new value, not the text the user typed.
					String value = object.getString("data");
					if ("nickname".equals(field)) {
						ac_person_uname_tv.setText(value);
						user.setNickname(value);
						// Nickname and avatar are written to the stored user; sex, age, area and
						// sign change only on screen.
						saveUser();
					} else if ("avatar".equals(field)) {
						showAvatar(value);
						user.setAvatar(value);
						saveUser();
					} else if ("sex".equals(field)) {
						ac_person_sex_tv.setText(sexText(value));
					} else if ("age".equals(field)) {
						ac_person_age_tv.setText(value);
					} else if ("area".equals(field)) {
						ac_person_country_tv.setText(value);
					} else if ("sign".equals(field)) {
						ac_person_qm_tv.setText(value);
					}
				}
				// The server's message is shown whatever the code is.
				ToastUtils.showToast(UserMessageActivity.this, object.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// On failure the view keeps its old value.
			ToastUtils.showToast(UserMessageActivity.this, "修改失败，请稍后再试。。。");
		}
	}

	private void saveUser() {
		try {
			// update keys on the row id the user object carried when it was read.
			DBHelper.getInstance(this).getUserInfoDBUtils().update(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
