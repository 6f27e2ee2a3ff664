/*
 * Shows a paged list of published entries in a pull-to-refresh list that can be pulled from both
 * ends. onCreate shows a progress dialog, binds the adapter, installs the refresh listener and
 * requests page 1. Pull-down reloads page 1 and pull-up asks for the next page. Each response goes
 * to publishAdapter.setData with a "what" flag: 0 for a first page, 1 for a following page. Every
 * callback path ends the list's refresh state.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.PublishAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.interfacefile.InterfaceApi;
import com.dorrobex.A6971778607788.javabean.MyPublishEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends BaseActivity {
	
	@ViewInject(R.id.ac_mypublish_listView)
	private PullToRefreshListView ac_mypublish_listView;
	
	private PublishAdapter publishAdapter;
	private List<MyPublishEntity> list;
	private CustomProgressDialog progressDialog;
	/**
	 * Current page, starting at 1. A pull-up raises it before its request, and a failed pull-up
	 * lowers it back so a retry asks for the same page.
	 */
	int pageNum=1;
	private HttpUtils httpUtils=new HttpUtils();
	/**
	 * One params object, built once and sent with every page request; the page number goes into
	 * the URL instead.
	 */
	private RequestParams params =RequestParamsUtils.getParams();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypublish);
		ViewUtils.inject(this);
		// The dialog must exist before getNewData runs, because both callbacks and back() call
		// progressDialog.isShowing().
		showDialog();
		initCtrl();
		initListener();
		getNewData(pageNum, 0);
	}


	private void initListener() {
		// BOTH turns on pull-down and pull-up refresh.
		ac_mypublish_listView.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(ac_mypublish_listView);
		ac_mypublish_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			//下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts again from page 1 with what=0.
				pageNum = 1;
				getNewData(pageNum, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: on page 2 a pull-up requests page 3 with what=1; if that fails, pageNum
				// goes back to 2.
				pageNum++;
				getNewData(pageNum, 1);
			}
			
		});
		
	}


	/**
	 * @Title: initCtrl()
	 * @Description: (初始化控件)
	 * @return void 返回类型
	 */
	private void initCtrl() {
		if (publishAdapter==null) {
			publishAdapter=new PublishAdapter(this);
		}
		ac_mypublish_listView.setAdapter(publishAdapter);
		
	}
	
	/***
	 * 
	 * @Title: getNewData
	 * @Description: (网络请求)
	 * @param pageNum 页码
	 * @param what 传给适配器的数据类型
	 * @return void 返回类型
	 */
	public void getNewData(int pageNum, final int what) {
		// The pageNum parameter shadows the field, which is why the failure path writes
		// PublishActivity.this.pageNum to undo the increment.
		httpUtils.send(HttpRequest.HttpMethod.POST, InterfaceApi.getMyPublishUrl(pageNum), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToast(PublishActivity.this, "服务器正忙，请稍后再试。。。");
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Each callback path calls onRefreshComplete; otherwise the list would stay in its
				// refreshing state.
				ac_mypublish_listView.onRefreshComplete();
				if (what == 1) {
					PublishActivity.this.pageNum--;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---publish-->"+responseInfo.result);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					if (obj!=null) {
						// A code other than "200" only stops the refresh. No toast is shown and
						// the current rows stay.
						if ("200".equals(obj.getString("code"))) {
							list = FjsonUtil.parseArray(obj.getJSONArray("data").toString(), MyPublishEntity.class);
							LogUtils.i("----list----"+list.size());
							// what is passed through unchanged: 0 from onCreate and pull-down, 1
							// from pull-up.
							publishAdapter.setData(list, what);
							publishAdapter.notifyDataSetChanged();
							ac_mypublish_listView.onRefreshComplete();
							
						} else {
							ac_mypublish_listView.onRefreshComplete();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ac_mypublish_listView.onRefreshComplete();
				}

			}
		});
	}


	@Override
	public void back(View view) {
		// The dialog is dismissed before finish so it is not left showing on a finishing activity.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	    finish();
	}


	/***
	 * 显示进度条
	 * @Title: showDialog 
	 * @return void 返回类型  
	 */
	private void showDialog() {
		progressDialog= CustomProgressDialog.createDialog(this, true);
		progressDialog.show();
	}
	
}
