/*
 * Builds one tab of a star's profile pager: the "position" argument picks one of six layouts
 * (itinerary, news, video, photos, activities, goods), each a pull-to-refresh list or grid filled
 * by a POST request that carries the star's mid. onCreateView reads the arguments, then
 * getInflaterView shows the loading dialog, inflates the tab, attaches its adapter, sends the
 * first page request and wires the refresh and item-click listeners. Each tab's callback dismisses
 * the shared dialog, parses the "data" array when "code" is "200" and passes the list to the
 * adapter with a type flag: 0 for the first load and pull-down, 1 for pull-up. All tabs share one
 * page counter, one params object and one HttpUtils instance. Tapping an item opens a detail
 * activity with fields copied from the tapped entity.
 */
package com.dorrobex.A6971778607788.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.BaiKeActivity;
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
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.javabean.ActivityPagerEntity;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;
import com.dorrobex.A6971778607788.javabean.StarNewsEntity;
import com.dorrobex.A6971778607788.javabean.StarPhotoEntity;
import com.dorrobex.A6971778607788.javabean.StarStrokeEntity;
import com.dorrobex.A6971778607788.javabean.StarVideoEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 作用: "我的明星"主界面Fragment的设置
 * 功能:
 * 1.显示各个模块的内容
 */
public final class StarHomeFragment extends Fragment {
	/**
	 * Bundle key under which mContent is written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	private PullToRefreshListView frg_starhome_stroke_list;
	private View view;
	/**
	 * Taken from getActivity() in onCreate and reused for adapters, toasts and Picasso, so
	 * callbacks have a context without calling getActivity() again.
	 */
	private Context context;
	/**
	 * Rebuilt on each getInflaterView call with only the "mid" body parameter; the first request
	 * and every later refresh or load-more request reuse this same object.
	 */
	private RequestParams params;
	/**
	 * Read from the arguments; sent as the "mid" POST parameter and passed on to BaiKeActivity
	 * from the header's encyclopedia link.
	 */
	private String mid;
	/**
	 * Read from the arguments; shown in the itinerary header and handed to the video adapter's
	 * constructor.
	 */
	private String name;
	/**
	 * Not read from the arguments; only a successful itinerary response sets it, from that
	 * response's "message" field, and initHeaderView appends it to the image host prefix.
	 */
	private String avater;
	/**
	 * One client sends the requests of every tab and every page, so responses may arrive in any
	 * order relative to each other.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private View header;// 头部布局文件
	private View line;//头部布局下的线
	/**
	 * Replaced by showDialog each time a view is built; whichever callback answers first dismisses
	 * it, and later ones skip dismissal because isShowing() is false.
	 */
	private CustomProgressDialog dialog;// 数据加载滚动条
	/**
	 * Starts as "???" and only changes when a saved state holding KEY_CONTENT is restored; it is
	 * written back unchanged on save.
	 */
	private String mContent = "???";// 保存到实例状态中的内容
	/**
	 * One counter shared by the refresh listeners of every tab. Example: from 1, two pull-ups
	 * request pages 2 and 3 and leave it at 3; a failed third pull-up moves it to 4 and back to 3.
	 */
	private int page = 1;//默认第一次显示
	private PullToRefreshListView frg_starhome_news_list;// 新闻ListView控件
	private PullToRefreshGridView frg_starhome_video_grid;// 视频GridView控件
	private PullToRefreshListView frg_starhome_picture_list;// 明星图片ListView控件
	private PullToRefreshListView frg_starhome_activity_list;// 明星的相关活动控件
	private PullToRefreshGridView frg_starhome_market_grid;// 明星的相关商品控件
	
	/**
	 * Unlike the other tabs, which keep parsed lists in locals, the photo callback stores its
	 * latest page here.
	 */
	private List<StarPhotoEntity> list_photo;//图片数据集合
	
	/**
	 * Each adapter is created only while its field is null, so building the view again in the same
	 * fragment instance reuses the existing adapter object.
	 */
	private StarHomeStrokeAdapter strokeAdapter;//行程Adapter
	private StarHomeNewsAdapter newsAdapter;//新闻Adapter
	private StarHomeVideoAdapter videoAdapter;//视频Adapter
	private StarHomePicAdapter picAdapter;//图片Adapter
	private HomeActivityAdapter activityAdapter;//活动Adapter
	private StarHomeMarketAdapter marketAdapter;//商品Adapter
    /**
     * 初始化Fragment，第一次运行时显示
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass call comes first, as Fragment requires, before the saved bundle is read.
		super.onCreate(savedInstanceState);
		// Restores only when a saved bundle exists and contains the key; on first creation the
		// "???" default stays.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
		// Captured before onCreateView runs, so the adapters created there and all later callbacks
		// see a non-null context from the start.
		context=getActivity();
		
	}
	/**
	 * 取出传递过来的值，并根据显示界面进行相应的数据初始化
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be created with an arguments bundle; a missing "position" reads as 0
		// through Bundle.getInt's default and selects the itinerary tab.
		int position=getArguments().getInt("position");
		mid = getArguments().getString("mid");
		name = getArguments().getString("name");
		// At this point avater holds whatever the last successful itinerary response stored, or
		// null before any has arrived.
		LogUtils.i("----star----"+avater);
		// mid and name are assigned before this call because the request parameters and the video
		// adapter built inside it read them.
		return getInflaterView(inflater,container,position);
	}
	
	/**
	 * 根据不同的pager选项，设置不同的内容
	 * @param inflater 布局填充对象
	 * @param container 容器
	 * @param position 用于判断具体哪个Pager
	 * @return 填充好的布局
	 */
	private View getInflaterView(LayoutInflater inflater,ViewGroup container,int position){
		// Stays null when position falls outside 0 to 5, and that null is what the method returns.
		View view=null;
		// A fresh params object per view, with mid added before any request is sent, since every
		// fetch below posts it.
		params=new RequestParams();
		params.addBodyParameter("mid",mid);
		// Shown before the switch, so the dialog already covers the first request each tab sends.
		showDialog();
		switch (position) {
		case 0://行程
			view=inflater.inflate(R.layout.frg_starhome_stroke, container, false);
			frg_starhome_stroke_list=(PullToRefreshListView) view.findViewById(R.id.frg_starhome_stroke_list);
			line = view.findViewById(R.id.frg_starhome_stroke_line);
			
			// Headers go on the inner ListView that PullToRefreshListView wraps, not on the
			// wrapper itself.
			ListView mListView = frg_starhome_stroke_list.getRefreshableView();
			header = LayoutInflater.from(getActivity()).inflate(R.layout.item_starhome_stroke_header,
					null);
			// Added before setAdapter below, an order older Android versions require for ListView
			// headers; the header stays empty until the first successful response calls
			// initHeaderView.
			mListView.addHeaderView(header);// 给ListView添加头部布局
			
			if (strokeAdapter==null) {
				strokeAdapter=new StarHomeStrokeAdapter(context);
			}
			frg_starhome_stroke_list.setAdapter(strokeAdapter);
			// The first load asks for page 1 with type 0; no listener exists yet, so this request
			// is independent of the page counter.
			getStrokeDataFromServer(1,0);
			// Listeners are attached after the first request is sent; a pull gesture before the
			// response arrives sends a second request through the same callback type.
			initStrokeListener(frg_starhome_stroke_list);

			break;
		case 1://新闻
			view=inflater.inflate(R.layout.frg_starhome_news, container, false);
			frg_starhome_news_list=(PullToRefreshListView) view.findViewById(R.id.frg_starhome_news_list);
			if (newsAdapter==null) {
				newsAdapter=new StarHomeNewsAdapter(context);
			}
			frg_starhome_news_list.setAdapter(newsAdapter);
			getNewsDataFromServer(1,0);
			initNewsItemListener(frg_starhome_news_list);
			
			break;
		case 2://视频
			view=inflater.inflate(R.layout.frg_starhome_video, container, false);
			frg_starhome_video_grid=(PullToRefreshGridView) view.findViewById(R.id.frg_starhome_video_grid);
			
			if (videoAdapter==null) {
				// The star name is given only to the video adapter, at construction time.
				videoAdapter=new StarHomeVideoAdapter(context,name);
			}
			frg_starhome_video_grid.setAdapter(videoAdapter);
			
			getVideoDataFromServer(1,0);
			initVideoItemListener(frg_starhome_video_grid);
			
			break;
		case 3://图片
			view=inflater.inflate(R.layout.frg_starhome_picture, container, false);
			frg_starhome_picture_list=(PullToRefreshListView) view.findViewById(R.id.frg_starhome_picture_list);
			if (picAdapter==null) {
				picAdapter=new StarHomePicAdapter(context);
			}
			frg_starhome_picture_list.setAdapter(picAdapter);
			getPhotoDataFromServer(1,0);
			initPicItemListener(frg_starhome_picture_list);
			
			break;
		case 4://活动
			
			view=inflater.inflate(R.layout.frg_starhome_activity, container, false);
			frg_starhome_activity_list=(PullToRefreshListView) view.findViewById(R.id.frg_starhome_activity_list);
			
			if (activityAdapter==null) {
				activityAdapter=new HomeActivityAdapter(context);
			}
			frg_starhome_activity_list.setAdapter(activityAdapter);
			getActivityDataFromServer(1,0);
			initActivityItemListener(frg_starhome_activity_list);
			
			break;
		case 5://商品
			
			view=inflater.inflate(R.layout.frg_starhome_market, container, false);
			
			frg_starhome_market_grid=(PullToRefreshGridView) view.findViewById(R.id.frg_starhome_market_grid);
			
			if (marketAdapter==null) {
				marketAdapter=new StarHomeMarketAdapter(context);
			}
			frg_starhome_market_grid.setAdapter(marketAdapter);
			getMarketDataFromServer(1,0);
			initMarketItemListener(frg_starhome_market_grid);

			break;

		default:
			break;
		}
		return view;
		
	}
	/**
	 * 商品数据获取
	 */
	private void getMarketDataFromServer(int p,int type){
		// The page number travels in the query string while mid travels in the POST body; a new
		// callback per request carries the type so the response knows which kind of load it
		// answers.
		httpUtils.send(HttpMethod.POST, "http://new.fanstar.example/api/market/GetGoods?p="+p, params,new MarketRequestCallBack(type));
	}
	/**
	 * 商品的监听器
	 */
	private void initMarketItemListener(PullToRefreshGridView gridView){
		// Mode.BOTH enables both the pull-down gesture, which refreshes, and the pull-up gesture,
		// which loads the next page.
		gridView.setMode(Mode.BOTH);
		RDApplication.initGirdIndicator(gridView);
		//下拉刷新，上拉加载更多的监听
		gridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-down always returns to page 1, whatever page the counter reached on this or
				// any other tab.
				page=1;
				getMarketDataFromServer(page,0);
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-up advances the page before the request and passes type 1 so the adapter
				// receives the next page as an appended batch. A failed or refused pull-up steps
				// the counter back, so the next pull-up asks for the same page.
				page=page+1;
				getMarketDataFromServer(page,1);
				
			}
			
		});
		
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is sent whole under "market", which compiles only because the entity
				// type is Serializable or Parcelable.
				Intent intent=new Intent(getActivity(),DescriptionActivity.class);
				StarMarketEntity market=(StarMarketEntity) parent.getAdapter().getItem(position);
				intent.putExtra("market", market);
				startActivity(intent);
				
			}
		});
		
	}
	/**
	 * 商品CallBack
	 */
	class MarketRequestCallBack extends RequestCallBack<String>{
		/**
		 * 0 for the first load or pull-down, 1 for pull-up; it is passed to the adapter and
		 * decides whether a refusal or failure rolls the page counter back.
		 */
		private int type;
		public MarketRequestCallBack(int type) {
			this.type = type;
		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----market---->"+responseInfo.result);
			// The dialog field points at the dialog from the most recent showDialog, so this
			// closes that one.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				// A body that is not a JSON object throws here and goes straight to the catch,
				// skipping every step below.
				JSONObject obj=new JSONObject(responseInfo.result);
				if (obj!=null) {
					// Only the string code "200" counts as success; any other code shows the
					// server's "message" text as a toast, ends the refresh and leaves the list
					// untouched.
					if ("200".equals(obj.getString("code"))) {
						// "data" must be a JSON array or getJSONArray throws; it is turned back
						// into text and parsed by FjsonUtil into entity objects.
						List<StarMarketEntity> list_market=FjsonUtil.parseArray(obj.getJSONArray("data").toString(),StarMarketEntity.class);
						LogUtils.i("-----list_activity----"+list_market.size());
				
						
						// The list and the type flag go to the adapter before notifyDataSetChanged
						// so the grid redraws from the updated data.
						marketAdapter.setData(list_market,type);
						marketAdapter.notifyDataSetChanged();
						
						// onRefreshComplete is called on a parsed success, on another code and on
						// HTTP failure; a JSONException leaves the pull indicator spinning.
						frg_starhome_market_grid.onRefreshComplete();
					}else{
						// Only a pull-up moved the counter forward, so only type 1 undoes it; a
						// refused pull-down or first load leaves page at 1.
						if (type==1) {
							page=page-1;
						}
						frg_starhome_market_grid.onRefreshComplete();
						// The context held since onCreate: getActivity() is null if the response
						// arrives after the fragment is detached.
						Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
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
			// Any HTTP-level failure ends the pull animation here, before the page rollback and
			// the fixed busy message.
			frg_starhome_market_grid.onRefreshComplete();
			if (type==1) {
				page=page-1;
			}
			// A fixed message is shown instead of server text, because a failed request has no
			// response body to read it from.
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	/**
	 * 活动数据获取
	 */
	private void getActivityDataFromServer(int p,int type){
		// Same request pattern as the goods tab, against the activity list endpoint, answered by
		// ActivityRequestCallBack.
		httpUtils.send(HttpMethod.POST, "http://new.fanstar.example/api/Activity/ActivityList?p="+p, params,new ActivityRequestCallBack(type));
	}
	/**
	 * 活动的监听器
	 */
	private void initActivityItemListener(PullToRefreshListView listView){
		listView.setMode(Mode.BOTH);
		// List tabs use initIndicator while grid tabs use initGirdIndicator; both are called right
		// after the mode is set.
		RDApplication.initIndicator(listView);
		
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=1;
				getActivityDataFromServer(page,0);
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=page+1;
				getActivityDataFromServer(page,1);
				
			}
			
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The entity is read from the adapter passed in, then only its id and member count
				// travel to SupportActivity as "id" and "counts".
				ActivityPagerEntity act=(ActivityPagerEntity) parent.getAdapter().getItem(position);
				Intent intent=new Intent(getActivity(),SupportActivity.class);
				intent.putExtra("id", act.getId());
				intent.putExtra("counts", act.getMember());
				startActivity(intent);
				
			}
		});
		
	}
	/**
	 * 活动CallBack
	 */
	class ActivityRequestCallBack extends RequestCallBack<String>{
		/**
		 * Same meaning as in MarketRequestCallBack: 0 for the first load or pull-down, 1 for
		 * pull-up.
		 */
		private int type;
		public ActivityRequestCallBack(int type) {
			this.type = type;
		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----activity---->"+responseInfo.result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject obj=new JSONObject(responseInfo.result);
				if (obj!=null) {
					// Same success test as the other tabs: only the string "200" in "code"; a
					// missing "code" key throws JSONException instead.
					if ("200".equals(obj.getString("code"))) {
						List<ActivityPagerEntity> list_activity=FjsonUtil.parseArray(obj.getJSONArray("data").toString(),ActivityPagerEntity.class);
						LogUtils.i("-----list_activity----"+list_activity.size());
						
						activityAdapter.setData(list_activity,type);
						activityAdapter.notifyDataSetChanged();
						
						frg_starhome_activity_list.onRefreshComplete();
					}else{
						// Rolls back a refused pull-up so the activity tab can ask for the same
						// page again.
						if (type==1) {
							page=page-1;
						}
						frg_starhome_activity_list.onRefreshComplete();
						Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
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
			// Ends the activity list's pull animation on transport failure, mirroring the goods
			// tab.
			frg_starhome_activity_list.onRefreshComplete();
			if (type==1) {
				page=page-1;
			}
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	/**
	 * 图片数据获取
	 */
	private void getPhotoDataFromServer(int p,int type){
		// Photo page request; its result is kept in list_photo as well as given to the adapter.
		httpUtils.send(HttpMethod.POST, "http://new.fanstar.example/api/Redu/photo?p="+p, params, new PhotoRequestCallBack(type));
	}
	/**
	 * 图片的监听器
	 */
	private void initPicItemListener(PullToRefreshListView listView){
		listView.setMode(Mode.BOTH);
		RDApplication.initIndicator(listView);
		
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=1;
				getPhotoDataFromServer(page,0);
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=page+1;
				getPhotoDataFromServer(page,1);
				
			}
			
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the photo entity's id is forwarded; PhotoGridActivity gets nothing else
				// from this tap.
				StarPhotoEntity photo=(StarPhotoEntity) parent.getAdapter().getItem(position);
				Intent intent=new Intent(getActivity(),PhotoGridActivity.class);
				intent.putExtra("id", photo.getId());
				startActivity(intent);
			}
		});
		
	}
	/**
	 * 图片CallBack
	 */
	class PhotoRequestCallBack extends RequestCallBack<String>{
		private int type;
		public PhotoRequestCallBack(int type) {
			this.type = type;
		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----photo---->"+responseInfo.result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject obj=new JSONObject(responseInfo.result);
				if (obj!=null) {
					if ("200".equals(obj.getString("code"))) {
						// Each successful response overwrites the field with just the newest page,
						// not the accumulated list.
						list_photo=FjsonUtil.parseArray(obj.getJSONArray("data").toString(),StarPhotoEntity.class);
						LogUtils.i("-----list_photo----"+list_photo.size());
						
						picAdapter.setData(list_photo,type);
						picAdapter.notifyDataSetChanged();
						
						frg_starhome_picture_list.onRefreshComplete();
					}else{
						// Same pull-up rollback as the other tabs, applied to the shared counter.
						if (type==1) {
							page=page-1;
						}
						frg_starhome_picture_list.onRefreshComplete();
						Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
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
			// Ends the photo list's pull animation on transport failure before rolling back the
			// page.
			frg_starhome_picture_list.onRefreshComplete();
			if (type==1) {
				page=page-1;
			}
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 视频数据获取
	 */
	private void getVideoDataFromServer(int p,int type){
		// Video page request, answered by VideoRequestCallBack with the type captured at send
		// time.
		httpUtils.send(HttpMethod.POST, "http://new.fanstar.example/api/Redu/video?p="+p, params, new VideoRequestCallBack(type));
	}
	/**
	 * 视频的监听器
	 */
	private void initVideoItemListener(PullToRefreshGridView gridView){
		gridView.setMode(Mode.BOTH);
		RDApplication.initGirdIndicator(gridView);
		//下拉刷新，上拉加载更多的监听
		gridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				page=1;
				getVideoDataFromServer(page,0);
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				page=page+1;
				getVideoDataFromServer(page,1);
				
			}
			
		});
		
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id and cover of the tapped video go to the player as "id" and "cover".
				StarVideoEntity video=(StarVideoEntity) parent.getAdapter().getItem(position);
				Intent intent=new Intent(getActivity(),VideoPlayActivity.class);
				intent.putExtra("id", video.getId());
				intent.putExtra("cover",video.getCover());//显示的封面
				startActivity(intent);
			}
		});
		
	}
	/**
	 * 视频CallBack
	 */
	class VideoRequestCallBack extends RequestCallBack<String>{
		private int type;
		public VideoRequestCallBack(int type) {
			this.type = type;
		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----video---->"+responseInfo.result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject obj=new JSONObject(responseInfo.result);
				if (obj!=null) {
					if ("200".equals(obj.getString("code"))) {
						List<StarVideoEntity> list_video=FjsonUtil.parseArray(obj.getJSONArray("data").toString(),StarVideoEntity.class);
						LogUtils.i("-----list_video----"+list_video.size());
						
						// Passes the parsed videos and the type flag to the adapter, which was
						// built with the star name.
						videoAdapter.setData(list_video,type);
						videoAdapter.notifyDataSetChanged();
						
						frg_starhome_video_grid.onRefreshComplete();
					}else{
						if (type==1) {
							page=page-1;
						}
						frg_starhome_video_grid.onRefreshComplete();
						Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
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
			// Ends the grid's pull animation on transport failure before rolling back the page.
			frg_starhome_video_grid.onRefreshComplete();
			if (type==1) {
				page=page-1;
			}
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	/**
	 * 新闻数据获取
	 */
	private void getNewsDataFromServer(int p,int type){
		// News page request, answered by NewsRequestCallBack with the type captured at send time.
		httpUtils.send(HttpMethod.POST, "http://new.fanstar.example/api/Redu/news?p="+p, params, new NewsRequestCallBack(type));
	}
	/**
	 * 新闻的监听器
	 */
	private void initNewsItemListener(PullToRefreshListView listView){
		listView.setMode(Mode.BOTH);
		RDApplication.initIndicator(listView);
		
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=1;
				getNewsDataFromServer(page,0);
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=page+1;
				getNewsDataFromServer(page,1);
				
			}
			
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getActivity(),NewsContentActivity.class);
				// id, title and cover of the tapped news item go to NewsContentActivity under
				// those three keys.
				StarNewsEntity news=(StarNewsEntity) parent.getAdapter().getItem(position);
				intent.putExtra("id", news.getId());
				intent.putExtra("title",news.getTitle());
				intent.putExtra("cover", news.getCover());
				startActivity(intent);
			}
		});
		
	}
	/**
	 * 新闻CallBack
	 */
	class NewsRequestCallBack extends RequestCallBack<String>{
		private int type;
		public NewsRequestCallBack(int type) {
			this.type = type;
		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----news---->"+responseInfo.result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject obj=new JSONObject(responseInfo.result);
				if (obj!=null) {
					if ("200".equals(obj.getString("code"))) {
						List<StarNewsEntity> list_news=FjsonUtil.parseArray(obj.getJSONArray("data").toString(),StarNewsEntity.class);
						LogUtils.i("-----list_news----"+list_news.size());
						
						// Passes the parsed news list and the type flag to the adapter before the
						// list redraws.
						newsAdapter.setData(list_news,type);
						newsAdapter.notifyDataSetChanged();
						
						frg_starhome_news_list.onRefreshComplete();
					}else{
						if (type==1) {
							page=page-1;
						}
						frg_starhome_news_list.onRefreshComplete();
						Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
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
			// Ends the news list's pull animation on transport failure before rolling back the
			// page.
			frg_starhome_news_list.onRefreshComplete();
			if (type==1) {
				page=page-1;
			}
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 行程数据获取
	 */
	private void getStrokeDataFromServer(int p,int type){
		// Itinerary page request; besides the list, its success response supplies the avatar path
		// in "message".
		httpUtils.send(HttpMethod.POST, "http://new.fanstar.example/api/Redu/xingcheng?p="+p, params, new StrokeRequestCallBack(type));
	}
	/**
	 * 行程Header初始化
	 */
	private void initHeaderView(View view) {
		// Finds the avatar, name and encyclopedia views inside the header; it runs on each
		// successful itinerary response, so each run sets a new click listener that replaces the
		// previous one.
		CircleImageView it_starhome_stroke_icon = (CircleImageView) view
				.findViewById(R.id.it_starhome_stroke_icon);
		TextView it_starhome_stroke_star = (TextView) view
				.findViewById(R.id.it_starhome_stroke_star);
		TextView it_starhome_stroke_baike = (TextView) view
				.findViewById(R.id.it_starhome_stroke_baike);
		// name comes from the arguments, so the header shows it even when the avatar fails to
		// load.
		it_starhome_stroke_star.setText(name);
		// The avatar is loaded from the image host prefix plus avater, resized to 112 by 112 and
		// center-cropped in RGB_565, which uses 2 bytes per pixel: 112 × 112 × 2 = 25,088 bytes
		// per decoded bitmap. The same drawable serves as placeholder and error image.
		LogUtils.i("===头像==="+avater);
		// 头像的数据填充
		Picasso.with(context).
		load("http://image.fanstar.example"+avater).
		resize(112, 112).
		centerCrop().config(Bitmap.Config.RGB_565).
		error(R.drawable.avatar_)
		.placeholder(R.drawable.avatar_).into(it_starhome_stroke_icon);
		//点击百科跳转
		it_starhome_stroke_baike.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only mid is forwarded, so BaiKeActivity gets the same star id that the requests
				// post.
				Intent intent=new Intent(getActivity(),BaiKeActivity.class);
				intent.putExtra("mid", mid);
				startActivity(intent);
				
			}
		});

	}
	/**
	 * 行程监听器
	 */
	public void initStrokeListener(PullToRefreshListView listView){
		// Unlike the other tabs, the itinerary tab sets refresh listeners but no item-click
		// listener.
		listView.setMode(Mode.BOTH);
		RDApplication.initIndicator(listView);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=1;
				getStrokeDataFromServer(page,0);
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=page+1;
				getStrokeDataFromServer(page,1);
				
			}
			
		});
		
	}
	/**
	 * 行程CallBack
	 */
	class StrokeRequestCallBack extends RequestCallBack<String>{
		/**
		 * Same meaning as the other callbacks' type: 0 for the first load or pull-down, 1 for
		 * pull-up.
		 */
		private int type;
		public StrokeRequestCallBack(int type) {
			this.type = type;
		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----stroke---->"+responseInfo.result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject obj=new JSONObject(responseInfo.result);
				if (obj!=null) {
					if ("200".equals(obj.getString("code"))) {
						// On success "message" carries the avatar path; on any other code the same
						// field holds the text shown in the toast below.
						avater = obj.getString("message");
						
						LogUtils.i("---头像--"+avater);
						List<StarStrokeEntity> list_stroke=FjsonUtil.parseArray(obj.getJSONArray("data").toString(),StarStrokeEntity.class);
						LogUtils.i("-----list_stroke----"+list_stroke.size());
						
						// Runs after avater is set and after parsing succeeds, so the header loads
						// the path from this response.
						initHeaderView(header);
						
						// Only the entries go to the adapter; the avatar and name shown in the
						// header are not list items.
						strokeAdapter.setData(list_stroke,type);
						strokeAdapter.notifyDataSetChanged();
						
						frg_starhome_stroke_list.onRefreshComplete();
					}else{
						if (type==1) {
							page=page-1;
						}
						frg_starhome_stroke_list.onRefreshComplete();
						Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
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
			// Ends the itinerary list's pull animation on transport failure; the header keeps
			// whatever it last showed.
			frg_starhome_stroke_list.onRefreshComplete();
			if (type==1) {
				page=page-1;
			}
			Toast.makeText(context, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * 保存Fragment的状态
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only mContent is saved; page, the adapters and the loaded lists are not written to the
		// bundle.
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

    /**
     * 显示加载数据圈圈
     */
	private void showDialog() {
		// Each call builds a new dialog from the current activity and overwrites the field, so the
		// callbacks can only reach the latest one.
		dialog = CustomProgressDialog.createDialog(getActivity(),true);
		dialog.show();
	}

}
