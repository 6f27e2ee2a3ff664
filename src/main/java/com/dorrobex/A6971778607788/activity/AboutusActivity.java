package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;

/**
 * 关于我们: a page of text about the app; opened from the settings.
 */
public class AboutusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is only its layout; no views are bound and nothing is listened to.
        setContentView(R.layout.activity_aboutus);
    }
}
