package com.dorrobex.A6971778607788.easemob.chatui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens: the title bar's back button (android:onClick="back") closes the screen.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The name and signature must stay as they are for android:onClick="back" to find it.
     */
    public void back(View view) {
        finish();
    }
}
