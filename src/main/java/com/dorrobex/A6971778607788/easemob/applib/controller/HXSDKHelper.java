package com.dorrobex.A6971778607788.easemob.applib.controller;

import com.dorrobex.A6971778607788.easemob.DemoHXSDKHelper;

/**
 * The app's hold on the Easemob chat service; the one instance is the app's DemoHXSDKHelper.
 */
public abstract class HXSDKHelper {

    private static HXSDKHelper instance;

    public static synchronized HXSDKHelper getInstance() {
        if (instance == null) {
            instance = new DemoHXSDKHelper();
        }
        return instance;
    }
}
