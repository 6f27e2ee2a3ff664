/*
 * Shows the details of one market item passed in by the caller and gates entry to the purchase
 * confirmation screen on the user's score. onCreate binds the injected views, reads the item,
 * fills the views from it and then wires two click handlers: the buy button forwards the item to
 * ConfirmActivity, and the picture opens LargeImageActivity with that single image.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DescriptionActivity extends BaseActivity {
	private StarMarketEntity entity;
	@ViewInject(R.id.iv_shangpinzhanshi)
	private ImageView iv_shangpinzhanshi;
	@ViewInject(R.id.tv_commodity_mingcheng)
	private TextView tv_commodity_mingcheng;
	@ViewInject(R.id.tv_commodity_shijian)
	private TextView tv_commodity_shijian;
	@ViewInject(R.id.iv_commodity_lijigoumai)
	private ImageView iv_commodity_lijigoumai;
	@ViewInject(R.id.tv_commodity_dizhi)
	private TextView tv_commodity_dizhi;
	@ViewInject(R.id.tv_commodity_jiaqian)
	private TextView tv_commodity_jiaqian;
	@ViewInject(R.id.tv_huodong_jieshao)
	private TextView tv_huodong_jieshao;
	@ViewInject(R.id.tv_goupiao_xuzhi)
	private TextView tv_goupiao_xuzhi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_description);
		ViewUtils.inject(this);
		// The item must arrive under the "market" extra, because setData2View and both click
		// handlers dereference it; the view injection and this read must therefore run before
		// them.
		entity = (StarMarketEntity) getIntent().getSerializableExtra("market");
		this.setData2View();
		this.initListener();
	}

	private void initListener() {
		iv_commodity_lijigoumai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 积分不足时不允许购买
				Intent intent = new Intent(DescriptionActivity.this, ConfirmActivity.class);
				intent.putExtra("market", entity);
				UserBean user = RDApplication.getUserInfo(DescriptionActivity.this);
				// The stored score is a string, and parseInt throws NumberFormatException if it is
				// not a plain integer. For example, a score of 2500 passes the check for id "1",
				// which needs 2000, but gets the toast for id "2", which needs 3000; every other
				// id skips the check.
				int score = Integer.parseInt(user.getScore());
				if(entity.getId().equals("1")){
					if (score < 2000) {
						ToastUtils.showToast(DescriptionActivity.this,"积分不够，暂时不能购买。。。");
					}else {
						startActivity(intent);
					}
				}else if(entity.getId().equals("2")){
					if (score < 3000) {
						ToastUtils.showToast(DescriptionActivity.this,"积分不够，暂时不能购买。。。");
					}else {
						startActivity(intent);
					}
				}else{
					startActivity(intent);
				}
			}
		});
		iv_shangpinzhanshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> imgs = new ArrayList<String>();
				imgs.add(entity.getCover());
				Intent intent = new Intent(DescriptionActivity.this, LargeImageActivity.class);
				Bundle bundle = new Bundle();
				// The viewer receives a one-element list, so the position is 0 of 1. The cover
				// path goes in as stored, without the host prefix that setData2View adds.
				bundle.putInt("index", 0);
				bundle.putInt("total", 1);
				bundle.putStringArrayList("imgs", imgs);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void setData2View() {
		tv_commodity_mingcheng.setText(entity.getName());
		tv_commodity_shijian.setText(entity.getStart_time());
		tv_commodity_dizhi.setText(entity.getAddress());
		tv_commodity_jiaqian.setText("￥"+ entity.getPrice());
		tv_huodong_jieshao.setText(entity.getContent());
		tv_goupiao_xuzhi.setText(entity.getNotice());
		// The cover field holds a path that is appended to the image host. RGB_565 uses two bytes
		// per pixel instead of four, and the same drawable serves as both the loading placeholder
		// and the error image.
		Picasso.with(DescriptionActivity.this).load("http://image.media.example" + entity.getCover()).config(Bitmap.Config.RGB_565)
		.error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(iv_shangpinzhanshi);
	}

	@Override
	public void back(View v) {
		finish();
	}
}
