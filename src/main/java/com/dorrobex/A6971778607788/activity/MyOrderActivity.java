/*
 * Shows two order lists, goods orders and support orders, behind a radio group. onCreate must run
 * its steps in order: create the fragment list, add both fragments to the container in one
 * transaction, register the group listener, then show the goods tab. After that, each radio check
 * hides every fragment and shows the one that matches the checked id, so both fragments stay
 * attached and keep their state.
 */
package com.dorrobex.A6971778607788.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.fragment.OrderGoodsFragment;
import com.dorrobex.A6971778607788.fragment.OrderSupportFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Function: 我的订单。 
 */
public class MyOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	/**商品 订单*/
	@ViewInject(R.id.ac_myorder_goods)
	private RadioButton ac_myorder_goods;

	/**打赏 订单*/
	@ViewInject(R.id.ac_myorder_support)
	private RadioButton ac_myorder_support;
	
	/**Fragment中间容器*/
	@ViewInject(R.id.ac_myorder_contain)
	private RelativeLayout ac_myorder_contain;
	
	/**group*/
	@ViewInject(R.id.ac_myorder_group)
	private RadioGroup ac_myorder_group;
	
	/**
	 * Index 0 holds the goods fragment and index 1 the support fragment; showFragment picks by
	 * these positions, so the add order in initFragment fixes them.
	 */
	private List<Fragment> list_fragment;
	
private Boolean isSelect=false;
/**
 * Set when the activity is constructed and reused by every showFragment call.
 */
FragmentManager fragmentManager=getFragmentManager();
private OrderGoodsFragment goodsFragment;
private OrderSupportFragment supportFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		ViewUtils.inject(this);
		// initCtrl must run before initFragment, because initFragment adds to list_fragment, which
		// is null until initCtrl creates it.
		initCtrl();
		initFragment();
		initListener();
		
		// Sets the first visible tab directly rather than waiting for a check event; this hides
		// the support fragment that initFragment also added.
		showFragment(R.id.ac_myorder_goods);
	
	
		
	}
	private void initListener() {
		ac_myorder_group.setOnCheckedChangeListener(this);
	}
	private void initFragment() {
		
		if(goodsFragment==null)
		{
			goodsFragment=new OrderGoodsFragment();
		}
		if(supportFragment==null)
		{
			supportFragment=new OrderSupportFragment();
		}
		
		list_fragment.add(goodsFragment);
		list_fragment.add(supportFragment);
		
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		// Both fragments are attached to the same container at once, so switching tabs only hides
		// and shows them and never recreates them.
		beginTransaction.add(R.id.ac_myorder_contain,goodsFragment);
		beginTransaction.add(R.id.ac_myorder_contain, supportFragment);
	
		beginTransaction.commit();
		
	}
	private void initCtrl() {
	
		if(list_fragment==null)
		{
			list_fragment=new ArrayList<Fragment>();
		}
		
	}
	
	@Override
	public void back(View v){
		finish();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		System.out.println("=========="+checkedId);
		showFragment(checkedId);
	}
	/**
	 * Hides every listed fragment, then shows the one for the id: ac_myorder_support shows index 1
	 * and ac_myorder_goods shows index 0. Any other id leaves both hidden.
	 */
	private void showFragment(int id) {
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		
		for(int i=0;i<list_fragment.size();i++)
		{
			beginTransaction.hide(list_fragment.get(i));
		}
		switch (id) {
		case R.id.ac_myorder_goods:
			beginTransaction.show(list_fragment.get(0));
			break;
		case R.id.ac_myorder_support:
			beginTransaction.show(list_fragment.get(1));
		default:
			break;
		}
		beginTransaction.commit();
		
		
	}

}
