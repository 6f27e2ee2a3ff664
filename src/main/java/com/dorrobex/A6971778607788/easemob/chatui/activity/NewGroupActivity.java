/*
 * Lets the user create a chat group from a name, an introduction, an optional icon and, when
 * started with type 0, a group kind. onCreate reads the "type" extra into typeInt, and typeInt
 * later picks the request's type value and the success prompt. The icon comes from the camera or
 * the gallery through a popup. onActivityResult decodes a downsampled bitmap, shows it and saves
 * it into the file field. save validates the name and posts to the server. A "200" reply then
 * drives createPublicGroup, updateGroupId2Server and addGroupUserFromServer in that order, each
 * step started from the previous one's success.
 */
package com.dorrobex.A6971778607788.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.MyPopupWindow;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.dorrobex.A6971778607788.utils.ImageCompressUtils;
import com.dorrobex.A6971778607788.utils.MyCommonUtil;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起群聊
 */
public class NewGroupActivity extends BaseActivity {
	private EditText groupNameEditText;
	private ProgressDialog progressDialog;
	private EditText introductionEditText;
	private ImageView groupIcon;
	/**
	 * Copied from RDApplication.width; a third of it is the target size passed to getScale when
	 * the icon is decoded.
	 */
	private int width;//屏幕宽度

	//弹窗相关
	private MyPopupWindow popupWindow;
	/**
	 * Static, so it is shared by every instance; each camera or photo press increments it, and
	 * onActivityResult rebuilds "temp"+num to find the capture, so the name matches only if no
	 * other press happens in between.
	 */
	private static int num = 0;
	private static String path = Environment
			.getExternalStorageDirectory().getAbsolutePath(); // 获取手机中SD卡的绝对路径

	private String imgPath;
	/**
	 * Compressed icon written in onActivityResult; stays null until an image is picked and is sent
	 * as "avatar" either way.
	 */
	private File file;
	private LinearLayout ll_type;
	private RadioGroup rg_group;
	private RadioButton rb_fensi,rb_gaoxiao,rb_gongsi;
	/**
	 * Comes from the "type" extra: 0 shows the kind selector, 1 is a plain group, and any other
	 * value skips both onCreate branches but is sent as type "1" by save.
	 */
	private int typeInt;
	private TextView group_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		ViewUtils.inject(this);

		typeInt = getIntent().getIntExtra("type", 1);
		width = RDApplication.width;
		group_title = (TextView)findViewById(R.id.group_title);
		groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
		introductionEditText = (EditText) findViewById(R.id.edit_group_introduction);
		groupIcon = (ImageView) findViewById(R.id.image_group_icon);
		ll_type = (LinearLayout)findViewById(R.id.ll_type);
		// rg_group and the radio buttons are looked up only in this branch, which is why save
		// reads rg_group only when typeInt is 0.
		if(typeInt == 0 ){
			//建群入驻
			group_title.setText("建群入驻");
			ll_type.setVisibility(View.VISIBLE);
			rb_fensi = (RadioButton)findViewById(R.id.rb_fensi);
			rb_gaoxiao = (RadioButton)findViewById(R.id.rb_gaoxiao);
			// Only rb_fensi stays visible and it is checked below, so the group always has a
			// selection in this mode.
			rb_gaoxiao.setVisibility(View.GONE);
			rb_gongsi = (RadioButton)findViewById(R.id.rb_gongsi);
			rb_gongsi.setVisibility(View.GONE);
			rg_group = (RadioGroup)findViewById(R.id.rg_group);
			rb_fensi.setChecked(true);
		}else if(typeInt == 1){
			//创建群聊
			group_title.setText("创建群组");
			ll_type.setVisibility(View.GONE);
		}
	}

	// 选择图片
	@OnClick(R.id.image_group_icon)
	private void chooseImage(View v) {
		//弹窗只创建一次
		if (popupWindow == null) {
			popupWindow = new MyPopupWindow(this, R.layout.pop_camer);
		}
		// Shown at the bottom centre of the group_contain view.
		popupWindow.showAtLocation(findViewById(R.id.group_contain),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@OnClick(R.id.iv_camera)
	public void camera(View v) {
		// Incremented before the name is built, so the file given to the camera and the one read
		// back in onActivityResult use the same number.
		num += 1;
		// 利用系统自带的相机应用:拍照
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(path, "temp" + num)));
		// Request code 0 matches case 0 in onActivityResult, which reads the photo from the
		// EXTRA_OUTPUT file.
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.iv_photo)
	public void photo(View v) {
		num += 1;
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// 如果要限制图片类型可以直接写如：image/jpeg 、 image/png等的类型所有类型则写 image/*
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(path, "temp" + num)));
		// Request code 1 matches case 1, which takes the picked image from data.getData() rather
		// than the temp file.
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.cancel)
	public void cancel(View v) {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("back", "requestCode:" + requestCode + ",resultCode:"
				+ resultCode);
		// 用户取消选择时没有图片可处理
		if (resultCode != RESULT_OK) {
			return;
		}
		// Any other request code leaves imgPath at its previous value and decodes that.
		switch (requestCode) {
			case 0:
				imgPath = new File(path, "temp" + num).getAbsolutePath();
				break;
			case 1:
				Uri uri = data.getData();
				// 调用方法将Uri转换为路径
				imgPath = changeUriToPath(uri);
				break;
			default:
				break;
		}

		//解析图片
		int scale = MyCommonUtil.getScale(
				getApplicationContext(), imgPath, width/3);
		// With a scale of 4, BitmapFactory decodes a 4000-pixel-wide photo at 1000 pixels wide,
		// keeping memory low for a small icon.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		FileInputStream fis;
		// Any failure, such as a missing file or a bad decode, is only printed; the icon and file
		// keep their previous values.
		try {
			fis = new FileInputStream(imgPath);
			Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
					fis.getFD(), null, options);

			groupIcon.setImageBitmap(bitmap);
			popupWindow.dismiss();//选择图片之后关闭弹窗
			//把bitmap转换成file
			LogUtils.i("=====111====");
			// This file is the one uploaded as "avatar" by createGroup2Server.
			file = ImageCompressUtils.saveBitmapToFile(bitmap, getFilesDir()+"/imgFiles");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves a media content Uri to a file path by reading the DATA column of the first row;
	 * managedQuery lets the activity manage the cursor's lifecycle.
	 */
	private String changeUriToPath(Uri uri){
		// 将Uri转换为在SD中的真实路径
		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor actualImageCursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualImageCursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualImageCursor.moveToFirst();
		return actualImageCursor
				.getString(actual_image_column_index);
	}

	/**
	 * @param view 点击创建群组
	 */
	public void save(View view) {
		String groupNameEmpty = getResources().getString(R.string.Group_name_cannot_be_empty);
		final String uid = DBHelper.getCurrentUser(this).getUsername();
		String name = groupNameEditText.getText().toString();
		String describe = introductionEditText.getText().toString();
		String type = null;
		// Mode 0 maps the checked button to a type string; every other mode sends "1".
		if(typeInt == 0 ){
			//建群入驻
			//粉丝群:type:2
			int checkedButtonId = rg_group.getCheckedRadioButtonId();
			// Only rb_fensi maps to "2"; any other checked id leaves type null.
			switch (checkedButtonId){
				case R.id.rb_fensi:
					type = "2";
					break;
				default:
					break;
			}

		}else {
			//创建群聊
			type = "1";

		}

		// An empty name opens the AlertDialog activity with the message and sends no request.
		if (TextUtils.isEmpty(name)) {
			Intent intent = new Intent(NewGroupActivity.this, AlertDialog.class);
			intent.putExtra("msg", groupNameEmpty);
			startActivity(intent);
			return;
		}

		createGroup2Server(uid, name, describe, type);
	}

	//在群管家创建群
	private void createGroup2Server(String uid, String name, String describe, String type){
		// Sends the creator, name, description, icon file, type and a fixed android flag of "1" to
		// the group server.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("uid",uid);
		requestParams.addBodyParameter("name",name);
		requestParams.addBodyParameter("describe",describe);
		requestParams.addBodyParameter("avatar",file);
		requestParams.addBodyParameter("type",type);
		requestParams.addBodyParameter("android", "1");
		LogUtils.i("--type--"+type+"--uid--"+uid+"--name--"+name+"--describe--"+describe+"--avatar--"+file);
		// On code "200" the reply's data is the server group id and the flow continues in the chat
		// SDK; "203" shows Group_only_one and closes the screen; other codes and HTTP failures
		// show nothing.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/group/CreateGroup", requestParams, new RequestCallBack<String>() {
			@Override
			public void  onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---建群---"+responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if(jsonObject != null){
						String code = jsonObject.getString("code");
						if("200".equals(code)){//创建群成功
							String groupServerId = jsonObject.getString("data");
							//环信创建群
							createPublicGroup(groupServerId);
						}else if("203".equals(code)){//创建群失败
							String groupOnlyOneMsg = getResources().getString(R.string.Group_only_one);
							Intent intent = new Intent(NewGroupActivity.this, AlertDialog.class);
							intent.putExtra("msg", groupOnlyOneMsg);
							startActivity(intent);

							finish();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
			}
		});

	}

	/**
	 * Links the server group id to the chat SDK group id and the owner's username, then adds the
	 * owner as a member on success.
	 */
	private void updateGroupId2Server(String groupServerId, final String groupId, final String username) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("id",groupServerId);
		requestParams.addBodyParameter("root_uid",username);
		requestParams.addBodyParameter("huanxin_id",groupId);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/group/UpdateIdNew", requestParams, new RequestCallBack<String>() {
			@Override
			public void  onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---修改群id---"+responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");
					if(code.equals("200")){
						// Mode 0 shows the Group_check message as a dialog, other modes a toast;
						// both then add the creator.
						if(typeInt == 0 ){
							//群入驻
							String msg = getResources().getString(R.string.Group_check);
							Intent intent = new Intent(NewGroupActivity.this, AlertDialog.class);
							intent.putExtra("msg", msg);
							startActivity(intent);
						}else {
							ToastUtils.showToast(NewGroupActivity.this,"创建群成功");
						}
						addGroupUserFromServer(groupId, username);
					}else{
						ToastUtils.showToast(NewGroupActivity.this,"创建群失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.showToast(NewGroupActivity.this, "服务器异常，请稍后再试。。。");
			}
		});
	}

	/**
	 * 创建公开群
	 * 
	 * @param groupServerId
	 */

	private void createPublicGroup(final String groupServerId) {
		// Shows a progress dialog that touches outside it cannot close, then runs the chat SDK
		// call off the main thread because it blocks.
		String creatingMsg = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String createFailedMsg = getResources().getString(R.string.Failed_to_create_groups);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(creatingMsg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {

				// The name is read again from the field and trimmed here, while save sent it
				// untrimmed to the server.
				String groupName = groupNameEditText.getText().toString().trim();
				String desc = introductionEditText.getText().toString();


				try {
					// 创建公开群
					EMGroup group = EMGroupManager.getInstance().createPublicGroup(groupName, desc, null, true, 200);
					// Dialog and finish must run on the main thread, so they are posted; the
					// worker thread goes on to update the server after the screen closes.
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							finish();
						}
					});

					//环信创建群后，修改服务器群id成功，把环信id加入群
					String username = DBHelper.getCurrentUser(NewGroupActivity.this).getUsername();//服务器群主id
					//环信创建群的id
					String groupId = group.getGroupId();
					LogUtils.i("===username==="+username+"===groupId==="+groupId);
					// Started from the worker thread; the HTTP request runs asynchronously and
					// reports through its callbacks.
					updateGroupId2Server(groupServerId, groupId, username);

				} catch (final EaseMobException e) {
					// On failure the dialog is dismissed and the SDK message is appended to the
					// failure text; the screen stays open.
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(NewGroupActivity.this, createFailedMsg + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}

			}
		}).start();
	}

	/**
	 * Posts the chat SDK group id as "id" and the creator's username as "uid", then reports the
	 * result with a toast.
	 */
	private void addGroupUserFromServer(String groupId, String username){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("id",groupId);
		requestParams.addBodyParameter("uid",username);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/group/AddGroup", requestParams, new RequestCallBack<String>() {
			@Override
			public void  onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("--群加人--"+responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if(jsonObject != null){

						String code = jsonObject.getString("code");
						if(code.equals("200")){
							ToastUtils.showToast(NewGroupActivity.this, "添加成功");
						}else{
							ToastUtils.showToast(NewGroupActivity.this, "添加失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.showToast(NewGroupActivity.this, "服务器异常，请稍后再试。。。");
			}
		});

	}
	@Override
	public void back(View view) {
		// Closes the screen without creating anything.
		finish();
	}
}
