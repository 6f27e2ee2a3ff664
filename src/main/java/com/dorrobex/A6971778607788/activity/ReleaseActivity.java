/*
 * Shows a pager of MyReleaseFragment pages for the circle id passed in the intent, with two tab
 * views kept in step with the pager. A tab click calls setTab and moves the pager, and a swipe
 * reaches setTab through the page-change listener; both paths also record the page in `position`.
 * initCtrl has to run before setTab because setTab walks list_tabView. The back button and the
 * back key both empty the shared Bimp.tempSelectBitmap list before finishing.
 */
package com.dorrobex.A6971778607788.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.Config;
import com.dorrobex.A6971778607788.custom.RedTabCustomView;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.fragment.MyReleaseFragment;
import com.dorrobex.A6971778607788.javabean.TokenModel;
import com.dorrobex.A6971778607788.photo.util.Bimp;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示发布的内容
 */
public class ReleaseActivity extends BaseActivity{
	
	@ViewInject(R.id.ac_release_pic)
	private RedTabCustomView ac_release_pic;        //发图片
	@ViewInject(R.id.ac_release_activity)
	private RedTabCustomView ac_release_activity;   //发活动
	
	@ViewInject(R.id.ac_release_pager)
	private ViewPager ac_release_pager;
	private ReleasePagerAdapter adapter;
	/**
	 * The index of each view here must match the pager page it stands for, because setTab and
	 * onPageSelected look tabs up by page position.
	 */
	private List<View> list_tabView;     //tab标签
	/**
	 * Mirrors the current page index and is written on every tab click and page selection.
	 */
	private int position = 0;
	
	private String mid;
	private String uid; // -- 用户id
	
	@Override
	@SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_release);
		// Must run before initCtrl, since the injected views are null until then.
		ViewUtils.inject(this);
		
		mid = getIntent().getStringExtra("mid"); // -- 圈子id
		uid = TokenModel.getInstance().getUid(); // -- 用户id
		
		// initCtrl fills list_tabView and sets the adapter, so it must come before setTab(0),
		// which would otherwise walk a null list.
		initCtrl();
		setTab(0);
		initListener();
	}
	
	/**
	 * Marks the tab first and then moves the pager; the resulting onPageSelected call runs setTab
	 * again with the same index, which leaves the same result.
	 */
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.ac_release_pic: // 发文章,发图片
			setTab(0);
			ac_release_pager.setCurrentItem(0);
			position = 0;
			break;
		case R.id.ac_release_activity: // 发活动
			setTab(1);
			ac_release_pager.setCurrentItem(1);
			position = 1;
			break;
		}
	}
	
	private void initCtrl(){
		if(list_tabView == null){
			list_tabView = new ArrayList<View>();
		}
		list_tabView.add(ac_release_pic);
		list_tabView.add(ac_release_activity);
		if(adapter == null){
			adapter = new ReleasePagerAdapter(getSupportFragmentManager());
		}
		ac_release_pager.setAdapter(adapter);
	}
	
	/**
	 * pager 监听器
	 */
	private void initListener(){
		ac_release_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int position) {
				// setTab below clears and then reselects this view, so the selection ends the same
				// either way.
				list_tabView.get(position).setSelected(true);
				setTab(position);
				ReleaseActivity.this.position = position;
			}
			
		});
	}
	
	/**
	 * 切换tab
	 */
	private void setTab(int position){
		// Every tab is first cleared of both its selected state and its flag, so only one stays
		// highlighted; e.g. setTab(1) leaves tab 0 false/false and tab 1 true/true.
		for (int i = 0; i < list_tabView.size(); i++) {
			list_tabView.get(i).setSelected(false);
			((RedTabCustomView) list_tabView.get(i)).setFlag(false);
		}
		list_tabView.get(position).setSelected(true);
		((RedTabCustomView) list_tabView.get(position)).setFlag(true);
	}
	
	@Override
	public void back(View v) {
		// Empties the static list of picked bitmaps so that photos chosen here do not carry over
		// to the next screen that reads it.
		Bimp.tempSelectBitmap.clear();
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
			finish();
		}
		// Returns true for every key code, so the default handling of any key is skipped, not only
		// for back.
		return true;
	}
	
	class ReleasePagerAdapter extends FragmentStatePagerAdapter{

		public ReleasePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a new fragment told apart only by its "position" argument; mid and uid
			// come from the activity fields set in onCreate.
			MyReleaseFragment fragment = new MyReleaseFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putString("mid", mid);
			bundle.putString("uid", uid);
			fragment.setArguments(bundle); 
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count comes from the config array, not from the size of list_tabView.
			return Config.CONTENT_RELEASE.length;
		}
		
		@Override  
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);  
		}
		
		@Override  
		public void destroyItem(ViewGroup container, int position, Object object){
			// Does not call super, so a page leaving the window is not removed from the
			// FragmentManager; it only logs the index.
			System.out.println("position Destory" + position); 
		}  

	}

}
