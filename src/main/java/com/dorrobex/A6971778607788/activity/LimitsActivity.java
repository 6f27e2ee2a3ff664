/*
 * Shows the fixed activity_limits layout; back(View) closes the screen.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.view.View;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;

public class LimitsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limits);
	}

	public void back(View v) {
		finish();
	}
}
