/*
 * Shows three tabbed pages in a ViewPager with a TabPageIndicator. onCreate fills titles and
 * pagers in the same order, MyAdapter hands each pager's root view to the ViewPager, and the
 * indicator reads tab labels through getPageTitle. createGroup opens NewGroupActivity with type 0.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.easemob.chatui.activity.NewGroupActivity;
import com.dorrobex.A6971778607788.pager.BasePager;
import com.dorrobex.A6971778607788.pager.DangmyeonPager;
import com.dorrobex.A6971778607788.pager.FlickTennisPager;
import com.dorrobex.A6971778607788.pager.RecreationCompanyPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class ThermalmassActivity extends BaseActivity {
	private ThermalmassActivity activity;
	private ViewPager id_thermalmass_viewpager;
	private TabPageIndicator id_thermalmass_indicator;
	private String[] titles;
	/**
	 * Indexed together with titles, so pager i is shown under titles[i]. Both hold three entries.
	 */
	private ArrayList<BasePager> pagers = new ArrayList<BasePager>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thermalmass);
		activity = this;
		id_thermalmass_viewpager = (ViewPager) findViewById(R.id.id_thermalmass_viewpager);
		id_thermalmass_indicator = (TabPageIndicator) findViewById(R.id.id_thermalmass_indicator);
		
		// 准备数据
		titles = new String[3];
		titles[0] = "粉丝会";
		titles[1] = "高校联盟";
		titles[2] = "娱乐公司";
		
		pagers.add(new DangmyeonPager(activity));
		pagers.add(new FlickTennisPager(activity));
		pagers.add(new RecreationCompanyPager(activity));
		
		// ViewPager--->Adapter--->PagerAdapter
		id_thermalmass_viewpager.setAdapter(new MyAdapter());
		
		// 把ViewPager关联到Indicator
		id_thermalmass_indicator.setViewPager(id_thermalmass_viewpager);
		
		// 设置默认页面为第0个
		id_thermalmass_viewpager.setCurrentItem(0);
	}
	
	/**
	 * 创建+新粉丝会
	 * @param v
	 */
	public void createGroup(View v) {
		Intent intent = new Intent(this, NewGroupActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}
	
	/**
	 * getCount follows pagers, but getPageTitle indexes titles. Adding a pager therefore needs a
	 * matching title, or getPageTitle reads past the end of the array.
	 */
	class MyAdapter extends PagerAdapter {
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
		
		@Override
		public int getCount() {
			return pagers.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		/**
		 * Calls initData each time a page is created, including when a page that scrolled away and
		 * was destroyed comes back, and then adds the same rootView. That view is also the
		 * returned key, which isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BasePager pager = pagers.get(position);
			pager.initData();
			View rootView = pager.rootView;
			container.addView(rootView);
			return rootView;
		}
	}
	
	public void back(View v) {
		this.finish();
	}
}
