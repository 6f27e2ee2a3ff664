/*
 * Shows the contacts a user follows as rows with a round avatar and nickname, and handles follow
 * and unfollow. Tapping an avatar opens PersonalActivity for that row's uid. AttentionButtonClick
 * chooses an action from its TextView's selected state: unfollow runs deleteContact plus
 * invite-message cleanup, and follow runs addContacts. Unfollow works on two paths at once: a
 * worker thread removes the contact from the chat SDK, UserDao and the in-memory contact map,
 * while deleteContactFromServer posts to the server and, on code "200", drops the local row and
 * the list item. Worker threads post back through runOnUiThread, so the context must be an
 * Activity.
 */
package com.dorrobex.A6971778607788.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.PersonalActivity;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.DemoHXSDKHelper;
import com.dorrobex.A6971778607788.easemob.applib.controller.HXSDKHelper;
import com.dorrobex.A6971778607788.easemob.chatui.activity.AlertDialog;
import com.dorrobex.A6971778607788.easemob.chatui.db.InviteMessgeDao;
import com.dorrobex.A6971778607788.easemob.chatui.db.UserDao;
import com.dorrobex.A6971778607788.easemob.chatui.domain.ContactsEntity;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.easemob.chat.EMContactManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAttentionAdapter extends BaseAdapter {

	/**
	 * Created in the constructor and never reassigned, so it is never null; setData only changes
	 * its contents.
	 */
	private List<ContactsEntity> list;
	private Context context;
	/**
	 * Set by showDialog and dismissed by the addContacts callbacks.
	 */
	private CustomProgressDialog dialog;
	private HttpUtils httpUtils = new HttpUtils();

	public PersonalAttentionAdapter(Context context) {

		this.context = context;
		this.list = new ArrayList<ContactsEntity>();
	}

	/**
	 * Type 0 replaces the contents, as for a first page or refresh; any other type appends, as for
	 * a next page. Neither path calls notifyDataSetChanged, so the caller must call it to redraw.
	 */
	public void setData(List<ContactsEntity> list, int type) {
		if (type == 0) {
			this.list.clear();
			this.list.addAll(0, list);
		} else {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		LogUtils.i("-----adapter----" + list.size());
		return (list == null && list.size() <= 0) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null && list.size() <= 0) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (list == null && list.size() <= 0) ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and caches the child views only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_personal_attention_list, null);
			viewHolder = new ViewHolder();
			// 个人信息
			viewHolder.it_personal_attention_icon = (CircleImageView) convertView
					.findViewById(R.id.it_personal_attention_icon);
			viewHolder.it_personal_attention_uname = (TextView) convertView
					.findViewById(R.id.it_personal_attention_uname);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.it_personal_attention_uname.setText(list.get(position)
				.getNickname());
		String avatar = list.get(position).getAvatar();
		// Picasso decodes at 100x100 in RGB_565, which uses 2 bytes per pixel: 100 * 100 * 2 =
		// 20,000 bytes, against 40,000 for ARGB_8888. An empty avatar sets the default drawable
		// directly, so a recycled row never keeps the previous user's picture.
		if (!TextUtils.isEmpty(avatar)) {
			Picasso.with(context).load(EmojParseUtils.parseAvatar(avatar))
					.resize(100, 100).centerCrop()
					.config(Bitmap.Config.RGB_565).error(R.drawable.avatar_)
					.placeholder(R.drawable.avatar_)
					.into(viewHolder.it_personal_attention_icon);
		} else {
			viewHolder.it_personal_attention_icon
					.setImageResource(R.drawable.avatar_);
		}
		// The listener is replaced on every bind, so it always opens the uid of the position bound
		// most recently.
		viewHolder.it_personal_attention_icon
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								PersonalActivity.class);
						intent.putExtra("uid", list.get(position).getUid());
						context.startActivity(intent);
					}
				});

		return convertView;
	}

	/**
	 * Holds the child views found once at inflation so later binds skip findViewById.
	 */
	class ViewHolder {

		private CircleImageView it_personal_attention_icon;
		private TextView it_personal_attention_uname;

	}

	/**
	 * Carries the row position, the chat username and the TextView whose selected state means the
	 * user is already followed.
	 */
	class AttentionButtonClick implements View.OnClickListener {

		private String username;
		private TextView textView;
		private int position;

		public AttentionButtonClick(int position, String username,
				TextView textView) {
			this.position = position;
			this.username = username;
			this.textView = textView;
		}

		@Override
		public void onClick(View v) {

			if (textView.isSelected()) {
				try {
					deleteContact(username, position);
					InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(
							context);
					inviteMessgeDao.deleteMessage(username);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				addContacts(username);
			}
		}

	}

	/**
	 * Checks in order: adding yourself shows an alert; a name already in the contact map shows one
	 * of two alerts, depending on whether it is blacklisted; only then is a request sent.
	 */
	private void addContacts(String username) {

		if (RDApplication.getInstance().getUserName().equals(username)) {
			String st = context.getString(R.string.not_add_myself);
			context.startActivity(new Intent(context, AlertDialog.class)
					.putExtra("msg", st));
			return;
		}

		if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList()
				.containsKey(username)) {
			// this user has add to your friend list, cannot be add again
			if (EMContactManager.getInstance().getBlackListUsernames()
					.contains(username)) {
				context.startActivity(new Intent(context, AlertDialog.class)
						.putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
				return;
			}
			String st = context
					.getString(R.string.This_user_is_already_your_friend);
			context.startActivity(new Intent(context, AlertDialog.class)
					.putExtra("msg", st));
			return;
		}
		context.getResources().getString(R.string.Is_sending_a_request);
		// The dialog is shown before the worker starts so that both the success and the failure
		// callback can dismiss it.
		showDialog();
		new Thread(new Runnable() {
			public void run() {
				try {
					String st1 = context.getResources().getString(
							R.string.Add_a_friend);
					// addContact blocks, so it runs off the UI thread; any exception it throws
					// ends in the failure toast, with the exception message appended.
					EMContactManager.getInstance().addContact(username, st1);
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							dialog.dismiss();
							String s = context.getResources().getString(
									R.string.send_successful);
							Toast.makeText(context, s, Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							dialog.dismiss();
							final String s2 = context.getResources().getString(
									R.string.Request_add_buddy_failure);
							Toast.makeText(context, s2 + e.getMessage(), Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Shows a progress dialog that cannot be closed by touching outside it. It then starts the
	 * server deletion and the chat-side deletion together, so either one can finish first.
	 */
	private void deleteContact(final String username, final int position) {
		final String st = context.getResources().getString(R.string.deleting);
		final String st1 = context.getResources().getString(
				R.string.Delete_failed);
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		// Looks up the locally stored entity by username to get the uid that the server request
		// needs.
		ContactsEntity entity = DBHelper.getContactsEntity(context, username);
		deleteContactFromServer(entity.getUid(), position);
		new Thread(new Runnable() {
			public void run() {
				try {
					// After the chat SDK deletes the contact, the same name is removed from
					// UserDao and from the in-memory contact map, so the checks in addContacts no
					// longer treat it as a friend.
					EMContactManager.getInstance().deleteContact(username);
					// 删除db和内存中此好友的数据
					UserDao dao = new UserDao(context);
					dao.deleteContact(username);
					((DemoHXSDKHelper) HXSDKHelper.getInstance())
							.getContactList().remove(username);
					pd.dismiss();
				} catch (final Exception e) {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(context, st1 + e.getMessage(), Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Sends aid as a POST body parameter, added to the shared base params from RequestParamsUtils.
	 * The list and the local database change only when the response JSON has code "200".
	 */
	public void deleteContactFromServer(final String aid, final int position) {

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = RequestParamsUtils.getParams();
		params.addBodyParameter("aid", aid);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/user/DelFriends", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("---删除好友--->" + responseInfo.result);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							if (json != null && "200".equals(json.getString("code"))) {
								// The local row is matched on "uid" using the aid value that was
								// sent to the server.
								DBHelper.getInstance(context).getContactsDBUtils().delete(ContactsEntity.class, WhereBuilder.b("uid", "=", aid));
								// Removes the entry at the position captured when the click
								// handler was built, then redraws.
								list.remove(position);
								notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}

					// On a transport failure only a toast is shown; the list and the local
					// database stay as they were.
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, context.getResources().getString(R.string.Delete_failed), Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * Builds a new dialog on every call and overwrites the field, so callbacks dismiss the most
	 * recent one.
	 */
	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(context,false);
		dialog.show();
	}
}
