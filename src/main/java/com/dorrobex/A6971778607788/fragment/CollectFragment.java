/*
 * Shows one tab of the user's saved items, chosen by the "position" argument: news, pictures or
 * videos, in a pull-to-refresh list or grid filled from paged server results. initView inflates
 * the tab's layout, attaches a lazily made adapter, starts the first-page request and wires the
 * refresh and click listeners. Pull-down reloads page 1 and pull-up asks for the next page. Each
 * request posts to the server, and its callback parses the "data" array into entities for the
 * adapter. The loaders share one pageNum counter, one params object and one progress dialog, and
 * the dialog must exist before any callback runs.
 */
package com.dorrobex.A6971778607788.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.NewsContentActivity;
import com.dorrobex.A6971778607788.activity.PhotoContentActivity;
import com.dorrobex.A6971778607788.activity.VideoPlayActivity;
import com.dorrobex.A6971778607788.adapter.Collect_NewsAdapter;
import com.dorrobex.A6971778607788.adapter.Collect_PicAdapter;
import com.dorrobex.A6971778607788.adapter.Collect_VideoAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.javabean.MyCollectEntity;
import com.dorrobex.A6971778607788.javabean.MyCollectPicEntity;
import com.dorrobex.A6971778607788.javabean.VideoCollectEntity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CollectFragment extends Fragment {

	/**
	 * Tab index from the arguments: 0 news, 1 pictures, 2 videos.
	 */
	private int position;
	/**
	 * Root view inflated in initView and returned by onCreateView.
	 */
	private View view;
	private Activity activity;
	/**
	 * 1-based page of the last request; pull-up raises it before fetching, and a failed pull-up
	 * lowers it again.
	 */
	private int pageNum = 1;

	private PullToRefreshListView frg_mycollect_news_list;
	private PullToRefreshGridView frg_mycollect_picture_grid;
	private PullToRefreshListView frg_mycollect_video_list;

	private Collect_NewsAdapter newsAdapter;// 收藏新闻适配器
	private Collect_PicAdapter picAdapter;// 收藏图片适配器
	private Collect_VideoAdapter videoAdapter;// 收藏视频适配器

	/**
	 * One client and one parameter set are reused by every request this fragment sends.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private RequestParams params = RequestParamsUtils.getParams();

	private List<MyCollectEntity> list_news;// 收藏新闻
	private List<MyCollectPicEntity> list_pic;// 收藏图片
	private List<VideoCollectEntity> list_video;// 收藏视频

	/**
	 * Bundle key under which mContent survives recreation; onCreate restores it only when the key
	 * is present, otherwise the "???" default stays.
	 */
	private static final String KEY_CONTENT = "CollectFragment:Content";
	private String mContent = "???";
	private CustomProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here so the adapters and toasts created later all use the same Activity.
		activity = getActivity();
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must carry an int "position"; getInt yields 0 when the key is absent,
		// which selects the news tab.
		position = getArguments().getInt("position");
		initView(inflater, container, position);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

	private void initView(LayoutInflater inflater, ViewGroup container,
			int position) {
		// The dialog is created before any request starts, since every callback reads
		// progressDialog.
		showDialog();
		// A rebuilt list loads its first page again.
		pageNum = 1;
		// Only 0, 1 and 2 build a view; any other position inflates nothing and leaves view as it
		// was.
		switch (position) {
		case 0:
			view = inflater.inflate(R.layout.frg_mycollect_news, container,
					false);
			frg_mycollect_news_list = (PullToRefreshListView) view
					.findViewById(R.id.frg_mycollect_news_list);
			// Adapters live on the fragment, so a recreated view reuses the one made the first
			// time.
			if (newsAdapter == null) {
				newsAdapter = new Collect_NewsAdapter(activity, 0);
			}
			frg_mycollect_news_list.setAdapter(newsAdapter);
			// Type 0 marks a first-page load, as a pull-down does; only pull-up passes 1.
			getNewsData(pageNum, 0);
			// List type 1 routes refreshes to news; any other value goes to videos.
			setListType(frg_mycollect_news_list, 1);
			initNewsItemListener(frg_mycollect_news_list);
			break;
		case 1:
			view = inflater.inflate(R.layout.frg_mycollect_picture, container,
					false);
			frg_mycollect_picture_grid = (PullToRefreshGridView) view
					.findViewById(R.id.frg_mycollect_picture_grid);
			if (picAdapter == null) {
				picAdapter = new Collect_PicAdapter(activity, 0);
			}
			setGridType(frg_mycollect_picture_grid);
			frg_mycollect_picture_grid.setAdapter(picAdapter);
			getPicData(pageNum, 0);
			initPicItemListener(frg_mycollect_picture_grid);
			break;
		case 2:
			view = inflater.inflate(R.layout.frg_mycollect_video, container,
					false);
			frg_mycollect_video_list = (PullToRefreshListView) view
					.findViewById(R.id.frg_mycollect_video_list);
			if (videoAdapter == null) {
				videoAdapter = new Collect_VideoAdapter(activity, 0);
			}
			setListType(frg_mycollect_video_list, 2);
			frg_mycollect_video_list.setAdapter(videoAdapter);
			getVideoData(pageNum, 0);
			initVideoItemListener(frg_mycollect_video_list);
			break;
		}

	}

	private void initNewsItemListener(PullToRefreshListView list) {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The item is read from the adapter the clicked AdapterView reports and cast to
				// the news entity; its row id, title and cover go to the detail screen as extras.
				MyCollectEntity entity = (MyCollectEntity) parent.getAdapter()
						.getItem(position);
				Intent it = new Intent(getActivity(), NewsContentActivity.class);
				it.putExtra("id", entity.getRow_id());
				it.putExtra("title", entity.getCollect().getTitle());
				it.putExtra("cover", entity.getCollect().getMedia_avatar());
				startActivity(it);
			}
		});
	}

	private void initPicItemListener(PullToRefreshGridView grid) {
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				MyCollectPicEntity entity = (MyCollectPicEntity) parent.getAdapter()
						.getItem(position);
				Intent it = new Intent(getActivity(), PhotoContentActivity.class);
				// Pictures pass only their id, taken from getId rather than getRow_id.
				it.putExtra("id", entity.getId());
				startActivity(it);
			}
		});
	}

	private void initVideoItemListener(PullToRefreshListView list) {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				VideoCollectEntity entity = (VideoCollectEntity) parent.getAdapter()
						.getItem(position);
				Intent it = new Intent(getActivity(), VideoPlayActivity.class);
				it.putExtra("id", entity.getRow_id());
				startActivity(it);
			}
		});
	}

	private void setListType(final PullToRefreshListView list, final int type) {
		// BOTH enables pull-down to reload and pull-up to load more on the same list.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(list);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				if (type == 1) {// 新闻
					getNewsData(pageNum, 0);
				} else {// 视频
					getVideoData(pageNum, 0);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page advances before the request. For example, with page 2 shown, pull-up
				// asks for p=3; if that fails, onFailure sets pageNum back to 2, so the next
				// pull-up retries page 3.
				pageNum++;
				if (type == 1) {// 新闻
					getNewsData(pageNum, 1);
				} else {// 视频
					getVideoData(pageNum, 1);
				}
			}
		});
	}

	private void setGridType(final PullToRefreshGridView grid) {
		grid.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initGirdIndicator(grid);
		grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				pageNum = 1;
				getPicData(pageNum, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageNum++;
				// Pull-up passes 1, so Collect_*Adapter.setData appends the page.
				getPicData(pageNum, 1);
			}
		});
	}

	/** 获取数据 */
	public void getNewsData(int p, final int type) {
		// discern "1" selects news on the shared Collect endpoint; getVideoData sends "2" to the
		// same URL.
		params.addBodyParameter("discern", "1");
		// The page number travels in the query string, and the rest goes in the POST body from
		// params.
		String url = "http://api.example/api/user/Collect?p=" + p;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---collect--news-->" + responseInfo.result);
				// Only initView shows the dialog, so later refresh callbacks usually find it
				// already dismissed and skip this.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				JSONObject obj;
				try {
					obj = new JSONObject(responseInfo.result);
					if (obj != null) {
						// The code is compared as a string; a missing "code" or "data" key throws
						// JSONException, which is caught below.
						if ("200".equals(obj.getString("code"))) {
							// 获取数据数组
							JSONArray jarr = obj.getJSONArray("data");
							// Each response replaces list_news with just that page's entities, and
							// type tells setData whether it is a first page (0) or a pull-up page
							// (1).
							list_news = FjsonUtil.parseArray(jarr.toString(), MyCollectEntity.class);
							LogUtils.i("----list----" + list_news.size());
							newsAdapter.setData(list_news, type);
							newsAdapter.notifyDataSetChanged();
							// onRefreshComplete is not reached on a JSON error, which leaves the
							// pull indicator spinning.
							frg_mycollect_news_list.onRefreshComplete();
						} else {
							frg_mycollect_news_list.onRefreshComplete();
							// Any non-200 code stops the indicator and shows the server's
							// "message" text.
							ToastUtils.showToast(activity, obj.getString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only a pull-up had raised pageNum, so only a pull-up is undone; a failed
				// pull-down stays at 1.
				if (type == 1) {
					pageNum--;
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				frg_mycollect_news_list.onRefreshComplete();
				// Shows a generic "server busy, try again later" toast; the HttpException detail
				// is not shown.
				ToastUtils.showToast(activity, "服务器正忙，请稍后再试。。。");
			}
		});
	}

	/** 获取数据 */
	public void getPicData(int p, final int type) {
		// Pictures have their own endpoint and add no discern parameter, but still post the shared
		// params.
		String url = "http://api.example/api/user/CollectPicture?p=" + p;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---collect--pic-->" + responseInfo.result);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				JSONObject obj;
				try {
					obj = new JSONObject(responseInfo.result);
					if (obj != null) {
						if ("200".equals(obj.getString("code"))) {
							// 获取数据数组
							JSONArray jarr = obj.getJSONArray("data");
							// Same flow as getNewsData, with list_pic and the grid in place of the
							// news list.
							list_pic = FjsonUtil.parseArray(jarr.toString(), MyCollectPicEntity.class);
							LogUtils.i("----list----" + list_pic.size());
							picAdapter.setData(list_pic, type);
							picAdapter.notifyDataSetChanged();
							frg_mycollect_picture_grid.onRefreshComplete();
						} else {
							frg_mycollect_picture_grid.onRefreshComplete();
							ToastUtils.showToast(activity, obj.getString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (type == 1) {
					pageNum--;
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				frg_mycollect_picture_grid.onRefreshComplete();
				ToastUtils.showToast(activity, "服务器正忙，请稍后再试。。。");
			}
		});
	}

	/** 获取数据 */
	public void getVideoData(int p, final int type) {
		// discern "2" selects videos on the same endpoint news uses.
		params.addBodyParameter("discern", "2");
		String url = "http://api.example/api/user/Collect?p=" + p;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---collect--video-->" + responseInfo.result);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				JSONObject obj;
				try {
					obj = new JSONObject(responseInfo.result);
					if (obj != null) {
						if ("200".equals(obj.getString("code"))) {
							// 获取数据数组
							JSONArray jarr = obj.getJSONArray("data");
							// The parsed page replaces list_video before it is handed to the
							// adapter with the load type.
							list_video = FjsonUtil.parseArray(jarr.toString(), VideoCollectEntity.class);
							LogUtils.i("----list----" + list_video.size());
							videoAdapter.setData(list_video, type);
							videoAdapter.notifyDataSetChanged();
							frg_mycollect_video_list.onRefreshComplete();
						} else {
							frg_mycollect_video_list.onRefreshComplete();
							ToastUtils.showToast(activity, obj.getString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Same rollback as the other loaders: a failed pull-up returns pageNum to the page
				// on screen.
				if (type == 1) {
					pageNum--;
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				frg_mycollect_video_list.onRefreshComplete();
				ToastUtils.showToast(activity, "服务器正忙，请稍后再试。。。");
			}
		});
	}

	private void showDialog() {
		// A new dialog is made on each initView call and replaces the one held before.
		progressDialog = CustomProgressDialog.createDialog(activity, true);
		progressDialog.show();
	}
}
