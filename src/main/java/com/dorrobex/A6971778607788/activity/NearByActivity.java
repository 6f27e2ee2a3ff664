/*
 * Lists users near the device's location. onCreate shows a progress dialog and starts the
 * application's Baidu location service. Each accepted fix stores the coordinates, then a
 * background thread waits five seconds, stops the service and posts the location. A "200" reply
 * attaches the adapter and fetches the neighbor list with the same shared params object. The full
 * result is kept in list, the sex menu filters it into choose for display, pull-down refresh
 * fetches it again, and tapping a row opens PersonalActivity for that user's uid.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.NearByListAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.PopWindow_menu_sex;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.NearByEntity;
import com.dorrobex.A6971778607788.service.LocationService;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearByActivity extends BaseActivity {

	/** 下拉刷新 列表 */
	@ViewInject(R.id.ac_nearby_list)
	private PullToRefreshListView ac_nearby_list;

	/** 下拉菜单 */
	@ViewInject(R.id.ac_nearby_menu)
	private ImageView ac_nearby_menu;

	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Shared by both requests: sendLocation2Server adds longitude and latitude to it, and
	 * getDataFromService later sends the same object, so the neighbor query carries those
	 * coordinates.
	 */
	RequestParams params = RequestParamsUtils.getParams();

	/**
	 * list holds the latest full server result; choose holds the subset shown after a sex filter
	 * is picked from the menu.
	 */
	private List<NearByEntity> list;
	private List<NearByEntity> choose;

	private int page = 1;
	private NearByListAdapter adapter;
	private CustomProgressDialog dialog;

	/** 找人下拉菜单 */
	private PopWindow_menu_sex popWindow_menu;

	/** 获取百度地图 服务 */
	private LocationService locationService;

	/**
	 * Written by the location callback and read by the delayed thread and sendLocation2Server;
	 * both stay 0.0 until the first accepted fix.
	 */
	private double latitude; 
	private double longitude; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		ViewUtils.inject(this);
		initLocation();
		initCtrl();
		initListener();
	}

	private void initLocation() {

		// The dialog opened here is dismissed when the neighbor request finishes or when the
		// location upload fails.
		showDialog();
		locationService = ((RDApplication) getApplication()).locationService;
		locationService.registerListener(mListener);
		// The "from" extra picks the location options: 0, which is also the value when the extra
		// is absent, uses the default client option and 1 uses getOption(); any other value leaves
		// the options unchanged.
		int type = getIntent().getIntExtra("from", 0);
		if (type == 0) {
			locationService.setLocationOption(locationService
					.getDefaultLocationClientOption());
		} else if (type == 1) {
			locationService.setLocationOption(locationService.getOption());
		}
		// 开始定位
		locationService.start();
	}

	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Only a null location or a server-error type is ignored; every other location type is
			// stored as a fix.
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {

				latitude = location.getLatitude();

				longitude = location.getLongitude();

				LogUtils.i("---Latitude---" + latitude + "---Lontitude---"
						+ longitude);

				// 等待 5 秒后停止定位并上传位置
				new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if ((!TextUtils.isEmpty(Double.toString(latitude)))
								&& (!TextUtils
										.isEmpty(Double.toString(longitude)))) {

							locationService
							
							.stop();
							
							sendLocation2Server();
						}
					}
				}).start();

			}
		}
	};

	private void sendLocation2Server() {

		params.addBodyParameter("longitude", String.valueOf(longitude));
		params.addBodyParameter("latitude", String.valueOf(latitude));

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/api/user/UserLocation", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							if (object != null) {
								// Only a "200" code goes on to attach the adapter and load
								// neighbors; a reply without a "code" key throws a JSONException,
								// which is only logged.
								if ("200".equals(object.getString("code"))) {
									LogUtils.i("---111---");
									initAdapter();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtils.showToast(NearByActivity.this, "服务器正忙，请稍后再试。。。");
					}
				});
	}

	private void initListener() {

		// Only pull-down is enabled, and every refresh reloads the whole list rather than a
		// further page.
		ac_nearby_list.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		RDApplication.initIndicator(ac_nearby_list);

		ac_nearby_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						getDataFromService(0);
					}
				});

		ac_nearby_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is resolved through the list's own adapter rather than the adapter
				// field, and the entity's user must be non-null to read the uid.
				NearByEntity entity = (NearByEntity) parent.getAdapter().getItem(
						position);

				Intent intent = new Intent(NearByActivity.this,
						PersonalActivity.class);
				intent.putExtra("uid", entity.getUser().getUid());
				startActivity(intent);
			}
		});
	}

	/**
	 * Creates the adapter once, attaches it to the list and requests the neighbors; it runs only
	 * after a successful location upload.
	 */
	private void initAdapter() {
		if (adapter == null) {
			adapter = new NearByListAdapter(this);
		}

		ac_nearby_list.setAdapter(adapter);

		getDataFromService(0);
	}

	private void initCtrl() {

		if (list == null) {
			list = new ArrayList<NearByEntity>();
		}
		if (choose == null) {
			choose = new ArrayList<NearByEntity>();
		}
	}

	/**
	 * 下拉菜单
	 * @param v
	 */
	@OnClick(R.id.ac_nearby_menu)
	public void showMenu(View v) {

		// The popup is created once and reused, while initPopView binds fresh click listeners to
		// its content view each time it is shown.
		if (popWindow_menu == null) {
			popWindow_menu = new PopWindow_menu_sex(this);
		}
		popWindow_menu.showPopupWindow(ac_nearby_menu);

		initPopView(popWindow_menu.getConentView());

	}

	private void initPopView(View contentView) {

		// 选择 男
		contentView.findViewById(R.id.pop_menu_male).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseSexUser("1");
						popWindow_menu.dismiss();
					}
				});

		// 选择 女
		contentView.findViewById(R.id.pop_menu_female).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseSexUser("2");
						popWindow_menu.dismiss();
					}
				});

		// 选择 全部
		contentView.findViewById(R.id.pop_menu_all).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Copies list into a new ArrayList, so a later choose.clear() in
						// chooseSexUser cannot empty the full result list.
						choose = new ArrayList<NearByEntity>(list);
						if (adapter != null) {
							adapter.setData(choose, 0);
							adapter.notifyDataSetChanged();
						}
						popWindow_menu.dismiss();
					}
				});
	}

	/**
	 * Does nothing before the first load, while adapter is null. Otherwise it rebuilds choose with
	 * the users whose sex string equals the argument exactly; for example, sexes "1", "2", "1"
	 * filtered with "1" leave two entries.
	 */
	public void chooseSexUser(String sex) {
		if (adapter == null) return;
		choose.clear();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getUser().getSex().equals(sex)) {
				choose.add(list.get(i));
			}
		}
		adapter.setData(choose, 0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The type is forwarded unchanged to adapter.setData, and every current caller passes 0.
	 */
	private void getDataFromService(final int type) {
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/api/rejv/neighbor_new", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("----nearby--->" + responseInfo.result);

						// The dialog is dismissed as soon as any response arrives, before the body
						// is parsed.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}

						try {
							JSONObject object = new JSONObject(
									responseInfo.result);

							if (object != null) {
								if ("200".equals(object.getString("code"))) {

									// Replaces list with a new object, so a filtered choose built
									// earlier keeps the old entries until the menu is used again.
									list = FjsonUtil.parseArray(
											object.getJSONArray("data")
													.toString(),
											NearByEntity.class);

									// On an empty or null result the adapter keeps whatever it
									// showed before; only the refresh indicator is reset.
									if (list == null || (list.size() == 0)) {
										ToastUtils.showToast(NearByActivity.this, "你附近没有好友哦。。。");
										ac_nearby_list.onRefreshComplete();
									} else {
										adapter.setData(list, type);
										adapter.notifyDataSetChanged();
										ac_nearby_list.onRefreshComplete();
									}
								} else {
									ToastUtils.showToast(NearByActivity.this,
											object.getString("message"));
									ac_nearby_list.onRefreshComplete();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ac_nearby_list.onRefreshComplete();
						ToastUtils.showToast(NearByActivity.this, "服务器正忙，请稍后再试。。。");
					}
				});
	}

	@Override
	protected void onStop() {
		// Unregistering and stopping here ends location updates whenever the activity leaves the
		// foreground; onDestroy repeats the same two calls.
		locationService.unregisterListener(mListener);
		locationService.stop();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		locationService.unregisterListener(mListener); // 注销掉监听
		locationService.stop(); // 停止定位服务

		super.onDestroy();
	}

	@Override
	public void back(View v) {
		finish();
	}

	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(this, true);
		dialog.show();
	}
}
