/*
 * Lists the groups of one category from the ShowGroup endpoint in a pull-to-refresh list and opens
 * a group detail screen when a row is tapped. initData shows a progress dialog, attaches the
 * adapter, loads page 1 and then installs the listeners. Pull-down reloads page 1 and pull-up
 * fetches the next page, both through getDataFromServer. Its callback passes the parsed groups and
 * the pull type to the adapter, closes the dialog and ends the pull. A failed pull-up steps page
 * back, so the same page is asked for again.
 */
package com.dorrobex.A6971778607788.pager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.DangmyeonAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.GroupSimpleDetailActivity;
import com.dorrobex.A6971778607788.javabean.DangmyeonEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecreationCompanyPager extends BasePager {

	private View view;
	private PullToRefreshListView lv_dangmyeon;
	/**
	 * Last page requested: reset to 1 by initData and pull-down, raised by 1 on each pull-up.
	 */
	private int page = 1;
	private DangmyeonAdapter adapter;
	private List<DangmyeonEntity> list;
	/**
	 * Set by showDialog in initData; the request callbacks read it, so showDialog has to run
	 * before getDataFromServer.
	 */
	private CustomProgressDialog dialog;

	public RecreationCompanyPager(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View initView() {
		view = LayoutInflater.from(activity).inflate(
				R.layout.fragment_dangmyeon, null);
		lv_dangmyeon = (PullToRefreshListView) view
				.findViewById(R.id.lv_dangmyeon);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		showDialog();
		if (adapter == null) {
			adapter = new DangmyeonAdapter(activity);
		}
		lv_dangmyeon.setAdapter(adapter);
		page = 1;
		getDataFromServer(page, 0);

		// Listeners go in after the first request is sent, and again each time initData runs.
		initListener();
	}

	private void initListener() {
		lv_dangmyeon.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(lv_dangmyeon);
		lv_dangmyeon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getDataFromServer(page, 0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				getDataFromServer(page, 1);
			}
		});

		//条目点击事件
		lv_dangmyeon
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 传递群组信息
						DangmyeonEntity entity = (DangmyeonEntity) parent
								.getAdapter().getItem(position);
						// The detail screen gets type 1 and the group entity; putExtra accepts the
						// entity only because DangmyeonEntity is Serializable or Parcelable.
						Intent intent = new Intent(activity,
								GroupSimpleDetailActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("groupinfo", entity);
						activity.startActivity(intent);

					}
				});
	}

	/**
	 * 获取服务器网络数据
	 * 
	 * @param page
	 *            分页，
	 * @param type
	 *            刷新方式 下拉0和上拉1
	 */
	private void getDataFromServer(int page, final int type) {
		// Built fresh for each request, while the other two pagers share one per pager.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = RequestParamsUtils.getParams();
		// 获取不同的网络请求数据根据分类
		params.addBodyParameter("type", "4"); // type:4娱乐公司。
		// The category goes in the body and the page in the query, e.g. a pull-up to page 2 sends
		// type=4 in the body and p=2 in the URL.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/api/group/ShowGroup?p=" + page, params,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						LogUtils.i("---娱乐公司---" + json);
						// The first reply of any kind closes the dialog shown by initData.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject != null) {
								if ("200".equals(jsonObject.getString("code"))) {
									// Only a 200 code replaces list, which holds just this reply's
									// rows, and passes it with the pull type to the adapter.
									list = FjsonUtil.parseArray(jsonObject.getJSONArray("data")
													.toString(), DangmyeonEntity.class);
									adapter.setData(list, type);
									adapter.notifyDataSetChanged();
									lv_dangmyeon.onRefreshComplete();
								} else {
									// Other codes show the server's message and end the pull too.
									ToastUtils.showToast(activity,
											jsonObject.getString("message"));
									lv_dangmyeon.onRefreshComplete();
								}
							}
						} catch (JSONException e) {
							// A body that is not valid JSON, or lacks code, data or message, is
							// only printed.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "请求失败了：" + msg);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						lv_dangmyeon.onRefreshComplete();
						// Only pull-ups are undone; the parameter page shadows the field, so the
						// field is reached through RecreationCompanyPager.this, e.g. a failed
						// pull-up to 3 leaves it at 2.
						if (type == 1) {
							RecreationCompanyPager.this.page--;
						}
					}
				});
	}

	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(activity, true);
		dialog.show();
	}
}
