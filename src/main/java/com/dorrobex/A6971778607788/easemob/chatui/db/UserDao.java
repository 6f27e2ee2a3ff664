package com.dorrobex.A6971778607788.easemob.chatui.db;

import android.content.Context;

import com.dorrobex.A6971778607788.easemob.chatui.domain.ContactsEntity;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * The chat contacts kept on this device (DBHelper's contacts.db).
 */
public class UserDao {

	private final Context context;

	public UserDao(Context context) {
		this.context = context;
	}

	/** Removes the contact with this Easemob username. */
	public void deleteContact(String username) throws DbException {
		// Deletes every row with this username, not just one. A DbException goes to the caller.
		DBHelper.getInstance(context).getContactsDBUtils()
				.delete(ContactsEntity.class, WhereBuilder.b("username", "=", username));
	}
}
