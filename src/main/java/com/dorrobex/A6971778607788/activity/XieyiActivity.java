/*
 * Shows the agreement in a WebView bound by annotation, and back() closes the screen.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 注册协议
 * 
 * Displays the registration agreement by loading a remote page.
 */
public class XieyiActivity extends BaseActivity {
	@ViewInject(R.id.ac_xieyi_web)
	private WebView ac_xieyi_web;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		ViewUtils.inject(this);
		// No WebView settings are changed here, so the page loads with the defaults, which leave
		// JavaScript off.
		ac_xieyi_web.loadUrl("http://service.example/api/public/yinsi");
	}
	
	public void back(View v) {
		this.finish();
	}
}
