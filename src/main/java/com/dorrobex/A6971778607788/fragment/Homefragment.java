/*
 * Shows three home tab pages in a ViewPager under a TabPageIndicator, with a search icon that
 * opens SearchActivity. onCreateView inflates the layout and wires its views. onActivityCreated
 * then creates the pager list and adapter, fills the list, attaches the adapter and selects the
 * first tab. The three BasePager objects are made once per fragment and reused. The adapter calls
 * initData on a pager and hands its rootView to the ViewPager. title and pagers must keep the same
 * length and order, because getPageTitle indexes title by a position counted from pagers.
 */
package com.dorrobex.A6971778607788.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.MainActivity;
import com.dorrobex.A6971778607788.activity.SearchActivity;
import com.dorrobex.A6971778607788.pager.ActivityPager;
import com.dorrobex.A6971778607788.pager.BasePager;
import com.dorrobex.A6971778607788.pager.InformationPager;
import com.dorrobex.A6971778607788.pager.MarketPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

//第一个tab界面
public class Homefragment extends Fragment {
	private TabPageIndicator indicator_main_shouye;
	private ViewPager main_viewpager;
	/**
	 * The cast fails with ClassCastException unless the host activity is a MainActivity.
	 */
	private MainActivity activity;
	private View view;


	private BasePager information;
	private BasePager activityPager;
	private BasePager market;

	private ArrayList<BasePager> pagers;

	private String[] title;
	private ImageView iv_discover;//搜索按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = View.inflate(activity, R.layout.fragment_home, null);
		indicator_main_shouye = (TabPageIndicator) view
				.findViewById(R.id.indicator_main_tetle);
		main_viewpager = (ViewPager) view.findViewById(R.id.main_viewpager);
		iv_discover=(ImageView) view.findViewById(R.id.iv_discover);
		// This order must match the order in which initView adds the pagers.
		title=new String[]{"广场","活动","集市"};

		//搜索按钮监听事件
		iv_discover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,SearchActivity.class);
				activity.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initCtrl must run first, because initView adds to pagers, which it creates.
		initCtrl();
		initView();
		// The adapter is set only after pagers holds all three entries, so getCount is 3 from the
		// start.
		main_viewpager.setAdapter(adapter); 
		indicator_main_shouye.setViewPager(main_viewpager);
		main_viewpager.setCurrentItem(0);

	}


	private void initCtrl() {
		// The list and adapter survive a rebuilt view, so they are made only once.
		if (pagers==null) {
			pagers=new ArrayList<BasePager>();
		}
		if (adapter==null) {
			adapter=new MyAdapter();
		}

	}

	private void initView() {
		// 资讯
		if (information==null) {
			information=new InformationPager(activity);
		}
		// pagers survives while the fragment does and onActivityCreated runs again for a new
		// view, so it is emptied first and keeps the three pagers that match the titles.
		pagers.clear();
		pagers.add(information);
		if (activityPager==null) {
			activityPager=new ActivityPager(activity);
		}
		pagers.add(activityPager);
		if (market==null) {
			market=new MarketPager(activity);
		}
		pagers.add(market);

	}

	private MyAdapter adapter;//viewpager数据

	class MyAdapter extends PagerAdapter {

		@Override
		public CharSequence getPageTitle(int position) {
			// position runs from 0 to 2, the same range as pagers.
			return title[position];
		}

		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object is the rootView itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
								Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			BasePager pager = pagers.get(position);
			// initData runs on every instantiation, including each time the ViewPager makes a page
			// again after destroying it.
			pager.initData();
			View rootView = pager.rootView;
			// The same rootView is re-added each time; destroyItem removes it from this pager, and
			// a pager of an earlier view of this fragment still holds it, so it leaves that one.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			container.addView(rootView);
			// The view is returned as its own key, which is what isViewFromObject compares.
			return rootView;
		}
	}

}
