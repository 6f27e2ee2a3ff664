package com.dorrobex.A6971778607788.easemob.applib.controller;

import com.dorrobex.A6971778607788.easemob.DemoHXSDKHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * The app's hold on the Easemob chat service; the one instance is the app's DemoHXSDKHelper.
 */
public abstract class HXSDKHelper {

    private static HXSDKHelper instance;

    /**
     * Synchronized so that two threads calling at once cannot create two helpers. The instance is
     * always a DemoHXSDKHelper.
     */
    public static synchronized HXSDKHelper getInstance() {
        if (instance == null) {
            instance = new DemoHXSDKHelper();
        }
        return instance;
    }

    /**
     * Signs out of the chat service (unbindDeviceToken: whether push to this device stops too, which the
     * stand-in has nothing for).
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatManager.getInstance().logout(callback);
    }
}
