package com.dorrobex.A6971778607788.easemob;

import com.dorrobex.A6971778607788.easemob.applib.controller.HXSDKHelper;
import com.dorrobex.A6971778607788.easemob.chatui.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Easemob helper: the chat contacts known on this device, by username.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    /**
     * Held in memory only and keyed by username, so a later user with the same username replaces
     * the earlier one.
     */
    private final Map<String, User> contactList = new HashMap<String, User>();

    public Map<String, User> getContactList() {
        // Returns the map itself, so changes made by callers show here.
        return contactList;
    }

    public void saveContact(User user) {
        contactList.put(user.getUsername(), user);
    }
}
