/*
 * Shows the members of one chat group, sorted by a header letter, and lets the user open a
 * member's profile by tapping a row. The group owner also gets a long-press action that removes a
 * member in two steps: first an HTTP POST to the app server, then, if the server answers with code
 * "200", a removal through the chat SDK's group manager on a worker thread, after which the row is
 * dropped from the list. The fields group and members are filled by getGroupContacts and read by
 * both the adapter and the listeners, so onCreate must call it before initAdapter and
 * initListener.
 */
package com.dorrobex.A6971778607788.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.PersonalActivity;
import com.dorrobex.A6971778607788.easemob.chatui.adapter.GroupContactAdapter;
import com.dorrobex.A6971778607788.easemob.chatui.utils.UserUtils;
import com.dorrobex.A6971778607788.easemob.chatui.widget.Sidebar;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.NetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员列表
 * 
 */
public class GroupContactsActivity extends BaseActivity {
	private Sidebar sidebar;
	/**
	 * Built on the members list, so refreshMembers can remove an entry and then notify this
	 * adapter.
	 */
	protected GroupContactAdapter contactAdapter;
	private ListView listView;
	private String groupId;
	private EMGroup group;
	/**
	 * A sorted copy of the group's member names; list positions map directly to indices here.
	 */
	private List<String> members;
	/**
	 * Created once in onCreate and reused for every removal confirmation.
	 */
	private android.app.AlertDialog dialog;
	/**
	 * The name from the most recent long-press.
	 */
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contact_no_checkbox);
		// Intent extra "groupId" selects which group is looked up in getGroupContacts.
		groupId = getIntent().getStringExtra("groupId");
		dialog = new android.app.AlertDialog.Builder(this).create();

		TextView tv_contact_details = (TextView) findViewById(R.id.tv_contact_details);
		tv_contact_details.setText(getResources().getString(R.string.group_child));
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// 设置sidebar不可点击
		sidebar.setClickable(false);
		// 获取群成员列表
		getGroupContacts();
	
		// Runs after getGroupContacts because it needs members, and initListener needs group.
		initAdapter();
		initListener();
	}

	private void initListener() {
		//单击（判断用户信息）
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String username = (String) parent.getAdapter().getItem(position);
				// If no user id is found for the name, the profile screen is opened in type 1 with
				// the username instead of type 0 with the uid.
				String uid = UserUtils.getUserId(GroupContactsActivity.this, username);
				if (!TextUtils.isEmpty(uid)) {
					startActivity(new Intent(GroupContactsActivity.this, PersonalActivity.class).putExtra("type", 0).putExtra("uid", uid));
				} else {
					startActivity(new Intent(GroupContactsActivity.this, PersonalActivity.class).putExtra("type", 1).putExtra("username", username));
				}
			}
		});

		//群主长按删除人
		if ((group.getOwner()).equals(EMChatManager.getInstance().getCurrentUser())) {
			// Only registered when the current user owns the group, so other members have no
			// long-press action.
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					username = (String) parent.getAdapter().getItem(position);
					String notDeleteMyselfMsg = getResources().getString(R.string.not_delete_myself);
					if (!NetUtils.hasNetwork(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
					}
					// Long-pressing your own name shows a message screen instead of offering
					// removal.
					if (EMChatManager.getInstance().getCurrentUser().equals(username)) {
						startActivity(new Intent(GroupContactsActivity.this, AlertDialog.class).putExtra("msg", notDeleteMyselfMsg));
					} else {
						deleteMembersDialog(username, position);
					}
					EMLog.d("group", "remove user from group:" + username);
					// Returning true consumes the long press, so the tap listener does not also
					// fire.
					return true;
				}
			});
		}
	}

	public void deleteMembersDialog(final String username, final int position) {
		dialog.setView(LayoutInflater.from(this).inflate(R.layout.dialog_delmembers, null));
		dialog.show();
		// The content is set after show(), and the buttons are looked up only after that, so
		// findViewById can find them in that layout.
		dialog.getWindow().setContentView(R.layout.dialog_delmembers);
		Button sure = (Button) dialog.findViewById(R.id.delmember_dialog_sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the owner's name as the request's uid, together with the member name and
				// the list position from the long-press.
				deleteGroupUserFromServer(groupId, group.getOwner(), username, position);
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.delmember_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	protected void deleteMembersFromGroup(final String username, final int position) {
		final ProgressDialog deleteDialog = new ProgressDialog(this);
		final String removingMsg = getResources().getString(R.string.Are_removed);
		final String deleteFailedMsg = getResources().getString(R.string.Delete_failed);
		deleteDialog.setMessage(removingMsg);
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		// The SDK removal call runs on a background thread, and every UI change is posted back
		// with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 删除被选中的成员
					EMGroupManager.getInstance().removeUserFromGroup(groupId, username);
					runOnUiThread(new Runnable() {
						public void run() {
							deleteDialog.dismiss();
							// Removes the row by the position captured at long-press time.
							refreshMembers(position);
						}
					});
				} catch (final Exception e) {
					deleteDialog.dismiss();
					runOnUiThread(new Runnable() {
						public void run() {
							// The failure text is followed directly by the exception message.
							Toast.makeText(getApplicationContext(), deleteFailedMsg + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	private void deleteGroupUserFromServer(String groupId, String uid, final String username, final int position) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", groupId);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("member", username);

		// The body fields are id (group), uid (owner) and member (name to remove).
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/group/Kicking", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("--群踢人--" + responseInfo.result);

				// The dialog closes on any HTTP success, before the body is parsed.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if(object!=null){
						// Only the string "200" leads to the SDK removal. If "code" is missing,
						// getString throws and the JSONException is only printed.
						if(object.getString("code").equals("200")){
							deleteMembersFromGroup(username, position);
						}else{
							ToastUtils.showToast(GroupContactsActivity.this, "删除失败！");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	private void refreshMembers(int position) {
		// Index-based removal from the same list the adapter displays.
		members.remove(position);
		contactAdapter.notifyDataSetChanged();
	}

	private void initAdapter() {
		contactAdapter = new GroupContactAdapter(this, R.layout.row_contact, groupId, members);
		listView.setAdapter(contactAdapter);
	}

	// 获取群成员列表
	private void getGroupContacts() {
		group = EMGroupManager.getInstance().getGroup(groupId);
		members = new ArrayList<String>();
		// Copies the names into a new list, so sorting and removal change only this list.
		members.addAll(group.getMembers());

		// Collections.sort is stable, so names that share a header keep their order from the
		// group.
		Collections.sort(members, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return (getUserHeader(lhs).compareTo(getUserHeader(rhs)));
			}
		});

	}

	/**
	 * Uses the nickname if there is one, otherwise the username. A leading digit gives "#"; for
	 * example "9lives" gives "#" even for the owner, because the digit check comes first. The
	 * owner otherwise gets "群主". Anyone else gets the lowercase first pinyin letter, e.g. "Alice"
	 * gives "a", and anything outside a to z gives "#". With String.compareTo, "#" sorts before
	 * the letters and "群主" after them.
	 */
	private String getUserHeader(String username) {
		String headerName = null;
		String nickname = UserUtils.getUserNick(GroupContactsActivity.this, username);
		if (!TextUtils.isEmpty(nickname)) {
			headerName = nickname;
		} else {
			headerName = username;
		}
		if (Character.isDigit(headerName.charAt(0))) {
			headerName = "#";
		} else if (username.equals(group.getOwner())) {
			headerName = "群主";
		} else {
			String headerStr = HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
			char header = headerStr.toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				headerName = "#";
			} else {
				headerName = "" + header;
			}
		}
		return headerName;
	}

	@Override
	public void back(View view) {
		// Reports RESULT_OK with an empty intent to the caller before closing.
		setResult(RESULT_OK, new Intent());
		finish();
	}

}
