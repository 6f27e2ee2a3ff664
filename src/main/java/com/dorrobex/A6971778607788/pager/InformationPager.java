/*
 * Builds the home information tab: a pull-to-refresh list whose header holds a slide show, a date
 * text and a tappable calendar row, filled from three POST endpoints. initView inflates the
 * layout, adds the header and wires the pull and click listeners. initData then shows a progress
 * dialog, fires the slider, date and headline requests side by side, attaches the adapter and
 * loads page 1. Pull-down reloads page 1 with type 0 and pull-up fetches the next page with type
 * 1, both through getInformationDataFromNet. Its callback hands the parsed rows to the adapter,
 * ends the pull indicator and is the only one that closes the dialog.
 */
package com.dorrobex.A6971778607788.pager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.AlmanacActivity;
import com.dorrobex.A6971778607788.activity.NewsContentActivity;
import com.dorrobex.A6971778607788.activity.PhotoGridActivity;
import com.dorrobex.A6971778607788.activity.VideoPlayActivity;
import com.dorrobex.A6971778607788.adapter.HeadLineListAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.SlideShowView;
import com.dorrobex.A6971778607788.javabean.HomeLunBoEntity;
import com.dorrobex.A6971778607788.javabean.InformationEntity;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationPager extends BasePager {

	private PullToRefreshListView lv_down;
	private RelativeLayout rl_calendar;
	private TextView tv_time_date;
	/**
	 * Shared by all three requests of this pager; each send returns at once and its callback runs
	 * later.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private HeadLineListAdapter adapter;
	/**
	 * Last page requested. Pull-down resets it to 1 and pull-up adds 1 before each request, so the
	 * request after two pull-ups asks for p=3; a failed pull-up takes its 1 back.
	 */
	private int page = 1;
	private SlideShowView slideshowView;
	/**
	 * Holds only the rows of the latest code 200 headline reply, not everything loaded so far.
	 */
	private List<InformationEntity> list;
	/**
	 * Set by showDialog in initData; the headline callbacks read it, so showDialog has to run
	 * before any headline request goes out.
	 */
	private CustomProgressDialog dialog;

	public InformationPager(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View initView() {
		View view = View.inflate(activity, R.layout.frg_home_information, null);

		lv_down = (PullToRefreshListView) view.findViewById(R.id.lv_listviews);

		ListView mListView = lv_down.getRefreshableView();
		View header = LayoutInflater.from(activity).inflate(
				R.layout.layout_home_information_header, null);
		// The header goes on the inner ListView from getRefreshableView, and here in initView,
		// before initData calls setAdapter, since older Android releases reject addHeaderView once
		// an adapter is set.
		mListView.addHeaderView(header);
		initHeaderView(header);
		initListener();
		
		return view;
	}

	private void initListener() {
		lv_down.setMode(PullToRefreshBase.Mode.BOTH);
	    RDApplication.initIndicator(lv_down);

		lv_down.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page=1;
				getInformationDataFromNet(page,0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				getInformationDataFromNet(page,1);
			}
		});
		
		lv_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// parent.getAdapter() is the list's wrapping adapter, so getItem maps the clicked
				// position past header rows itself and no offset is subtracted here.
				InformationEntity entity= (InformationEntity) parent.getAdapter().getItem(position);
				// header rows have no entity
				if (entity == null) {
					return;
				}
				String model_title = entity.getModel_title();
				Intent intent=null;
				// model_title picks the screen: news gets type 0, id, title and cover, while video
				// and album get only the id; any other title leaves intent null and the tap does
				// nothing.
				if("新闻".equals(model_title)){
					intent=new Intent(activity,NewsContentActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("id",entity.getId());
					intent.putExtra("title", entity.getTitle());
					intent.putExtra("cover", entity.getCover());
				}else if("视频".equals(model_title)){
					intent=new Intent(activity,VideoPlayActivity.class);
					intent.putExtra("id", entity.getId());
				}else if("相册".equals(model_title)){
					intent=new Intent(activity,PhotoGridActivity.class);
					intent.putExtra("id", entity.getId());
				}
			
				if (intent != null) {
					activity.startActivity(intent);
				}
			}
		});
	}
	
	private void initHeaderView(View view) {
		rl_calendar = (RelativeLayout) view.findViewById(R.id.rl_calendar);
		slideshowView = (SlideShowView) view.findViewById(R.id.slideshowView);
		tv_time_date = (TextView) view.findViewById(R.id.tv_time_date);
		rl_calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, AlmanacActivity.class));
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		 // The dialog is built before the requests start; the slider and date callbacks never
		 // touch it, only the headline callbacks dismiss it.
		 showDialog();
		getLunBoDataFromServer();
		getReliDataFromNet();
		
		if (adapter == null) {
			adapter = new HeadLineListAdapter(activity);
		}
		
		lv_down.setAdapter(adapter);
		
		// Starts again at page 1 with type 0, so a later pull-up asks for page 2.
		page = 1;
		getInformationDataFromNet(page, 0);
	}

	/**
	 * 请求轮播图网络数据
	 */
	private void getLunBoDataFromServer() {
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/index/Slider",
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						Log.e("TAG", "轮播---->" + json);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject != null) {
								// code is compared as text, and getString turns a JSON number into
								// text, so both "200" and 200 match.
								if ("200".equals(jsonObject.getString("code"))) {
									// data must be a JSON array; its text is parsed again by
									// FjsonUtil into slide entries that go whole to the slide
									// show.
									List<HomeLunBoEntity> list = FjsonUtil
											.parseArray(jsonObject.getJSONArray(
													"data").toString(),
													HomeLunBoEntity.class);
									slideshowView.setHomeImgData(list);
								} else {
									ToastUtils.showToast(activity,
											jsonObject.getString("message"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "请求失败了：" + msg);
						
					}
				});
	}

	/**
	 * 请求 时钟
	 */
	private void getReliDataFromNet() {
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/index/Reli",
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						Log.e("TAG", "Reli---->" + json);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject != null) {
								if ("200".equals(jsonObject.getString("code"))) {
									// data is shown as plain text in the header's date field, with
									// no parsing.
									String reli = jsonObject.getString("data");
									tv_time_date.setText(reli);
								} else {
									ToastUtils.showToast(activity,
											jsonObject.getString("message"));
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "请求失败了：" + msg);
					}
				});
	}

	/**
	 * 请求  头条数据
	 */
	private void getInformationDataFromNet(int page,final int type) {
		
		// Base body parameters come from RequestParamsUtils, while the page travels in the query,
		// e.g. page 2 is sent as p=2.
		RequestParams params= RequestParamsUtils.getParams();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/api/index/HotInforMattion?p="+page, params, new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						Log.i("--首页资讯--", json);
						// Any reply closes the dialog; on later pulls it is already hidden.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject != null) {
								if ("200".equals(jsonObject.getString("code"))) {
							        // type passes through unchanged: 0 from the first load and
							        // pull-down, 1 from pull-up; the adapter decides what to do
							        // with it.
							        list = FjsonUtil.parseArray(jsonObject
											.getJSONArray("data").toString(),
											InformationEntity.class);
									adapter.setData(list,type);
									adapter.notifyDataSetChanged(); 
									// Ends the pull indicator once data with code "200" has been
									// parsed and set; other codes end it too.
									lv_down.onRefreshComplete();
								} else {
									ToastUtils.showToast(activity,
											jsonObject.getString("message"));
									lv_down.onRefreshComplete();
								}
							}
						} catch (JSONException e) {
							// A body that is not valid JSON, or lacks code, data or message, ends
							// up here and is only printed.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "请求失败了：" + msg);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						lv_down.onRefreshComplete();
						// The page parameter shadows the field, so the rollback goes through
						// InformationPager.this; e.g. a failed pull-up to 3 leaves the field at 2,
						// and the next pull-up asks for 3 again.
						if (type == 1) {
							InformationPager.this.page--;
						}
					}
				});
	}


	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(activity, true);
		dialog.show();		
	}
}
