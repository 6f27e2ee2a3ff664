/*
 * Shows another user's profile and lets the viewer report that user or send a friend request.
 * onCreate reads the int "type" extra: 0 looks the user up by uid and 1 looks them up by chat
 * username, each through a different POST endpoint using xUtils HttpUtils. On a "200" code the
 * callback fills the header views, and only the uid path also fills the list of published
 * documents. The logged-in user decides whether the report menu and the add-friend button are
 * hidden on one's own profile. The progressDialog field is shared: showDialog and addFriend
 * replace it, and the callbacks dismiss whichever dialog it holds at that moment.
 */
package com.dorrobex.A6971778607788.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.PublishAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.NoScrollBarListView;
import com.dorrobex.A6971778607788.easemob.DemoHXSDKHelper;
import com.dorrobex.A6971778607788.easemob.applib.controller.HXSDKHelper;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.easemob.chatui.utils.UserUtils;
import com.dorrobex.A6971778607788.javabean.MyPublishEntity;
import com.dorrobex.A6971778607788.javabean.PersonalUserEntity;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.IntegralParseUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.easemob.chat.EMContactManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看个人信息页
 */
public class PersonalActivity extends BaseActivity {

	@ViewInject(R.id.ac_personal_back)
	private ImageView ac_personal_back;
	@ViewInject(R.id.ac_personal_menu)
	private TextView ac_personal_menu;
	@ViewInject(R.id.ac_personal_sex)
	private ImageView ac_personal_sex;
	@ViewInject(R.id.ac_personal_uname)
	private TextView ac_personal_uname;
	@ViewInject(R.id.ac_personal_level_img)
	private ImageView ac_personal_level_img;
	@ViewInject(R.id.ac_personal_level)
	private TextView ac_personal_level;
	@ViewInject(R.id.ac_personal_sign)
	private TextView ac_personal_sign;
	@ViewInject(R.id.ac_personal_country)
	private TextView ac_personal_country;
	@ViewInject(R.id.ac_personal_certification)
	private TextView ac_personal_certification;
	@ViewInject(R.id.ac_personal_attention)
	private TextView ac_personal_attention;
	@ViewInject(R.id.ac_personal_fans)
	private TextView ac_personal_fans;
	@ViewInject(R.id.ac_personal_addfriend)
	private Button ac_personal_addfriend;
	@ViewInject(R.id.ac_personal_list)
	private NoScrollBarListView ac_personal_list;
	@ViewInject(R.id.ac_personal_icon)
	private CircleImageView ac_personal_icon;
	@ViewInject(R.id.ac_personal_more)
	private TextView ac_personal_more;
	@ViewInject(R.id.ac_personal_layout_attention)
	private LinearLayout ac_personal_layout_attention;
	@ViewInject(R.id.ac_personal_layout_fans)
	private LinearLayout ac_personal_layout_fans;
	
	/**
	 * Logged-in user. It is compared with the viewed uid to hide self-actions, and it is the
	 * reporter uid in a report.
	 */
	private UserBean user;
	/**
	 * Viewed user's uid. It comes from the intent on type 0 and from the response on type 1, and
	 * it is passed to the attention and fans screens and sent as by_uid in a report.
	 */
	private String uid;
	/**
	 * Viewed user's chat id, which addFriend targets. It comes from the intent on type 1 and from
	 * getHuanxin_id() on type 0.
	 */
	private String username;
	private String nickname;
	/**
	 * Set only on the type 1 path, and forwarded to PersonalMessageActivity by seeMore.
	 */
	private String score;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Any other value sends no request, so the profile stays unfilled.
	 */
	private int type; //0表示传过来的是uid，1表示传过来的是username（环信id）
	private List<MyPublishEntity> list_document;
	private PublishAdapter adapter;
	
	/**
	 * Each show replaces this reference, so a later callback dismisses the most recently shown
	 * progress dialog.
	 */
	private CustomProgressDialog progressDialog;
	/**
	 * Report dialog, created once here and re-populated by each showMenu call.
	 */
	private AlertDialog dialog;
	/**
	 * Set only by the uid lookup. seeMore forwards it as "user" when type is 0.
	 */
	private PersonalUserEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		ViewUtils.inject(this);
		
		// Defaults to 0, the uid lookup, when the extra is absent.
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			uid = getIntent().getStringExtra("uid");
			LogUtils.i("---uid--"+uid);
			getUserInfoByUid(uid);
		} else if (type == 1) {
			username = getIntent().getStringExtra("username");
			LogUtils.i("---username--"+username);
			getUserInfoByUsername(username);
		}
		
		// Although this is read after the requests start, their callbacks run on the UI thread
		// after onCreate returns, so user is set before any uid comparison.
		user = RDApplication.getUserInfo(this);
	
		dialog = new AlertDialog.Builder(this).create();
	}
	
	/**
	 * 根据返回的uid获取用户信息
	 * @param uid
	 */
	private void getUserInfoByUid(String uid) {
		// The dialog must exist before sending, because both callbacks call isShowing on it.
		showDialog();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.shop.example/api/user/GetUidInfo", params, 
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ToastUtils.showToast(PersonalActivity.this, "服务器正忙，请稍后再试。。。");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						LogUtils.i("----personal--->"+info.result);
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(info.result);
							if (object != null) {
								// The code is compared as the string "200". Any other code only
								// dismisses the dialog, while a missing key throws JSONException,
								// which is caught below and printed.
								if ("200".equals(object.getString("code"))) {
									JSONObject data = object.getJSONObject("data");
									entity = FjsonUtil.parseObject(data.getJSONObject("user").toString(), PersonalUserEntity.class);
									// The entity is assigned before setData2ViewByUid reads it.
									// The header is filled before the document array is parsed, so
									// a bad array still leaves the header shown.
									setData2ViewByUid();
									list_document = FjsonUtil.parseArray(data.getJSONArray("document").toString(), MyPublishEntity.class);
									// The adapter is built once and reused, and setData replaces
									// its rows on each response.
									if (adapter == null) {
										adapter = new PublishAdapter(PersonalActivity.this);
									}
									adapter.setData(list_document, 0);
									ac_personal_list.setAdapter(adapter);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 根据返回的username获取用户信息
	 * @param username
	 */
	private void getUserInfoByUsername(String username) {
		showDialog();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.shop.example/api/user/GetUserInfo", params, 
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ToastUtils.showToast(PersonalActivity.this, "服务器正忙，请稍后再试。。。");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						LogUtils.i("----personal--->"+info.result);
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						
						try {
							JSONObject object = new JSONObject(info.result);
							if (object != null) {
								if ("200".equals(object.getString("code"))) {
									JSONObject data = object.getJSONObject("data");
									// These values go into fields so that later clicks (attention,
									// fans, report, seeMore) use them, while username keeps the
									// value from the intent.
									uid = data.getString("uid");
									nickname = data.getString("nickname");
									String avatar = data.getString("avatar");
									score = data.getString("score");
									
									// This response carries no document array, so the list stays
									// empty on the type 1 path.
									setData2ViewByUsername(uid, nickname, avatar, score);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	private void setData2ViewByUid() {
		String userid = entity.getUid();
		// On one's own profile the report menu and add-friend button are hidden; otherwise they
		// are shown.
		if (userid.equals(user.getUid())) {
			ac_personal_menu.setVisibility(View.GONE);
			ac_personal_addfriend.setVisibility(View.GONE);
		} else {
			ac_personal_menu.setVisibility(View.VISIBLE);
			ac_personal_addfriend.setVisibility(View.VISIBLE);
		}
		username = entity.getHuanxin_id();
		nickname = entity.getNickname();
		ac_personal_uname.setText(nickname);
		ac_personal_level_img.setImageResource(IntegralParseUtils.getIntegralIcon(entity.getScore()));
		ac_personal_level.setText(IntegralParseUtils.parseIntegral(entity.getScore()));
		ac_personal_sign.setText(entity.getSign());
		ac_personal_country.setText(entity.getArea());
		// Certification text is always cleared.
		ac_personal_certification.setText("");
		// The sex code is parsed as an int: 0 hides the icon, 1 shows it unselected and 2 shows it
		// selected, leaving the look to the drawable's selected state. Other numbers leave the
		// icon as laid out.
		int sex = Integer.parseInt(entity.getSex());
		switch (sex) {
		case 0:
			ac_personal_sex.setVisibility(View.GONE);
			break;
		case 1:
			ac_personal_sex.setVisibility(View.VISIBLE);
			ac_personal_sex.setSelected(false);
			break;
		case 2:
			ac_personal_sex.setVisibility(View.VISIBLE);
			ac_personal_sex.setSelected(true);
			break;
		default:
			break;
		}
		
		String avatar = entity.getAvatar();
		if(!TextUtils.isEmpty(avatar)){
			// The avatar path is resolved through EmojParseUtils.parseAvatar before loading, and
			// the default drawable covers both loading and error.
			Picasso.with(this).load(EmojParseUtils.parseAvatar(avatar)).
			error(R.drawable.avatar_)
			.placeholder(R.drawable.avatar_)
			.into(ac_personal_icon);
		} else {
			ac_personal_icon.setImageResource(R.drawable.avatar_);
		}
	}
	
	/**
	 * Type 1 counterpart of setData2ViewByUid that fills only name, level and avatar, because that
	 * response has no sign, area or sex.
	 */
	private void setData2ViewByUsername(String uid, String nickname, String avatar, String score) {
		if (uid.equals(user.getUid())) {
			ac_personal_menu.setVisibility(View.GONE);
			ac_personal_addfriend.setVisibility(View.GONE);
		} else {
			ac_personal_menu.setVisibility(View.VISIBLE);
			ac_personal_addfriend.setVisibility(View.VISIBLE);
		}
		ac_personal_uname.setText(nickname);
		ac_personal_level_img.setImageResource(IntegralParseUtils.getIntegralIcon(score));
		ac_personal_level.setText(IntegralParseUtils.parseIntegral(score));
		
		if(!TextUtils.isEmpty(avatar)){
			Picasso.with(this).load(EmojParseUtils.parseAvatar(avatar)).
			error(R.drawable.avatar_)
			.placeholder(R.drawable.avatar_)
			.into(ac_personal_icon);
		} else {
			ac_personal_icon.setImageResource(R.drawable.avatar_);
		}
	}
	
	@OnClick({R.id.ac_personal_menu})
	public void showMenu(View v) {
		// The content is set again on the window after show(), so initContentView must run
		// afterwards, since dialog.findViewById searches that window content.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_content, null);
		dialog.setView(layout);
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_content);
		initContentView();
	}
	
	private void initContentView() {
		final EditText dialog_et = (EditText) dialog.findViewById(R.id.dialog_content_et);
		Button dialog_sure = (Button) dialog.findViewById(R.id.dialog_content_sure);
		dialog_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog closes first, even when the text is empty, in which case only a toast
				// follows.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				
				String content = dialog_et.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					showDialog();
					RequestParams params = new RequestParams();
					// The report sends the reporter uid, the reported uid as by_uid, the text, and
					// is_group "0", with the result handled by ReportCallBack.
					params.addBodyParameter("uid", user.getUid());
					params.addBodyParameter("by_uid", uid);
					params.addBodyParameter("content", content);
					params.addBodyParameter("is_group", "0");
					
					httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.shop.example/api/settings/Report", params, 
							new ReportCallBack());
				} else {
					ToastUtils.showToast(PersonalActivity.this, "举报内容不能为空");
				}
			}
		});
		
		Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_content_cancel);
		dialog_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
	
	@OnClick({R.id.ac_personal_layout_attention})
	private void attention(View v) {
		// type is sent as a String, "1" here for the followed list and "2" in fans.
		Intent intent = new Intent(this, PersonalAttentionActivity.class);
		intent.putExtra("uid", uid); //关注或粉丝的人的uid
		intent.putExtra("type", "1");
		startActivity(intent);
	}
	
	@OnClick({R.id.ac_personal_layout_fans})
	private void fans(View v) {
		Intent intent = new Intent(this, PersonalAttentionActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("type", "2");
		startActivity(intent);
	}
	
	/**
	 * The checks run in order: the own username first, then existing contacts, with a separate
	 * message when the contact is also blacklisted. Each rejection opens the chat UI's AlertDialog
	 * activity with a "msg" extra. The request itself is sent later from initReasonDialog.
	 */
	@OnClick({R.id.ac_personal_addfriend})
	private void addFriend(View v) {
		// 不能添加自己
		if (RDApplication.getInstance().getUserName().equals(username)) {
			startActivity(new Intent(this, com.dorrobex.A6971778607788.easemob.chatui.activity.AlertDialog.class).putExtra("msg", getString(R.string.not_add_myself)));
			return;
		}

		if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().containsKey(username)) {
			// 提示已在好友列表中(在黑名单列表里)，无需申请
			if (EMContactManager.getInstance().getBlackListUsernames().contains(username)) {
				startActivity(new Intent(this, com.dorrobex.A6971778607788.easemob.chatui.activity.AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
				return;
			}
			startActivity(new Intent(this, com.dorrobex.A6971778607788.easemob.chatui.activity.AlertDialog.class).putExtra("msg", getString(R.string.This_user_is_already_your_friend)));
			return;
		}
		// This progress dialog sits under the reason dialog and stays open until the sure or
		// cancel path dismisses it.
		progressDialog = CustomProgressDialog.createDialog(this, true)
				.setMessage(getResources().getString(R.string.Is_sending_a_request));
		progressDialog.show();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reason, null);
		// This local dialog shadows the report-dialog field, and a new one is built on each click.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(layout);
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_reason);
		// It must run after the window content is set, so that the findViewById lookups find the
		// reason views.
		initReasonDialog(dialog, nickname, username);
		
	}
	
	private void initReasonDialog(final AlertDialog dialog, String nickname, final String username) {
		TextView reason_dialog_title = (TextView) dialog.findViewById(R.id.reason_dialog_title);
		reason_dialog_title.setText(nickname);
		final EditText reason_dialog_et = (EditText) dialog.findViewById(R.id.reason_dialog_et);
		
		Button reason_dialog_sure = (Button) dialog.findViewById(R.id.reason_dialog_sure);
		reason_dialog_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The reason dialog closes first, and the progress dialog stays open until the
				// worker thread finishes.
				dialog.dismiss();
				// addContact runs on a new thread, and every UI change from that thread goes
				// through runOnUiThread.
				new Thread(new Runnable() {
					public void run() {
						try {
							String reason = reason_dialog_et.getText().toString();
							LogUtils.i("==reason=="+reason);
							// An empty reason sends nothing; it only toasts and closes the
							// progress dialog.
							if (TextUtils.isEmpty(reason)) {
								runOnUiThread(new Runnable() {
									public void run() {
								ToastUtils.showToast(PersonalActivity.this, "理由不能为空");
								progressDialog.dismiss();
									}
								});
							} else {
								// The request message is "<own nick>:<reason>", so the nick "Ann"
								// with the reason "hi" gives "Ann:hi".
								String s = UserUtils.getCurrentUserNick(PersonalActivity.this) + ":" + reason;
								LogUtils.i("--reason--"+s);
								EMContactManager.getInstance().addContact(username, s);
								runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										ToastUtils.showToast(PersonalActivity.this, getResources().getString(R.string.send_successful));
									}
								});
							}
							
						} catch (final Exception e) {
							// Any exception from the thread body ends here, and its message is
							// appended to the failure text.
							runOnUiThread(new Runnable() {
								public void run() {
									progressDialog.dismiss();
									ToastUtils.showToast(PersonalActivity.this, getResources().getString(R.string.Request_add_buddy_failure) + e.getMessage());
								}
							});
						}
					}
				}).start();
			}
		});
		
		Button reason_dialog_cancel = (Button) dialog.findViewById(R.id.reason_dialog_cancel);
		reason_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel closes both the progress dialog from addFriend and the reason dialog.
				progressDialog.dismiss();
				dialog.dismiss();
			}
		});
	}
	
	@OnClick({R.id.ac_personal_more})
	private void seeMore(View v) {
		Intent intent = new Intent(this, PersonalMessageActivity.class);
		// Type 0 forwards the whole entity, while type 1 forwards only nickname and score, because
		// that path has no entity.
		if (type == 0) {
			intent.putExtra("type", 0);
			intent.putExtra("user", entity);
		} else if (type == 1) {
			intent.putExtra("type", 1);
			intent.putExtra("nickname", nickname);
			intent.putExtra("score", score);
		}
		startActivity(intent);
	}
	
	@Override
	@OnClick({R.id.ac_personal_back})
	public void back(View v) {
		finish();
	}
	
	private void showDialog(){
		// A fresh dialog is built on each call and replaces the shared field.
		progressDialog = CustomProgressDialog.createDialog(this, true);
		progressDialog.show();
	}
	
	/**
	 * Back dismisses a showing progress dialog, finishes and reports the key as unhandled. This
	 * relies on progressDialog already existing, which showDialog in onCreate ensures for types 0
	 * and 1.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (progressDialog.isShowing()) {
            	progressDialog.dismiss();
            } 
            finish();
            isReturn = false;
        } else {
        	isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }
	
	/**
	 * Handles the report response. Success dismisses the progress dialog and toasts either a
	 * confirmation or the server's "message" text.
	 */
	class ReportCallBack extends RequestCallBack<String> {

		private JSONObject object;

		@Override
		public void onFailure(HttpException error, String msg) {
			ToastUtils.showToast(PersonalActivity.this, "服务器正忙，请稍后再试。。。");
		}

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			LogUtils.i("---举报---"+info.result);
			
			try {
				object = new JSONObject(info.result);
				if (object != null) {
					// Any code other than "200" shows the server's "message" field, and a missing
					// field throws JSONException, which is caught below.
					if (object.getString("code").equals("200")) {
						ToastUtils.showToast(PersonalActivity.this, "举报信息已提交！");
					} else {
						ToastUtils.showToast(PersonalActivity.this,
								object.getString("message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
