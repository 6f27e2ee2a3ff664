/*
 * Builds one of three home tab contents, chosen by the "position" argument: 0 is an information
 * list whose header holds a banner and a calendar line, 1 is an activity list, and 2 is a goods
 * grid. getInflaterView opens a progress dialog, inflates the layout, binds an adapter, starts the
 * first-page request with flag 0 and installs the listeners. Each list refreshes in both
 * directions. Pull-down sets the shared page counter back to 1 and pull-up raises it. The page and
 * the flag (0 for a first page, 1 for a later one) go to the request, whose callback parses the
 * JSON into entities, hands them to the adapter, ends the pull indicator and dismisses the dialog.
 * All requests go through one HttpUtils instance, and their callbacks write into the views and
 * fields set by getInflaterView.
 */
package com.dorrobex.A6971778607788.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.AlmanacActivity;
import com.dorrobex.A6971778607788.activity.DescriptionActivity;
import com.dorrobex.A6971778607788.activity.NewsContentActivity;
import com.dorrobex.A6971778607788.activity.SupportActivity;
import com.dorrobex.A6971778607788.activity.VideoPlayActivity;
import com.dorrobex.A6971778607788.adapter.HomeActivityAdapter;
import com.dorrobex.A6971778607788.adapter.HomeInformationAdapter;
import com.dorrobex.A6971778607788.adapter.StarHomeMarketAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.SlideShowView;
import com.dorrobex.A6971778607788.javabean.ActivityPagerEntity;
import com.dorrobex.A6971778607788.javabean.HomeLunBoEntity;
import com.dorrobex.A6971778607788.javabean.InformationEntity;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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

/**
 * 第一个主界面Tab页面
 */
public class HomeContentFragment extends Fragment {
	private RelativeLayout rl_calendar;
	private TextView tv_time_date;
	private PullToRefreshListView lv_down;
	private PullToRefreshListView lv_activity_listview;
	private PullToRefreshGridView ac_sy_market_grid;
	/**
	 * Replaced by each successful information response, so it holds only the page from that
	 * response.
	 */
	private List<InformationEntity> list_information;
	private SlideShowView slideshowView;
	private List<ActivityPagerEntity> list_activity;
	private List<StarMarketEntity> list_market;

	/**
	 * Set in onCreate from getActivity(); every Intent, Toast and adapter here is built with it.
	 */
	private Context context;
	/**
	 * One client is shared by the list, banner and calendar requests of this fragment.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private HomeInformationAdapter informationAdapter;
	private HomeActivityAdapter activityAdapter;
	private StarHomeMarketAdapter marketAdapter;
	/**
	 * showDialog replaces this on each getInflaterView. The list callbacks dismiss it only if it
	 * is still showing, so a second response finds it already closed.
	 */
	private CustomProgressDialog dialog;
	/**
	 * One counter is shared by all three refresh listeners, which works because each fragment
	 * builds only one position. Example: two pull-ups from 1 ask for pages 2 and 3; if a third
	 * pull-up asks for page 4 and fails, the counter goes back to 3.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so context is ready when the adapters and header are
		// built.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments Bundle must be set; a Bundle without "position" gives 0, the information
		// tab.
		int position = getArguments().getInt("position");
		return getInflaterView(inflater, container, position);
	}

	/**
	 *
	 * @param inflater 布局加载器
	 * @param container ViewGroup布局容器
	 * @param position 根据不同位置去加载不同布局
	 * @return 当前布局view
	 */
	private View getInflaterView(LayoutInflater inflater, ViewGroup container, int position) {
		// For any position other than 0, 1 or 2, view stays null and onCreateView returns no view.
		View view = null;
		// The dialog must exist before any request starts, because each list callback reads
		// dialog.isShowing().
		showDialog();//显示加载进度条
		switch (position) {
			case 0:
				view = inflater.inflate(R.layout.frg_home_information, container, false);
				lv_down = (PullToRefreshListView) view.findViewById(R.id.lv_listviews);
				// The pull-to-refresh wrapper exposes its inner ListView here, and the header must
				// go on that inner list.
				ListView mListView = lv_down.getRefreshableView();
				// The header is added to the inner ListView before the adapter is set, which keeps
				// it above the list rows; its views must be bound by initHeaderView before the
				// banner and calendar requests answer.
				View header = LayoutInflater.from(context).inflate(R.layout.layout_home_information_header, null);
				mListView.addHeaderView(header);
				initHeaderView(header);
				// The adapter is kept if the fragment's view is built again, so rows loaded before
				// stay in it.
				if (informationAdapter == null) {
					informationAdapter = new HomeInformationAdapter(context);
				}
				lv_down.setAdapter(informationAdapter);

				// The first information page, the banner and the calendar line are three separate
				// requests that may answer in any order.
				getInformationDataFromNet(1, 0);
				getLunBoDataFromServer();//获取轮播图信息
				getReliDataFromNet();//获取热历信息
				//初始化监听
				initInformationListener();
				break;
			case 1:
				view = inflater.inflate(R.layout.frg_starhome_activity, container, false);
				lv_activity_listview = (PullToRefreshListView) view.findViewById(R.id.frg_starhome_activity_list);
				if (activityAdapter == null) {
					activityAdapter = new HomeActivityAdapter(context);
				}
				lv_activity_listview.setAdapter(activityAdapter);

				getActivityDataFromNet(1, 0);
				//初始化监听
				initActivityListener();
				break;
			case 2:
				// This inflates with no parent, unlike the other two cases, which pass container
				// without attaching.
				View market_view = View.inflate(context, R.layout.frg_starhome_market, null);
				ac_sy_market_grid = (PullToRefreshGridView) market_view.findViewById(R.id.frg_starhome_market_grid);
				if (marketAdapter == null) {
					marketAdapter = new StarHomeMarketAdapter(context);
				}
				ac_sy_market_grid.setAdapter(marketAdapter);

				getMarketDataFromService(1, 0);
				//初始化监听
				initMarketListener();
				view = market_view;
				break;
		}

		return view;
	}

	private void initHeaderView(View view) {
		rl_calendar = (RelativeLayout) view.findViewById(R.id.rl_calendar);
		slideshowView = (SlideShowView) view.findViewById(R.id.slideshowView);
		tv_time_date = (TextView) view.findViewById(R.id.tv_time_date);


	}

	private void initMarketListener() {
		//下拉刷新或者是上拉加载更多
		ac_sy_market_grid.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initGirdIndicator(ac_sy_market_grid);
		ac_sy_market_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-down always restarts at page 1 with flag 0.
				page = 1;
				getMarketDataFromService(page, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The counter rises before the request so that the new page is asked for; a
				// failure steps it back.
				page++;
				getMarketDataFromService(page, 1);
			}
		});
		//数据条目监听
		ac_sy_market_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, DescriptionActivity.class);
				// The grid has no header, so position goes straight to the adapter's item.
				StarMarketEntity market = (StarMarketEntity) parent.getAdapter().getItem(position);
				// Sends the whole entity, which compiles only because StarMarketEntity is
				// Serializable or Parcelable.
				intent.putExtra("market", market);
				context.startActivity(intent);

			}
		});
	}

	/**
	 * The page goes in the query string, so each pull-up fetches the next goods page and appends
	 * it with flag 1.
	 */
	private void getMarketDataFromService(int page, final int flag) {
		// 从网络获取集市数据
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.starhome.example/api/market/GetGoods?p=" + page, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The raw text is used only for the log; parsing below reads responseInfo.result
				// again.
				String json = responseInfo.result;
				LogUtils.i("----集市--->"+json);
				// Both the first load and later refreshes close the dialog here.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object != null) {
						// A missing "code" key throws JSONException and ends in the catch below.
						String code = object.getString("code");
						if ("200".equals(code)) {
							// 正确的响应
							list_market = FjsonUtil.parseArray(object.getJSONArray("data").toString(), StarMarketEntity.class);
							LogUtils.i("-----list_market----" + list_market.size());
							// flag tells the adapter whether this is a first page (0) or a later
							// page (1).
							marketAdapter.setData(list_market, flag);
							marketAdapter.notifyDataSetChanged();
							// onRefreshComplete runs here on a "200" response and below on an error
							// code; on a JSON error the pull indicator keeps spinning.
							ac_sy_market_grid.onRefreshComplete();
						} else {
							// On an error code the server's "message" is shown and the adapter
							// keeps its rows.
							Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
							ac_sy_market_grid.onRefreshComplete();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed pull-up steps page back, so the next pull-up asks for it again.
				if (flag == 1) {
					// The parameter named page shadows the field, so the field is reached through
					// HomeContentFragment.this.
					HomeContentFragment.this.page--;
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				ac_sy_market_grid.onRefreshComplete();
				// Unlike the activity and information requests, a market failure also tells the
				// user with a toast.
				Toast.makeText(context, "服务器正忙，请稍后再试。。。", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initInformationListener() {
		//下拉刷新或者是上拉加载更多
		lv_down.setMode(PullToRefreshBase.Mode.BOTH);
		// This needs lv_down, which is set only in case 0, so the listener setup runs only for
		// that tab.
		RDApplication.initIndicator(lv_down);
		lv_down.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down sends page 1 with flag 0.
				page = 1;
				getInformationDataFromNet(page,0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up sends the next page with flag 1; a failure steps page back.
				page++;
				getInformationDataFromNet(page,1);
			}
		});
		//数据条目监听
		lv_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView has a header row, so positions here include it; the header rows
				// have no item.
				InformationEntity informationEntity = (InformationEntity) parent.getAdapter().getItem(position);
				if (informationEntity == null) {
					return;
				}
				// model_title decides which screen opens for the row.
				String model_title = informationEntity.getModel_title();
				// When model_title is neither "新闻" nor "视频", intent stays null and nothing opens.
				Intent intent = null;
				if ("新闻".equals(model_title)) {
					//进入新闻详情界面
					intent = new Intent(context, NewsContentActivity.class);
					// The news screen gets its id under "mid", and the video screen below gets it
					// under "id".
					intent.putExtra("mid", informationEntity.getId());//新闻id
				} else if ("视频".equals(model_title)) {
					//进入视频播放
					intent = new Intent(context, VideoPlayActivity.class);
					intent.putExtra("id", informationEntity.getId());//视频id
				}
				if (intent != null) {
					context.startActivity(intent);
				}

			}
		});

		// rl_calendar was bound by initHeaderView, which runs before this listener is set.
		rl_calendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//进入日历
				Intent intent = new Intent(context, AlmanacActivity.class);
				context.startActivity(intent);

			}
		});
	}

	private void initActivityListener() {
		//下拉刷新或者是上拉加载更多
		lv_activity_listview.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(lv_activity_listview);
		lv_activity_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The activity list restarts at page 1.
				page = 1;
				getActivityDataFromNet(page, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next activity page is appended with flag 1.
				page++;
				getActivityDataFromNet(page, 1);
			}
		});
		//数据条目监听
		lv_activity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//进入活动支持详情界面
				ActivityPagerEntity pagerEntity = (ActivityPagerEntity) parent.getAdapter().getItem(position);
				// This list adds no header, so position indexes the adapter directly.
				Intent intent = new Intent(context, SupportActivity.class);
				// SupportActivity reads the activity id under the key "id".
				intent.putExtra("id", pagerEntity.getId());//活动id
				context.startActivity(intent);


			}
		});
	}

	/**
	 * Unlike the other requests this one uses GET; the page still goes in the query string.
	 */
	private void getActivityDataFromNet(int page, final int flag) {
		// 从网络获取活动数据
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://new.starhome.example/api/Activity/NewActivityList?p=" + page, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				LogUtils.i("---活动--->"+json);
				// The first load and each refresh share this dismissal.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object != null) {
						String code = object.getString("code");
						if ("200".equals(code)) {
							// 正确的响应
							list_activity = FjsonUtil.parseArray(object.getJSONArray("data").toString(), ActivityPagerEntity.class);
							LogUtils.i("---list_activity--->"+list_activity.size());
							// A flag of 0 marks page 1; a flag of 1 marks a pull-up page.
							activityAdapter.setData(list_activity, flag);
							activityAdapter.notifyDataSetChanged();
							lv_activity_listview.onRefreshComplete();
						} else {
							// The activity and information error codes use ToastUtils, while the
							// market code uses Toast directly.
							ToastUtils.showToast(context, object.getString("message"));
							lv_activity_listview.onRefreshComplete();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "请求失败了：" + msg);
				// Only a failed pull-up steps the counter back; a failed pull-down stays at page
				// 1.
				if (flag == 1) {
					HomeContentFragment.this.page--;
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// The indicator is ended on failure, so a new pull can start.
				lv_activity_listview.onRefreshComplete();
			}
		});
	}

	/**
	 * 从网络获取广告轮播数据
	 */
	private void getLunBoDataFromServer() {
		// The banner is fetched once per view build and has no page; its callbacks do not touch
		// the dialog.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.starhome.example/api/index/Slider", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;//获取到的数据
				Log.e("TAG", "轮播---->" + json);
				// 解析
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object != null) {
						String code = object.getString("code");
						if ("200".equals(code)) {
							// 正确的响应
							List<HomeLunBoEntity> lunboPictures = FjsonUtil.parseArray(object.getJSONArray("data").toString(), HomeLunBoEntity.class);
							// slideshowView comes from the header bound in initHeaderView, so this
							// holds only for position 0.
							slideshowView.setHomeImgData(lunboPictures);
						} else {
							ToastUtils.showToast(context, object.getString("message"));
						}
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the banner is only logged and keeps the images it had.
				Log.e("TAG", "请求失败了：" + msg);
			}
		});
	}

	/**
	 * 从网络获取热历数据
	 */
	private void getReliDataFromNet() {

		// The calendar text is fetched once per view build and takes no parameters.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.starhome.example/api/index/Reli", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;//获取到的数据
				LogUtils.i("---热历--->"+json);
				// 解析
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object != null) {
						String code = object.getString("code");
						if ("200".equals(code)) {
							// 正确的响应
							String date = object.getString("data");
							// "data" is read as a plain string and shown as is in the header.
							tv_time_date.setText(date);
						} else {
							ToastUtils.showToast(context, object.getString("message"));
						}
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the calendar line is only logged and keeps its text.
				Log.e("TAG", "请求失败了：" + msg);
			}
		});
	}

	/**
	 * 从网络获取资讯数据
	 */
	private void getInformationDataFromNet(int pageNum, final int flag) {
		// Shared parameters from RequestParamsUtils go with the request, and the page goes in the
		// query string.
		RequestParams params = RequestParamsUtils.getParams();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.starhome.example/api/index/HotInforMattion?p=" + pageNum, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				LogUtils.i("---资讯-->"+json);
				// The information list closes the dialog, but the banner and calendar requests
				// never do.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				// 解析
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object != null) {
						String code = object.getString("code");
						if ("200".equals(code)) {
							// 正确的响应
							list_information = FjsonUtil.parseArray(object.getJSONArray("data").toString(), InformationEntity.class);
							LogUtils.i("---list_information--->"+list_information.size());
							// flag 0 marks the first information page and flag 1 marks a pull-up
							// page.
							informationAdapter.setData(list_information, flag);
							informationAdapter.notifyDataSetChanged();
							// The indicator ends only on a parsed response or a failure.
							lv_down.onRefreshComplete();
						} else {
							ToastUtils.showToast(context, object.getString("message"));
							lv_down.onRefreshComplete();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "请求失败了：" + msg);
				if (flag == 1) {
					// The parameter here is named pageNum, so page is the field itself and needs
					// no qualifier.
					page--;
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				lv_down.onRefreshComplete();
			}
		});
	}

	private void showDialog() {
		// A new dialog is made on each call and the field points to the latest one.
		dialog = CustomProgressDialog.createDialog(getActivity(), true);
		dialog.show();
	}

}
