/*
 * Shows one tab of a star's home page, chosen by the "position" argument: 0 is news, 1 is video, 2
 * is activities and 3 is market goods. onCreateView reads the "position", "mid" and "name"
 * arguments and inflates the matching layout. It binds that tab's adapter and posts "mid" to a
 * paged backend endpoint, then wires pull-to-refresh and item clicks. Each request carries a
 * callback that parses the JSON reply into entities, hands them to the adapter with a type flag,
 * and ends the refresh indicator and progress dialog. The fragment, its listeners and its
 * callbacks share the page counter, the request params and the dialog.
 */
package com.dorrobex.A6971778607788.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.DescriptionActivity;
import com.dorrobex.A6971778607788.activity.NewsContentActivity;
import com.dorrobex.A6971778607788.activity.PhotoGridActivity;
import com.dorrobex.A6971778607788.activity.SupportActivity;
import com.dorrobex.A6971778607788.activity.VideoPlayActivity;
import com.dorrobex.A6971778607788.adapter.HomeActivityAdapter;
import com.dorrobex.A6971778607788.adapter.StarHomeMarketAdapter;
import com.dorrobex.A6971778607788.adapter.StarHomeNewsAdapter;
import com.dorrobex.A6971778607788.adapter.StarHomePicAdapter;
import com.dorrobex.A6971778607788.adapter.StarHomeStrokeAdapter;
import com.dorrobex.A6971778607788.adapter.StarHomeVideoAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.javabean.ActivityPagerEntity;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;
import com.dorrobex.A6971778607788.javabean.StarNewsEntity;
import com.dorrobex.A6971778607788.javabean.StarPhotoEntity;
import com.dorrobex.A6971778607788.javabean.StarVideoEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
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

public final class NewStarHomeFragment extends Fragment {
	/**
	 * Bundle key under which mContent is written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	private Context context;
	private String mContent = "???";
	/**
	 * A single HttpUtils instance sends every request this fragment makes, for the first load and
	 * for every pull.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Built once in getInflaterView with the "mid" body field and reused by every later page
	 * request, so only the "p" query value changes between pages.
	 */
	private RequestParams params;

	private View view;
	private String mid;
	private String name;
	private PullToRefreshGridView frg_starhome_video_grid;
	private PullToRefreshListView frg_starhome_picture_list;
	private PullToRefreshListView frg_starhome_news_list;
	private PullToRefreshListView frg_starhome_activity_list;
	private PullToRefreshGridView frg_starhome_market_grid;

	private View line;

	private HomeActivityAdapter activityAdapter;
	private StarHomeVideoAdapter videoAdapter;
	private StarHomePicAdapter picAdapter;
	private StarHomeMarketAdapter marketAdapter;
	private StarHomeStrokeAdapter strokeAdapter;
	private StarHomeNewsAdapter newsAdapter;
	private List<StarPhotoEntity> list_photo;
	private CustomProgressDialog dialog;
	/**
	 * One-based page counter shared by the tab's listeners and callbacks. Pull-down resets it to 1
	 * and pull-up increments it before sending. A failed pull-up decrements it, so after pages 1
	 * and 2 a pull-up asks for 3, a failure returns it to 2, and the next pull-up asks for 3
	 * again.
	 */
	private int page = 1;
	private String avater;
	private View header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
		// Must run before onCreateView, because the adapters built there and the Toasts in the
		// callbacks use this context.
		this.context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Bundle.getInt returns 0 when "position" is absent, so a missing position opens the news
		// tab. getArguments() must be non-null here.
		int position = getArguments().getInt("position");
		mid = getArguments().getString("mid");
		name = getArguments().getString("name");
		LogUtils.i("----star----" + avater);
		return getInflaterView(inflater, container, position);
	}

	@SuppressWarnings("deprecation")
	private View getInflaterView(LayoutInflater inflater, ViewGroup container,
			int position) {
		View view = null;
		// Rebuilt on every view creation, so the request body carries the mid read from the
		// arguments just above.
		params = new RequestParams();
		params.addBodyParameter("mid", mid);
		// Shown before the first request is sent. Every success or failure callback dismisses it,
		// so the spinner covers only that first load.
		showDialog();
		switch (position) {
		case 0:
			view = inflater.inflate(R.layout.frg_starhome_news, container,
					false);
			frg_starhome_news_list = (PullToRefreshListView) view
					.findViewById(R.id.frg_starhome_news_list);
			// The adapter is created only when absent, so a view rebuilt on the same fragment
			// instance reuses it and keeps its loaded data.
			if (newsAdapter == null) {
				newsAdapter = new StarHomeNewsAdapter(context);
			}
			frg_starhome_news_list.setAdapter(newsAdapter);
			// The first load asks for page 1 with type 0, the same request a pull-down sends. The
			// page field already starts at 1.
			getNewsDataFromServer(1, 0);
			initNewsItemListener(frg_starhome_news_list);
			break;
		case 1:
			view = inflater.inflate(R.layout.frg_starhome_video, container,
					false);
			frg_starhome_video_grid = (PullToRefreshGridView) view
					.findViewById(R.id.frg_starhome_video_grid);
			if (videoAdapter == null) {
				videoAdapter = new StarHomeVideoAdapter(context, name);
			}
			frg_starhome_video_grid.setAdapter(videoAdapter);
			getVideoDataFromServer(1, 0);
			initVideoItemListener(frg_starhome_video_grid);
			break;
		case 2:
			view = inflater.inflate(R.layout.frg_starhome_activity, container,
					false);
			frg_starhome_activity_list = (PullToRefreshListView) view
					.findViewById(R.id.frg_starhome_activity_list);
			if (activityAdapter == null) {
				activityAdapter = new HomeActivityAdapter(context);
			}
			frg_starhome_activity_list.setAdapter(activityAdapter);
			getActivityDataFromServer(1, 0);
			initActivityItemListener(frg_starhome_activity_list);
			break;
		case 3:
			view = inflater.inflate(R.layout.frg_starhome_market, container,
					false);
			frg_starhome_market_grid = (PullToRefreshGridView) view
					.findViewById(R.id.frg_starhome_market_grid);
			if (marketAdapter == null) {
				marketAdapter = new StarHomeMarketAdapter(context);
			}
			frg_starhome_market_grid.setAdapter(marketAdapter);
			getMarketDataFromServer(1, 0);
			initMarketItemListener(frg_starhome_market_grid);
			break;
		}

		return view;
	}

	/**
	 * The page number goes in the URL query and mid travels in the POST body through params. type
	 * is not sent: the callback keeps it to tell a first load or refresh (0) from a pull-up (1).
	 */
	private void getMarketDataFromServer(int p, int type) {
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://backend.example/api/market/GetGoods?p=" + p, params,
				new MarketRequestCallBack(type));
	}

	private void initMarketItemListener(PullToRefreshGridView gridView) {
		// BOTH enables pull-down to refresh from page 1 and pull-up to load the next page.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initGirdIndicator(gridView);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				page = 1;
				getMarketDataFromServer(page, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The counter advances before the request; a network failure steps it back, so the
				// next pull up asks for the same page again.
				page++;
				getMarketDataFromServer(page, 1);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),DescriptionActivity.class);
				// The entity is sent whole as an extra, so StarMarketEntity has to be Serializable
				// or Parcelable for this putExtra overload to compile.
				StarMarketEntity entity = (StarMarketEntity) parent.getAdapter().getItem(position);
				intent.putExtra("market", entity);
				startActivity(intent);
			}
		});
	}

	/**
	 * Same request pattern as the market tab, against the activity list endpoint.
	 */
	private void getActivityDataFromServer(int p, int type) {
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://backend.example/api/Activity/ActivityList?p=" + p, params,
				new ActivityRequestCallBack(type));
	}

	private void initActivityItemListener(PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts at page 1, and type 0 tells the callback this is a
				// refresh, not an append.
				page = 1;
				getActivityDataFromServer(page, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getActivityDataFromServer(page, 1);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reading the item through parent.getAdapter() instead of activityAdapter keeps
				// positions correct when the ListView has header views. ListView then wraps the
				// adapter, and the click position counts those headers.
				ActivityPagerEntity entity = (ActivityPagerEntity) parent
						.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(),
						SupportActivity.class);
				// SupportActivity gets the activity id and its member count under the "counts"
				// key.
				intent.putExtra("id", entity.getId());
				intent.putExtra("counts", entity.getMember());
				startActivity(intent);
			}
		});
	}

	private void getPhotoDataFromServer(int p, int type) {
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://backend.example/api/Redu/photo"
				+ "?p=" + p, params, new PhotoRequestCallBack(type));

	}

	private void initPicItemListener(PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getPhotoDataFromServer(page, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getPhotoDataFromServer(page, 1);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StarPhotoEntity entity = (StarPhotoEntity) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(),PhotoGridActivity.class);
				intent.putExtra("id", entity.getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Video pages come from a separate endpoint but use the same params body and the same page
	 * counter as the other tabs.
	 */
	private void getVideoDataFromServer(int p, int type) {
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://backend.example/api/Redu/video"
				+ "?p=" + p, params, new VideoRequestCallBack(type));
	}

	private void initVideoItemListener(PullToRefreshGridView gridView) {
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initGirdIndicator(gridView);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				page = 1;
				getVideoDataFromServer(page, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				page++;
				getVideoDataFromServer(page, 1);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is looked up through the clicked view's adapter, so the position
				// matches what the grid displays.
				StarVideoEntity entity = (StarVideoEntity) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(),VideoPlayActivity.class);
				// VideoPlayActivity receives the video id plus its cover, and the cover can be
				// shown before playback.
				intent.putExtra("id", entity.getId());
				intent.putExtra("cover", entity.getCover());
				startActivity(intent);
			}
		});
	}

	/**
	 * News pages come from the piazza endpoint, and the callback receives the type flag to decide
	 * how setData treats the result.
	 */
	private void getNewsDataFromServer(int p, int type) {
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://backend.example/api/Redu/piazza" + "?p="
				+ p, params, new NewsRequestCallBack(type));
	}

	private void initNewsItemListener(PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getNewsDataFromServer(page, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getNewsDataFromServer(page, 1);
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				StarNewsEntity entity = (StarNewsEntity) parent.getAdapter().getItem(position);
				// model_id picks the detail screen: "2" opens NewsContentActivity with id, title
				// and cover, and "5" opens PhotoGridActivity with only the id. model_id must be
				// non-null, because equals is called on it.
				if(entity.getModel_id().equals("2")){
					intent = new Intent(getActivity(),NewsContentActivity.class);
					intent.putExtra("id", entity.getId());
					intent.putExtra("title", entity.getTitle());
					intent.putExtra("cover", entity.getCover());						
				}else if(entity.getModel_id().equals("5")){
					intent = new Intent(getActivity(),PhotoGridActivity.class);
					intent.putExtra("id", entity.getId());
				}
				// other item kinds have no detail screen
				if (intent != null) {
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writing mContent here lets onCreate restore it when the fragment is recreated.
		outState.putString(KEY_CONTENT, mContent);
	}

	/**
	 * One instance is created per request and remembers that request's type. type is passed to
	 * marketAdapter.setData and decides whether a failure rolls the page counter back.
	 */
	class MarketRequestCallBack extends RequestCallBack<String> {
		private int type;

		public MarketRequestCallBack(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----market---->" + responseInfo.result);
			// isShowing guards the dismiss because the dialog is shown only before the first load.
			// Later pull requests find it already dismissed.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				// The reply is an envelope with a "code" string. On "200" a "data" array holds the
				// entities, and on any other code "message" holds the text to show. A missing key
				// throws JSONException, which is caught below.
				JSONObject object = new JSONObject(responseInfo.result);
				if (object != null) {
					if ("200".equals(object.getString("code"))) {
						// The "data" array is turned back into a JSON string so FjsonUtil can
						// parse it into typed StarMarketEntity objects.
						List<StarMarketEntity> list_market = FjsonUtil
								.parseArray(object.getJSONArray("data")
										.toString(), StarMarketEntity.class);
						LogUtils.i("-----list_activity----"
								+ list_market.size());
						// The list and the type flag go to the adapter, and notifyDataSetChanged
						// then redraws the grid with the result.
						marketAdapter.setData(list_market, type);
						marketAdapter.notifyDataSetChanged();
						// onRefreshComplete is reached on code "200" and on an error code; a JSON
						// failure leaves the pull indicator spinning.
						frg_starhome_market_grid.onRefreshComplete();
					} else {
						// The context held since onCreate, since getActivity() returns null
						// once the fragment is detached and a response can come later.
						Toast.makeText(context,
								object.getString("message"), Toast.LENGTH_SHORT)
								.show();
						frg_starhome_market_grid.onRefreshComplete();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Network failure ends the load as a success does, and a failed pull-up steps page
			// back so the next pull-up asks for it again.
			if (type == 1) {
				page--;
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			frg_starhome_market_grid.onRefreshComplete();
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Same envelope handling as the market callback, for the activity list. type again separates a
	 * first load or refresh (0) from a pull-up (1).
	 */
	class ActivityRequestCallBack extends RequestCallBack<String> {

		private int type;

		public ActivityRequestCallBack(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----activity---->" + responseInfo.result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject object = new JSONObject(responseInfo.result);
				if (object != null) {
					// Only the string "200" counts as success. Any other code shows the server's
					// message and stops the refresh indicator without touching the list.
					if ("200".equals(object.getString("code"))) {
						List<ActivityPagerEntity> list_activity = FjsonUtil
								.parseArray(object.getJSONArray("data")
										.toString(), ActivityPagerEntity.class);
						LogUtils.i("-----list_activity----"
								+ list_activity.size());
						// The list and type go to activityAdapter, and notifyDataSetChanged
						// redraws the list view.
						activityAdapter.setData(list_activity, type);
						activityAdapter.notifyDataSetChanged();
						frg_starhome_activity_list.onRefreshComplete();
					} else {
						Toast.makeText(context,
								object.getString("message"), Toast.LENGTH_SHORT)
								.show();
						frg_starhome_activity_list.onRefreshComplete();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Only a pull-up (type 1) advanced the counter before sending, so only a pull-up is
			// rolled back. A failed refresh leaves page at 1.
			if (type == 1) {
				page--;
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			frg_starhome_activity_list.onRefreshComplete();
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Callback for video pages. It feeds videoAdapter and ends the refresh on
	 * frg_starhome_video_grid.
	 */
	class VideoRequestCallBack extends RequestCallBack<String> {

		private int type;

		public VideoRequestCallBack(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----video---->" + responseInfo.result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject object = new JSONObject(responseInfo.result);
				if (object != null) {
					if ("200".equals(object.getString("code"))) {
						List<StarVideoEntity> list_video = FjsonUtil
								.parseArray(object.getJSONArray("data")
										.toString(), StarVideoEntity.class);
						LogUtils.i("-----list_video----" + list_video.size());
						// type decides how videoAdapter.setData treats the new page, and
						// notifyDataSetChanged then redraws the grid.
						videoAdapter.setData(list_video, type);
						videoAdapter.notifyDataSetChanged();
						frg_starhome_video_grid.onRefreshComplete();
					} else {
						Toast.makeText(context,
								object.getString("message"), Toast.LENGTH_SHORT)
								.show();
						frg_starhome_video_grid.onRefreshComplete();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Undoes the increment made in onPullUpToRefresh, so the failed video page is asked
			// for again on the next pull-up.
			if (type == 1) {
				page--;
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			frg_starhome_video_grid.onRefreshComplete();
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT)
					.show();
		}

	}

	class PhotoRequestCallBack extends RequestCallBack<String> {

		private int type;

		public PhotoRequestCallBack(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----photo---->" + responseInfo.result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject object = new JSONObject(responseInfo.result);
				if (object != null) {
					if ("200".equals(object.getString("code"))) {
						list_photo = FjsonUtil.parseArray(
								object.getJSONArray("data").toString(),
								StarPhotoEntity.class);
						LogUtils.i("-----list_photo----" + list_photo.size());
						picAdapter.setData(list_photo, type);
						picAdapter.notifyDataSetChanged();
						frg_starhome_picture_list.onRefreshComplete();
					} else {
						Toast.makeText(context,
								object.getString("message"), Toast.LENGTH_SHORT)
								.show();
						frg_starhome_picture_list.onRefreshComplete();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (type == 1) {
				page--;
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			frg_starhome_picture_list.onRefreshComplete();
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT)
					.show();

		}

	}

	/**
	 * Callback for news pages. It feeds newsAdapter and ends the refresh on
	 * frg_starhome_news_list, following the same envelope rules as the market callback.
	 */
	class NewsRequestCallBack extends RequestCallBack<String> {
		private int type;

		public NewsRequestCallBack(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----news---->" + responseInfo.result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject object = new JSONObject(responseInfo.result);
				if (object != null) {
					if ("200".equals(object.getString("code"))) {
						List<StarNewsEntity> list_news = FjsonUtil.parseArray(
								object.getJSONArray("data").toString(),
								StarNewsEntity.class);
						LogUtils.i("-----list_news----" + list_news.size());
						// type 0 comes from the first load or a pull-down and type 1 from a
						// pull-up. The adapter receives it with the new entities.
						newsAdapter.setData(list_news, type);
						newsAdapter.notifyDataSetChanged();
						frg_starhome_news_list.onRefreshComplete();
					} else {
						Toast.makeText(context,
								object.getString("message"), Toast.LENGTH_SHORT)
								.show();
						frg_starhome_news_list.onRefreshComplete();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// As in the other callbacks, a failed pull-up steps page back by one. For example, a
			// failed request for page 4 leaves page at 3, so the next pull-up asks for 4 again.
			if (type == 1) {
				page--;
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			frg_starhome_news_list.onRefreshComplete();
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Each call builds a new dialog and stores it in the shared field that every callback
	 * dismisses. It is called from onCreateView, while getActivity() is attached and non-null.
	 */
	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(getActivity(), true);
		dialog.show();
	}
}
