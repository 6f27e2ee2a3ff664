/*
 * Binds the list and the placeholder layout by annotation and lets back() close the screen.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.WelfareListAdapter;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 福利列表页面
 * 
 * Always shows the empty-state view; the list and its adapter are never set up from onCreate.
 */
public class WelfareActivity extends BaseActivity {
	@ViewInject(R.id.ac_welfare_list)
	private ListView ac_welfare_list;
	@ViewInject(R.id.ac_welfare_null)
	private RelativeLayout ac_welfare_null;
	private WelfareListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare);
		ViewUtils.inject(this);
		//TODO:无数据
		ac_welfare_list.setVisibility(View.GONE);
		ac_welfare_null.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Creates a WelfareListAdapter and sets it on the list. The list stays GONE until something
	 * makes it visible.
	 */
	private void initCtrl() {
		adapter = new WelfareListAdapter(this);
		ac_welfare_list.setAdapter(adapter);
	}
	
	public void back(View v) {
		this.finish();
	}
}
