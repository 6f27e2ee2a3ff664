package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.fragment.Heatfragment;
import com.dorrobex.A6971778607788.fragment.Homefragment;
import com.dorrobex.A6971778607788.fragment.Myfragment;
import com.dorrobex.A6971778607788.fragment.Releasefragment;

/**
 * 主界面: four tabs (首页, 热度, 发布, 我的) over one container. A tab's fragment is added the first time
 * it is chosen and then switched with hide()/show(), so each page builds its view once.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	// The page of each tab.
	private Fragment homefragment = new Homefragment();
	/**
	 * Each page is created once with the activity and kept for its life.
	 */
	private Fragment heatfragment = new Heatfragment();
	private Fragment releasefragment = new Releasefragment();
	private Fragment myfragment = new Myfragment();

	/**
	 * TAB_IDS, ICONS_ON, ICONS_OFF and fragments share one order: 0 home, 1 heat, 2 release, 3 me.
	 * A new tab needs an entry in each.
	 */
	private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_heat, R.id.main_tab_release, R.id.main_tab_me};
	// Icon of each tab when chosen (1) and when not (2).
	private static final int[] ICONS_ON = {R.drawable.tab_shouye1, R.drawable.tab_redu1, R.drawable.tab_fabu1, R.drawable.tab_wo1};
	private static final int[] ICONS_OFF = {R.drawable.tab_shouye2, R.drawable.tab_redu2, R.drawable.tab_fabu2, R.drawable.tab_wo2};

	private Fragment[] fragments;
	private TextView[] tabs = new TextView[TAB_IDS.length];
	/**
	 * current is -1 until the first showTab, so nothing is hidden the first time.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragments = new Fragment[] {homefragment, heatfragment, releasefragment, myfragment};
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabs[i] = (TextView) findViewById(TAB_IDS[i]);
			tabs[i].setOnClickListener(this);
		}
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	/**
	 * 切换页面: hides the page shown and shows (or adds, the first time) the page of tab index.
	 */
	private void showTab(int index) {
		// Choosing the tab already shown does nothing and reloads nothing.
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments[current]);
		}
		// A page is added on its first showing only; after that it is shown again with its view
		// kept.
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.main_content, fragments[index]);
		}
		transaction.commit();
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			// Every tab is redrawn: the chosen one gets its ON icon in redu, the others their OFF
			// icon in gray.
			tabs[i].setCompoundDrawablesWithIntrinsicBounds(0, i == index ? ICONS_ON[i] : ICONS_OFF[i], 0, 0);
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.redu : R.color.gray));
		}
	}
}
