/*
 * Fills group views and builds group-member data from the local database, falling back to the chat
 * SDK or to defaults. The avatar and name setters look up a GroupEntity by conversation id, and
 * getGroupUserInfo copies a stored contact into a GroupUserEntity.
 */
package com.dorrobex.A6971778607788.easemob.chatui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.easemob.chatui.domain.ContactsEntity;
import com.dorrobex.A6971778607788.easemob.chatui.domain.GroupEntity;
import com.dorrobex.A6971778607788.easemob.chatui.domain.GroupUserEntity;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

/**
 * 群组工具类
 */
public class GroupUtils {
	public static void setGroupAvatar(Context context, String toChatUsername, CircleImageView imageView) {
		GroupEntity groupEntity = DBHelper.getGroupEntity(context, toChatUsername);
		// When no group row exists the image view is left untouched, so a recycled view keeps its
		// previous picture.
		if (groupEntity != null) {
			String avatar = groupEntity.getAvatar();
			// 设置头像
			if (!TextUtils.isEmpty(avatar)) {
				// Decodes into RGB_565 and shows the group icon while loading and on error.
				Picasso.with(context)
						.load(EmojParseUtils.parseAvatar(avatar))
						.config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.groups_icon)
						.error(R.drawable.groups_icon)
						.into(imageView);
			} else {
				// Loading the icon through Picasso instead of setting it directly replaces any
				// pending URL request for the same view.
				Picasso.with(context)
						.load(R.drawable.groups_icon)
						.into(imageView);
			}
		}
	}

	public static GroupUserEntity getGroupUserInfo(Context context, String username) {
		GroupUserEntity groupUserEntity = null;
		ContactsEntity contactsEntity = DBHelper.getContactsEntity(context, username);
		// An unknown user gets a ContactsEntity built from the username alone, so the method never
		// returns null and the other fields are whatever that constructor leaves.
		if(contactsEntity == null){
			contactsEntity  = new ContactsEntity(username);
		}
		groupUserEntity = new GroupUserEntity();
		groupUserEntity.setUid(contactsEntity.getUid());
		groupUserEntity.setAvatar(contactsEntity.getAvatar());
		groupUserEntity.setNickname(contactsEntity.getNickname());
		groupUserEntity.setUsername(contactsEntity.getUsername());

		return groupUserEntity;
	}

	/**
	 * 设置群界面的名字组
	 * @param context
	 * @param toChatUsername
	 * @param textView
	 */
	public static void setGroupName(Context context, String toChatUsername, TextView textView) {
		GroupEntity groupEntity = DBHelper.getGroupEntity(context, toChatUsername);
		// The local database wins and the SDK group is consulted only when no row exists.
		if (groupEntity != null) {
			String groupname = groupEntity.getName();
			LogUtils.i("---GroupName---" + groupname);
			textView.setText(groupname);
		} else {
			// 本地数据库没有，则从环信群组管理中取
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			// If neither source knows the group, the text view keeps its current text.
			if (group != null) {
				textView.setText(group.getGroupName());
				LogUtils.i("---GroupName---" + group.getGroupName());
			}
		}
	}

	public static void setGroupUserNick(Context context, String username, TextView textView) {

	}
}
