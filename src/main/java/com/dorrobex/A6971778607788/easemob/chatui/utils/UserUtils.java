/*
 * Resolves a chat username to profile data from the local contacts table and the SDK helper's
 * in-memory contact map, then writes it into avatar and nickname views. The avatar and nickname
 * setters also copy the database value onto the User from getUserInfo, which persists only when
 * that user is already in the contact map. Current-user helpers read the stored UserBean instead.
 * saveUserInfo hands a user to the SDK helper.
 */
package com.dorrobex.A6971778607788.easemob.chatui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.easemob.DemoHXSDKHelper;
import com.dorrobex.A6971778607788.easemob.applib.controller.HXSDKHelper;
import com.dorrobex.A6971778607788.easemob.chatui.domain.ContactsEntity;
import com.dorrobex.A6971778607788.easemob.chatui.domain.User;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

/**
 * 个人信息的工具类
 */
public class UserUtils {
	/**
	 * 根据username获取相应user
	 * 
	 */
	public static User getUserInfo(String username) {
		// Assumes the HXSDKHelper singleton is a DemoHXSDKHelper. A name missing from the contact
		// map gets a fresh User that is not added to the map.
		User user = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get(username);
		if (user == null) {
			user = new User(username);
		}
		return user;
	}

	/**
	 * 根据username获取相应uid
	 */
	public static String getUserId(Context context, String username) {
		// Null when the contact table has no row for this username.
		ContactsEntity contactsEntity = DBHelper.getContactsEntity(context, username);
		if (contactsEntity != null) {
			return contactsEntity.getUid();
		}
		return null;
	}

	public static String getCurrentUserId(Context context){
		// Null when no current user is stored.
		UserBean userBean = DBHelper.getCurrentUser(context);
		if(userBean != null){
			return userBean.getUid();
		}
		return null;
	}

	/**
	 * 根据username从本地联系人获取头像并设置
	 */
	public static void setUserAvatar(Context context, String username, CircleImageView imageView) {
		ContactsEntity contactsEntity = DBHelper.getContactsEntity(context, username);
		// Fetched so the stored avatar can be copied onto it, and when no contact row exists the
		// image view is not touched at all.
		User user = UserUtils.getUserInfo(username);
		if (contactsEntity != null) {
			String avatar = contactsEntity.getAvatar();
			user.setAvatar(avatar);
			// 设置头像
			if (!TextUtils.isEmpty(avatar)) {
				// Scales and centre-crops to 100x100 pixels: a 200x100 source keeps its middle
				// 100x100 region.
				Picasso.with(context)
						.load(EmojParseUtils.parseAvatar(avatar))
						.resize(100, 100)
						.centerCrop()
						.config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.avatar_)
						.error(R.drawable.avatar_)
						.into(imageView);
			} else {
				Picasso.with(context)
						.load(R.drawable.avatar_)
						.into(imageView);
			}
		}
	}

	/**
	 * 获取用户头像地址
	 */
	public static String getUserAvatar(Context context, String username){
		// Three outcomes: null when no contact row exists, "" when the row has no avatar,
		// otherwise the parsed URL.
		String avatarUrl = null;
		ContactsEntity contactsEntity = DBHelper.getContactsEntity(context, username);
		if(contactsEntity != null){
			String avatar = contactsEntity.getAvatar();
			if(!TextUtils.isEmpty(avatar)){
				avatarUrl = EmojParseUtils.parseAvatar(avatar);
			}else{
				avatarUrl = "";
			}
		}
		return  avatarUrl;
	}
	/**
	 * 设置当前用户头像
	 */
	public static void setCurrentUserAvatar(Context context, CircleImageView imageView){
		UserBean userBean = DBHelper.getCurrentUser(context);

		// A missing user and a null or empty avatar all fall to the default drawable. No error
		// drawable is set for the URL load.
		if(userBean != null && userBean.getAvatar()!= null && !userBean.getAvatar().equals("")){
			String avatarUrl = userBean.getAvatar();
			if(!TextUtils.isEmpty(avatarUrl)){
				Picasso.with(context)
						.load(EmojParseUtils.parseAvatar(avatarUrl))
						.resize(100, 100)
						.centerCrop()
						.config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.avatar_)
						.into(imageView);
			}
		}else{
			Picasso.with(context)
					.load(R.drawable.avatar_)
					.into(imageView);
		}
	}

    /**
     * 设置用户昵称
     */
    public static void setUserNick(Context context, String username, TextView textView){
    	// The nickname from the database is copied onto this User when a contact row exists.
    	User user = UserUtils.getUserInfo(username);
        ContactsEntity contactsEntity = DBHelper.getContactsEntity(context, username);
        if (contactsEntity != null) {
            String nickname = contactsEntity.getNickname();
            LogUtils.i("---UserNick---" + nickname);
            user.setNick(nickname);
            // A stored nickname is shown even if null or empty, and the username fallback applies
            // only when no contact row exists.
            textView.setText(nickname);
        }else {
			textView.setText(username);	// 至少设置环信号
        }
    }

	/**
	 * 获取用户昵称
	 */
	public static String getUserNick(Context context, String username) {
		// The username is returned when no contact row exists, while a row with a null nickname
		// yields null.
		String nickname = username;	// 至少返回环信号
		ContactsEntity contactsEntity = DBHelper.getContactsEntity(context, username);
		if (contactsEntity != null) {
			nickname = contactsEntity.getNickname();
			LogUtils.i("---UserNick---" + nickname);
		}
		return nickname;
	}

	/**
	 * 获取当前用户昵称
	 */
	public static String getCurrentUserNick(Context context) {
		String nickname = null;
		UserBean userBean = DBHelper.getCurrentUser(context);
		if (userBean != null) {
			nickname = userBean.getNickname();
			LogUtils.i("---UserNick---" + nickname);
		}
		return nickname;
	}

	/**
	 * 根据当前的用户，设置相应用户昵称
	 */
	public static void setCurrentUserNick(Context context, TextView textView) {
		UserBean userBean = DBHelper.getCurrentUser(context);
		// A null view or a missing current user leaves the view unchanged.
		if (textView != null && userBean != null) {
			LogUtils.i("---CurrentUserNick---" + userBean.getNickname());
			textView.setText(userBean.getNickname());
		}
	}

	/**
	 * 保存或更新某个用户
	 *
	 * @param newUser
	 */
	public static void saveUserInfo(User newUser) {
		// A null user, or one without a username, is ignored instead of being passed to the
		// helper.
		if (newUser == null || newUser.getUsername() == null) {
			return;
		}

		((DemoHXSDKHelper) HXSDKHelper.getInstance()).saveContact(newUser);

	}
}
