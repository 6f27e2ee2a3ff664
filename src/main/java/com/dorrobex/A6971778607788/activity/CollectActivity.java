/*
 * Hosts a three-page ViewPager of collected items, with three tab views above it in the order
 * news, pictures, video. A tab's index in list_tabView equals its pager page index and the
 * position field, so tab clicks, page swipes and the editor button agree on which page is current.
 * setTab clears the selected state and flag on every tab and then sets them on one. The editor
 * button passes the current position on to EditorActivity.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.CollectionPagerAdapter;
import com.dorrobex.A6971778607788.custom.RedTabCustomView;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.MyCollectNewsEntity;
import com.dorrobex.A6971778607788.javabean.MyCollectPicEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面
 *
 */
public class CollectActivity extends BaseActivity {
	@ViewInject(R.id.ac_mycollect_editor)
	private Button ac_mycollect_editor;//编辑
	@ViewInject(R.id.ac_mycollect_news)
	private RedTabCustomView ac_mycollect_news;//新闻
	@ViewInject(R.id.ac_mycollect_pic)
	private RedTabCustomView ac_mycollect_pic;//图片
	@ViewInject(R.id.ac_mycollect_video)
	private RedTabCustomView ac_mycollect_video;//视频
	@ViewInject(R.id.ac_mycollect_pager)
	private ViewPager ac_mycollect_pager;
	
	/**
	 * Tab views in page order; indexes 0, 1 and 2 match the pager pages.
	 */
	private List<View> list_tabView;
	
	private CollectionPagerAdapter adapter;
	private List<MyCollectNewsEntity> list_news;
	private List<MyCollectPicEntity> list_pic;
	/**
	 * Index of the current page, updated by swipes and tab clicks and sent to the editor screen.
	 */
	private int position=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		ViewUtils.inject(this);
		initCtrl();
		// setTab needs list_tabView filled, so initCtrl must run first; page 0 starts out marked.
		setTab(0);
		initListener();
	}

	private void initCtrl() {
		if(list_tabView==null){
			list_tabView=new ArrayList<View>();
		}
		// The order of adding fixes the index mapping that setTab and onClick use.
		list_tabView.add(ac_mycollect_news);
		list_tabView.add(ac_mycollect_pic);
		list_tabView.add(ac_mycollect_video);
		
		if(adapter==null){
			adapter=new CollectionPagerAdapter(getSupportFragmentManager());
		}
		
		ac_mycollect_pager.setAdapter(adapter);
	}
	
	private void initListener(){
		ac_mycollect_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight and position in step when the user swipes between pages.
				list_tabView.get(position).setSelected(true);
				setTab(position);
				CollectActivity.this.position=position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * For example, setTab(1) clears all three tabs, then marks and flags only the picture tab. A
	 * position outside 0..2 would make list_tabView.get throw.
	 */
	private void setTab(int position) {
		for(int i=0;i<list_tabView.size();i++){
			list_tabView.get(i).setSelected(false);
			((RedTabCustomView)list_tabView.get(i)).setFlag(false);
		}
		list_tabView.get(position).setSelected(true);
		((RedTabCustomView)list_tabView.get(position)).setFlag(true);
	}
	
	@Override
	public void back(View v) {
		finish();
	}
	
	/**
	 * 编辑
	 * @param v
	 */
	@OnClick(R.id.ac_mycollect_editor)
	public void editor(View v){
		Toast.makeText(this, "编辑", Toast.LENGTH_SHORT).show();
		Intent intent=new Intent(this,EditorActivity.class);
		// position tells EditorActivity which of the three pages was showing.
		intent.putExtra("position", position);
		startActivity(intent);
	}

 
	/**
	 * Maps each tab view id to its page: it marks the tab, moves the pager and records position,
	 * and ignores other ids. When the page actually changes, setCurrentItem also fires
	 * onPageSelected, which repeats the same tab update.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_mycollect_news://新闻
			setTab(0);
			ac_mycollect_pager.setCurrentItem(0);
			position=0;
			break;
		case R.id.ac_mycollect_pic://图集
			setTab(1);
			ac_mycollect_pager.setCurrentItem(1);
			position=1;
			break;
		case R.id.ac_mycollect_video://视频
			setTab(2);
			ac_mycollect_pager.setCurrentItem(2);
			position=2;
			break;
		default:
			break;
		}
	}

}
