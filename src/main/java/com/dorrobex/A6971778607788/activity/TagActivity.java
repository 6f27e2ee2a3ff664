/*
 * Lets the user choose profile tags and keeps the chosen Tag objects in list_tag, which is filled
 * by the initial "tags" extra, by taps on tags, and by the add dialog. A tap is passed through a
 * short worker thread to the main-thread handler, which swaps the tag's colours and adds it to
 * list_tag or removes it. Saving joins the selected entries with commas and posts them. On a "200"
 * code the string goes back to the caller and into the first stored UserBean. Leaving through
 * back() stores the current tag field locally without posting.
 */
package com.dorrobex.A6971778607788.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.Config;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.tagview.OnTagClickListener;
import com.dorrobex.A6971778607788.custom.tagview.Tag;
import com.dorrobex.A6971778607788.custom.tagview.TagView;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息中的标签
 * 
 * Screen for choosing profile tags: preset tags from Config.TAG_TEXT can be toggled, custom
 * tags added, and the selected ones posted as a comma-joined string.
 */
public class TagActivity extends Activity {
	@ViewInject(R.id.addtag)
	private Button addTag;
	@ViewInject(R.id.tagview)
	private TagView tagView;
	private AlertDialog dialog;
	@ViewInject(R.id.ac_bq_save)
	private Button ac_bq_save;
	/**
	 * Tags currently chosen. The string sent on save is built from this list in insertion order,
	 * keeping only entries whose isSelected is true.
	 */
	private List<Tag> list_tag = new ArrayList<Tag>();
	private StringBuilder builder = new StringBuilder();
	/**
	 * Starts as the comma-separated "tags" extra and then holds the string from the latest save.
	 * back() and updateUserInfo() store whatever it holds at that moment.
	 */
	private String tag;
	private String[] tags;
	private HttpUtils httpUtils = new HttpUtils();
	private RequestParams params = RequestParamsUtils.getParams();
	private CustomProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag);
		ViewUtils.inject(this);
		initDialog();
		tag = getIntent().getStringExtra("tags");
		// A null or empty extra shows every preset unselected. Otherwise the extra is split on
		// commas, and presets found in it start selected.
		if (tag != null && !tag.equals("")) {
			tags = tag.split(",");
			initTag(tags);
		} else {
			initEmptyTag();
		}
		initListener();
	}
	
	/**
	 * 添加空的标签
	 */
	private void initEmptyTag() {
		for (int i = 0; i < Config.TAG_TEXT.length; i++) {
			Tag tag = new Tag(Config.TAG_TEXT[i]);
			tag.isDeletable = false;
			tag.layoutBorderSize = 1;
			tag.radius = 0f;
			tag.isSelected = false;
			tagView.addTag(tag);
		}
	}
	
	/**
	 * Compares each preset with every entry by exact equals. For example, "a, b" splits into "a"
	 * and " b", so " b" matches no preset and is added by the second loop as a custom tag.
	 */
	private void initTag(String[] tags) {
		for (int i = 0; i < Config.TAG_TEXT.length; i++) {
			LogUtils.i("----i----"+i);
			Tag tag = new Tag(Config.TAG_TEXT[i]);
			tag.isDeletable = false;
			tag.layoutBorderSize = 1;
			tag.radius = 0f;
			for (int j = 0; j < tags.length; j++) {
				LogUtils.i("----j----"+j);
				LogUtils.i("----boolean----"+Config.TAG_TEXT[i].equals(tags[j]));
				if(Config.TAG_TEXT[i].equals(tags[j])) {
					tag.layoutColor = getResources().getColor(R.color.title);
					tag.tagTextColor = getResources().getColor(R.color.white);
					tag.isSelected = true;
					list_tag.add(tag);
				}
			}
			tagView.addTag(tag);
		}
		// The user's own tags (not presets) are shown selected too, so that a save keeps them.
		for (int j = 0; j < tags.length; j++) {
			// contains uses the same equals test as the preset loop, so each entry is handled
			// either there or here, never in both.
			if (!Arrays.asList(Config.TAG_TEXT).contains(tags[j])) {
				Tag tag = new Tag(tags[j]);
				tag.layoutColor = getResources().getColor(R.color.title);
				tag.tagTextColor = getResources().getColor(R.color.white);
				tag.layoutBorderSize = 1;
				tag.isSelected = true;
				tagView.addTag(tag);
				list_tag.add(tag);
			}
		}
	}

	private void initListener() {
		tagView.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public void onTagClick(final Tag tag, final int position) {
				// The state is read from the background colour, not from isSelected. White means
				// unselected and the title colour means selected; a tag with any other colour does
				// nothing on tap.
				if (tag.layoutColor == getResources().getColor(R.color.white)) {
					// Neither branch changes the tag here. The message carries the tag in obj, its
					// index in arg1, and the action in what (1 to select, 2 to deselect) to the
					// handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.obj = tag;
							message.arg1 = position;
							message.what = 1;
							handler.sendMessage(message);
						}
					}).start();
				} else if (tag.layoutColor == getResources().getColor(R.color.title)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							Message message = new Message();
							message.obj = tag;
							message.arg1 = position;
							message.what = 2;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
		});
	}
	
	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs there and
	 * both notifyTags and the list_tag changes happen on that thread. what 1 paints the tag at
	 * arg1 with the title colour and white text and adds it; what 2 reverses the colours and
	 * removes it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Tag tag = (Tag) msg.obj;
			if (msg.what == 1) {
				tag.isSelected = true;
				tagView.notifyTags(msg.arg1, getResources().getColor(R.color.title), getResources().getColor(R.color.white));
				list_tag.add(tag);
			} else if (msg.what == 2) {
				tag.isSelected = false;
				tagView.notifyTags(msg.arg1, getResources().getColor(R.color.white), getResources().getColor(R.color.title));
				// remove(Object) drops only the first element equal to this tag.
				list_tag.remove(tag);
			}
		};
	};
	
	@OnClick({R.id.addtag})
	public void addTag(View v) {
		// The layout is set on the dialog, and after show() the window content is replaced with a
		// new inflation of the same layout. initTagView then looks the buttons up in the dialog,
		// so it runs after that content is in place.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_tag, null);
		dialog.setView(layout);
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_tag);
		initTagView();
	}

	/**
	 * Runs on every add click and binds new listeners to the views of the current dialog content.
	 */
	private void initTagView() {
		final EditText tag_dialog_et = (EditText) dialog.findViewById(R.id.tag_dialog_et);
		Button tag_dialog_sure = (Button) dialog.findViewById(R.id.tag_dialog_sure);
		tag_dialog_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String tagString = tag_dialog_et.getText().toString();
				// Empty text shows a toast and keeps the dialog open. The text is not trimmed, so
				// a single space is accepted as a tag.
				if (!TextUtils.isEmpty(tagString)) {
					Tag tag = new Tag(tagString);
					tag.isDeletable = false;
					tag.layoutColor = getResources().getColor(R.color.title);
					tag.tagTextColor = getResources().getColor(R.color.white);
					tag.layoutBorderSize = 1;
					tag.layoutBorderColor = getResources().getColor(R.color.title);
					tag.radius = 0f;
					tag.isSelected = true;
					// A new custom tag starts selected with the title colour, so it is counted on
					// save and a tap deselects it.
					tagView.addTag(tag);
					list_tag.add(tag);
					dialog.dismiss();
				} else {
					Toast.makeText(TagActivity.this, "标签不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button tag_dialog_cancel = (Button) dialog.findViewById(R.id.tag_dialog_cancel);
		tag_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	public void initDialog() {
		dialog = new AlertDialog.Builder(this).create();
	}
	
	/**
	 * Writes the tag field into local storage before finishing. It does not post anything or set a
	 * result.
	 */
	public void back(View v) {
		updateUserInfo();
		finish();
	}
	
	/**
	 * 保存标签
	 * @param v
	 */
	@OnClick({R.id.ac_bq_save})
	public void save(View v) {
		// Clears builder, then joins the text of the selected entries with commas. For example,
		// selected "a" and "b" give "a,b". With nothing in list_tag the string is empty, and it is
		// still posted.
		if(list_tag != null || list_tag.size() > 0) {
			// Either callback of UpdateTagCallBack dismisses this progress dialog.
			showDialog();
			builder.setLength(0);
			for (int i = 0; i < list_tag.size(); i++) {
				if(list_tag.get(i).isSelected) {
					String text = list_tag.get(i).text;
					if(builder.length() == 0) {
						builder.append(text);
					} else {
						builder.append(","+text);
					}
				}
			}
			tag = builder.toString();
		} else {
			tag = "";
		}
		// Each save sends fresh params: the uid and this "tags" value only.
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("tags", tag);
		// The callback is given the exact string sent with this request, and that string is what
		// it returns to the caller.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/api/user/Tags", params, new UpdateTagCallBack(tag));
	}
	
	private void showDialog() {
		progressDialog = CustomProgressDialog.createDialog(this, true);
		progressDialog.show();
	}
	
	/**
	 * Loads the first UserBean row and writes it back, with its tags replaced when tag is not
	 * null. A DbException is only printed.
	 */
	public void updateUserInfo() {
		DbUtils dbUtils = DBHelper.getInstance(this).getUserInfoDBUtils();
		try {
			UserBean user = dbUtils.findFirst(UserBean.class);
			if(tag != null) {
				user.setTags(tag);
			}
			dbUtils.update(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	class UpdateTagCallBack extends RequestCallBack<String> {
		private String tag;
		public UpdateTagCallBack(String tag) {
			this.tag = tag;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("tags---->"+responseInfo.result);
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				JSONObject object = new JSONObject(responseInfo.result);
				String code = object.getString("code");
				// On code "200" the tags are returned to the caller with result code 101 and
				// stored locally before finish(). The server message is toasted in both cases. A
				// missing code or message field throws JSONException, which is only printed.
				if("200".equals(code)) {
					Intent intent = new Intent(TagActivity.this, UserMessageActivity.class);
					intent.putExtra("tags", tag);
					setResult(101, intent);
					updateUserInfo();
					finish();
				}
				ToastUtils.showToast(TagActivity.this, object.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The activity stays open with the selection unchanged, so the user can save again.
			ToastUtils.showToast(TagActivity.this, "修改失败，请稍后再试。。。");
		}
		
	}
}
