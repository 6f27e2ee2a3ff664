/*
 * Lists groups from a paged server query in a pull-to-refresh list. A tap opens either the group's
 * detail screen or a full-group notice. getDataFromServer posts type "2" with the page number in
 * the query string, then passes the parsed entities and a mode to adapter.setData: mode 0 for the
 * first load and pull-down, mode 1 for pull-up. The page field is shared by both refresh
 * directions.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.DangmyeonAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.AlertDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.easemob.chatui.activity.GroupSimpleDetailActivity;
import com.dorrobex.A6971778607788.easemob.chatui.activity.NewGroupActivity;
import com.dorrobex.A6971778607788.javabean.DangmyeonEntity;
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

public class ThermalmassActivity2 extends BaseActivity {
	@ViewInject(R.id.lv_dangmyeon)
	private PullToRefreshListView lv_dangmyeon;
	private DangmyeonAdapter adapter;
	private CustomProgressDialog dialog;
	private View view;
	private List<DangmyeonEntity> list;
	/**
	 * Last page requested. Pull-down resets it to 1, pull-up raises it, and a failed pull-up
	 * lowers it again.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thermalmass2);
		ViewUtils.inject(this);
		initData();
	}
	
	public void initData() {
		//Loading 加载
		showDialog();
		// Reuses an existing adapter if initData runs again.
		if (adapter == null) {
			adapter = new DangmyeonAdapter(this);
		}
		lv_dangmyeon.setAdapter(adapter);
		// The first load asks for page 1 with mode 0, which matches the field's starting value.
		getDataFromServer(1, 0);
		initListener();
	}
	
	private void initListener() {
		lv_dangmyeon.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(lv_dangmyeon);
		lv_dangmyeon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts again from page 1 and asks for mode 0.
				page = 1;
				getDataFromServer(page, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page is raised before the request and lowered again if it fails, so a failed
				// load-more asks for that page on the next pull.
				page++;
				getDataFromServer(page, 1);
			}
		});
		
		lv_dangmyeon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DangmyeonEntity model = (DangmyeonEntity) parent.getAdapter().getItem(position);
				String count = model.getCount();
				// Only a count of exactly "2000" opens the notice. "1999" or any other value opens
				// the detail screen, with the entity passed as the "groupinfo" extra and type 1.
				if(count.equals("2000")) {
					//群人数满了
					Intent intent = new Intent(ThermalmassActivity2.this, AlertDialog.class);
					intent.putExtra("msg", "对不起，该群已满，请添加其他群！");
					intent.putExtra("title", "提示");
					startActivity(intent);
				} else {
					Intent intent = new Intent(ThermalmassActivity2.this, GroupSimpleDetailActivity.class);
					intent.putExtra("type", 1);//1:粉丝会
					intent.putExtra("groupinfo", model);
					startActivity(intent);
				}
			}
		});
	}
	
	private void getDataFromServer(int p, final int mode) {
		// Each request creates its own HttpUtils and callback, so overlapping pulls finish
		// independently.
		final HttpUtils httpUtils = new HttpUtils();
		RequestParams params = RequestParamsUtils.getParams();
		params.addBodyParameter("type", "2");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/api/group/ShowGroup?p="+p, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---粉丝会---"+responseInfo.result);
				if(dialog.isShowing()) {
					dialog.dismiss();
				}
				// A parse error or a non-200 code still calls onRefreshComplete, so the list can
				// be pulled again. A non-200 code also toasts the server message.
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if(jsonObject != null) {
						if("200".equals(jsonObject.getString("code"))) {
							String data = jsonObject.getJSONArray("data").toString();
							// Each success replaces the list field and hands it to the adapter
							// together with this request's mode.
							list = FjsonUtil.parseArray(data, DangmyeonEntity.class);
							adapter.setData(list, mode);
							adapter.notifyDataSetChanged();
							lv_dangmyeon.onRefreshComplete();
						} else {
							ToastUtils.showToast(ThermalmassActivity2.this, jsonObject.getString("message"));
							lv_dangmyeon.onRefreshComplete();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					lv_dangmyeon.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG","请求失败了："+msg);
				if(dialog.isShowing()) {
					dialog.dismiss();
				}
				lv_dangmyeon.onRefreshComplete();
				// Only a network failure during pull-up lowers page. A non-200 answer or a parse
				// error leaves the raised page in place.
				if(mode == 1) {
					page--;
				}
			}
		});
	}
	
	private void showDialog() {
		// Creates a new dialog on every call and replaces the reference that the callbacks check.
		dialog = CustomProgressDialog.createDialog(this, true);
		dialog.show();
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
	
	public void back(View v) {
		this.finish();
	}
}
