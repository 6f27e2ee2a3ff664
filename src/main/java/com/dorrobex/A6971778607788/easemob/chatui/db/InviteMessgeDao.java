package com.dorrobex.A6971778607788.easemob.chatui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The friend invitations received on this device, by the Easemob username that sent them.
 */
public class InviteMessgeDao {

	private static final String TABLE = "new_friends_msgs";

	private final Context context;

	public InviteMessgeDao(Context context) {
		this.context = context;
	}

	/** Removes the invitations from this user. */
	public void deleteMessage(String from) {
		// Opens and closes the database on each call. The table is created if absent, so a delete
		// on a new install does not fail.
		SQLiteDatabase db = context.openOrCreateDatabase("invite_messages.db", Context.MODE_PRIVATE, null);
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, reason TEXT, time INTEGER)");
			// The username is passed as an argument, so its characters are matched literally.
			db.delete(TABLE, "username = ?", new String[] { from });
		} finally {
			db.close();
		}
	}
}
