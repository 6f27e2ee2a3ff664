/*
 * Shows full-screen images in a pager. initData reads the starting index, the count and the URL
 * list from the launching intent's extras. initCtrl then builds one black-backed ImageView per
 * entry, loads each non-empty URL with Picasso and sets a tap listener that closes the activity.
 * onCreate finally moves the pager to the starting index.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.LargeImagePagerAdapter;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LargeImageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	@ViewInject(R.id.ac_largeimage_pager)
	private ViewPager viewPager;

	private ArrayList<ImageView> list_view;
	private LargeImagePagerAdapter adapter;
	private int position;
	private int total;
	private ArrayList<String> listUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_largeimage);
		ViewUtils.inject(this);
		initData();
		initCtrl();
		// This runs after initCtrl has set the adapter, so the index refers to pages that already
		// exist.
		viewPager.setCurrentItem(position);
	}

	private void initCtrl() {
		if (null == list_view) {
			list_view = new ArrayList<>();
			// The loop runs total times and reads listUrl.get(i), so total must not exceed the
			// number of URLs passed in.
			for (int i = 0; i < this.total; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setBackgroundColor(Color.BLACK);

				String url = listUrl.get(i);

				// An empty URL leaves the view blank on black. RGB_565 stores 2 bytes per pixel
				// instead of 4, and the avatar drawable stands in both while loading and on error.
				if (!TextUtils.isEmpty(url)) {
					Picasso.with(this)
							.load(EmojParseUtils.parseAvatar(url))
							.config(Bitmap.Config.RGB_565)
							.error(R.drawable.avatar_).placeholder(R.drawable.avatar_)
							.into(imageView);
				}

				imageView.setOnClickListener(new ImageViewClick());
				list_view.add(imageView);
			}
		}
		if (null == adapter) {
			adapter = new LargeImagePagerAdapter(list_view);
		}
		viewPager.setAdapter(adapter);
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Missing extras default to 0, so a missing total produces a pager with no pages and a
		// missing index starts at the first page.
		this.position = bundle.getInt("index", 0);
		this.total = bundle.getInt("total", 0);
		listUrl = bundle.getStringArrayList("imgs");
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private class ImageViewClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

}
