/*
 * Shows one picture with its like and favourite counts, a paged comment list, an emoji picker, a
 * scrolling comment overlay (danmu) and a share sheet. onCreate injects the views, adds the
 * picture header to the pull-to-refresh list, then loads the record through getDataFromService,
 * which fills entity, the counters, the image and list_comment; later pulls go through
 * getCommentFromService. Like, favourite and comment actions each POST with freshly built params
 * and only change the icon state, the local counter or the comment list when the reply's code is
 * "200". The danmu thread posts one list index per second to handler, which looks the comment up
 * on the main thread and adds it to myEvalView.
 */
package com.dorrobex.A6971778607788.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.FaceAdapter;
import com.dorrobex.A6971778607788.adapter.VideoPlayCommentAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.Config;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.MyEvalLayout;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.Emoji;
import com.dorrobex.A6971778607788.javabean.PhotoContentEntity;
import com.dorrobex.A6971778607788.javabean.VideoCommentEntity;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One picture, chosen by the "id" intent extra; all fields are used from the main thread except
 * list_comment's size, which the danmu thread also reads.
 */
public class PhotoContentActivity extends BaseActivity{
	@ViewInject(R.id.ac_photo_content_back)
	private Button ac_photo_content_back;
	@ViewInject(R.id.ac_photo_content_share)
	private Button ac_photo_content_share;
	@ViewInject(R.id.ac_photo_content_list)
	private PullToRefreshListView ac_photo_content_list;
	@ViewInject(R.id.ac_photo_content_grid)
	private GridView ac_photo_content_grid;
	@ViewInject(R.id.ac_photo_content_edit)
	private EditText ac_photo_content_edit;
	@ViewInject(R.id.ac_photo_content_send)
	private Button ac_photo_content_send;
	@ViewInject(R.id.ac_photo_content_face)
	private Button ac_photo_content_face;
	@ViewInject(R.id.ac_photo_content_danmu)
    private Button ac_photo_content_danmu;
	/**
	 * Header views are found in initHeaderView, not injected, so they stay null until it has run.
	 */
	private ImageView ac_photo_content_img,ac_photo_content_zan_img,ac_photo_content_collect_img;
	private TextView ac_photo_content_zan,ac_photo_content_collect;
	@ViewInject(R.id.ac_photo_content_eval)
	private MyEvalLayout myEvalView;
	private VideoPlayCommentAdapter adapter;
	private FaceAdapter faceAdapter;
	private CustomProgressDialog dialog;
	private PhotoContentEntity entity;
	/**
	 * After each successful load this points at entity's own comment list, so additions by
	 * sendComment also show up in entity.getComment().
	 */
	private List<VideoCommentEntity> list_comment = new ArrayList<VideoCommentEntity>();//弹幕评论列表，用于消息处理机制中
	private Thread danmuThread;//逐条发送弹幕的线程
	/**
	 * Sent as "id" when posting comments and as "pid" when loading; likes and favourites send
	 * entity.getId() instead.
	 */
	private String id;	
	/**
	 * One-based comment page; pull-up increments it before the request and a failed request rolls
	 * it back.
	 */
	private int page=1;
	/**
	 * Local like count, seeded by setData and then moved by one after each confirmed like or
	 * unlike rather than re-read from the server.
	 */
	private int digg=1;
	/**
	 * Local favourite count, kept the same way as digg.
	 */
	private int collect=1;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Each action reassigns this from RequestParamsUtils.getParams() before adding its body
	 * parameters; the two load methods build a local RequestParams instead.
	 */
	private RequestParams params = RequestParamsUtils.getParams();
	//标记表情框隐藏显示
	private boolean faceHidden = true;
	//表情列表
	private List<Emoji> list_emoji = new ArrayList<Emoji>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_content);
		//绑定控件
		ViewUtils.inject(this);
		//初始化分享SDK
		ShareSDK.initSDK(this);
		id = getIntent().getStringExtra("id");
		// The dialog shown here is dismissed by getDataFromService's callback, on success or
		// failure.
		showDialog();
		//初始化头部
		initHeaderView();
		if(adapter==null){
			adapter = new VideoPlayCommentAdapter(PhotoContentActivity.this);			
		}	
		// The adapter is set after initHeaderView has added the header, which older ListView
		// versions require; initListener runs after both because it attaches listeners to header
		// views.
		ac_photo_content_list.setAdapter(adapter);
		//从服务器获取数据
		getDataFromService(0,1);
		//初始化表情库
		initFaceData();
		//初始化监听器
		initListener();
	}
	private void initHeaderView(){
		// The header goes into the inner ListView, so it scrolls with the comments and takes list
		// position 0.
		ListView mListView = ac_photo_content_list.getRefreshableView();
		View header = LayoutInflater.from(PhotoContentActivity.this).inflate(R.layout.layout_photo_content_header, null);
		mListView.addHeaderView(header);
		ac_photo_content_img = (ImageView)header.findViewById(R.id.ac_photo_content_img);
		ac_photo_content_zan_img = (ImageView)header.findViewById(R.id.ac_photo_content_zan_img);
		ac_photo_content_zan = (TextView)header.findViewById(R.id.ac_photo_content_zan);
		ac_photo_content_collect_img = (ImageView)header.findViewById(R.id.ac_photo_content_collect_img);
		ac_photo_content_collect = (TextView)header.findViewById(R.id.ac_photo_content_collect);			
	}
	//初始化表情库
	private void initFaceData(){
		// Emoji entries keep the order of Config.FACE_IDS, so a list index equals the FACE_IDS
		// index that formatIcon later receives.
		for (int i = 0; i < Config.FACE_IDS.length; i++) {
			Emoji emoji = new Emoji();
			emoji.setId(Config.FACE_IDS[i]);
			list_emoji.add(emoji);
		}
	}
	//设置监听器
	private void initListener(){
		ac_photo_content_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty is true for null or zero length; text of only spaces passes
				// and is sent.
				if(!TextUtils.isEmpty(ac_photo_content_edit.getText())){
					showDialog();
					sendComment(ac_photo_content_edit.getText().toString());
					// The field is cleared as soon as the request is queued, whatever the server
					// replies.
					ac_photo_content_edit.setText("");
				}else{
					Toast.makeText(PhotoContentActivity.this, "发送内容不能为空...", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//赞图片
		ac_photo_content_zan_img.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Taps are ignored until the first load has set entity.
				if(entity==null){return;}
				showDialog();
				// The selected state picks the endpoint and is only changed in success callbacks;
				// setData never sets it, so after a load the icon starts unselected.
				if(ac_photo_content_zan_img.isSelected()){
					cancelDigg();
				}else{
					addDigg();
				}		
			}
		});
		//收藏图片
		ac_photo_content_collect_img.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Favourite actions show no dialog, and their callbacks dismiss none.
				if(entity==null){return;}
				if(ac_photo_content_collect_img.isSelected()){
					cancelCollect();
				}else{
					addCollect();
				}
			}
		});
		ac_photo_content_face.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// faceHidden toggles the grid; the adapter is built once on first open and reused.
				if(faceHidden){
					ac_photo_content_grid.setVisibility(View.VISIBLE);
					if(faceAdapter==null){
						faceAdapter = new FaceAdapter(PhotoContentActivity.this,list_emoji);
					}
					ac_photo_content_grid.setAdapter(faceAdapter);
					//将faceHidden变为false
					faceHidden = false;
				}else{
					ac_photo_content_grid.setVisibility(View.GONE);
					faceHidden = true;
				}	
			}
		});
		ac_photo_content_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				showDialog();
				 // The loop finds the tapped emoji's index in FACE_IDS and sends formatIcon of
				 // that index, e.g. a match at index 3 sends "/:3"; if an id appeared twice, one
				 // comment would be sent per match.
				 Emoji emoji = (Emoji)parent.getAdapter().getItem(position);

				 for (int i = 0; i < Config.FACE_IDS.length; i++) {
					if(emoji.getId()==Config.FACE_IDS[i]){		 
					 	sendComment(formatIcon(i));
					}
				}
			  
			}
		});	
		//弹幕显示
		ac_photo_content_danmu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(entity==null){return;}
				// The button's own label holds the on/off state; the off branch only hides
				// myEvalView and relabels the button.
				if(ac_photo_content_danmu.getText().toString().equals("开启弹幕")){
					ac_photo_content_danmu.setText("关闭弹幕");
					//每秒添加一条评论作为弹幕
					myEvalView.setVisibility(View.VISIBLE);
					// The thread reads the size of this list on every pass, so comments added
					// while it runs extend the run.
					list_comment = entity.getComment();
					//先停掉上一次开启的弹幕线程
					if(danmuThread!=null){danmuThread.interrupt();}
					danmuThread = new Thread(new Runnable() {
						
						@Override
						public void run() {
							for (int i = 0; i < list_comment.size(); i++) {
								// Only the index travels in the message; with three comments,
								// indexes 0, 1 and 2 arrive about one second apart.
								handler.sendEmptyMessage(i);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									return;
								}
							}
							
						}
					});
					danmuThread.start();
				}else{
					ac_photo_content_danmu.setText("开启弹幕");
					myEvalView.setVisibility(View.GONE);
				}
				
			}
		});
		// BOTH enables pull-down to reload page 1 and pull-up to load the next page.
		ac_photo_content_list.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(ac_photo_content_list);
		ac_photo_content_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Type 0 makes getCommentFromService keep only the fresh page.
				page=1;
				getCommentFromService(0,page);				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Type 1 makes getCommentFromService put the comments already loaded ahead of the
				// new page.
				page++;
				getCommentFromService(1,page);
				
			}
		});
		
	}
	//定义消息处理机制
	private Handler handler = new Handler(){
		// The handler is created with the activity on the main thread, so handleMessage runs there
		// and may touch views.
		@Override
		public void handleMessage(android.os.Message msg) {
			Log.i("--index--",msg.what+"");
			// msg.what is read as an index into list_comment as it stands when the message is
			// handled.
			VideoCommentEntity comment = list_comment.get(msg.what);
			myEvalView.myAddView(comment.getAvatar(), comment.getContent());
		};
	};
	/**
	 * Builds the text code for an emoji from its FACE_IDS index, not its id: index 5 gives "/:5".
	 */
	private String formatIcon(int i) {
		String icon = "";

		 

			icon = "/:" + (i);
			LogUtils.i(icon);
			
			
		
		return icon;
	}
	/**
	 * Posts model "tupian" with entity's id; the dialog is dismissed first in every callback, and
	 * a reply that is not JSON or lacks "code" only prints the JSONException, leaving the UI
	 * unchanged.
	 */
	private void addDigg(){
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model","tupian");
		params.addBodyParameter("id", entity.getId());
		LogUtils.i("==========="+entity.getId());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.photo-app.example/api/digg/AddDig", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---addDigg--->"+responseInfo.result);
				if(dialog.isShowing()){dialog.dismiss();}
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if(json!=null){
						// Any code other than "200" only shows the server's message text.
						if(json.getString("code").equals("200")){
							ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
							//设置选中状态
							ac_photo_content_zan_img.setSelected(true);
							//点赞数量加1
							digg++;
							ac_photo_content_zan.setText(digg+"");							
						}else{
							ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
						}		
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if(dialog.isShowing()){dialog.dismiss();}
				ToastUtils.showToast(PhotoContentActivity.this, "服务器正忙，请稍后再试。。。");
			}
			
		});
	}
	//取消点赞
	private void cancelDigg(){
		// Mirror of addDigg against the unlike endpoint: on code "200" it clears the selected
		// state and lowers digg by one.
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model","tupian");
		params.addBodyParameter("id", entity.getId());
		LogUtils.i("==========="+entity.getId());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.photo-app.example/api/digg/NoDig", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---cancelDigg--->"+responseInfo.result);
				if(dialog.isShowing()){dialog.dismiss();}
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if(json!=null){
						if(json.getString("code").equals("200")){
							ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
							ac_photo_content_zan_img.setSelected(false);
							digg--;
							ac_photo_content_zan.setText(digg+"");							
						}else{
							ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
						}		
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if(dialog.isShowing()){dialog.dismiss();}
				ToastUtils.showToast(PhotoContentActivity.this, "服务器正忙，请稍后再试。。。");
			}
			
		});
	}
	//取消收藏
	private void cancelCollect(){
		// Mirror of addCollect against the un-favourite endpoint; no dialog is involved.
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model","tupian");
		params.addBodyParameter("id", entity.getId());
		LogUtils.i("==========="+entity.getId());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.photo-app.example/api/digg/NoCollect", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---cancelCollect--->"+responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if(json!=null){
						if(json.getString("code").equals("200")){
							ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
							ac_photo_content_collect_img.setSelected(false);
							collect--;
							ac_photo_content_collect.setText(collect+"");							
						}else{
							ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
						}		
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToast(PhotoContentActivity.this, "服务器正忙，请稍后再试。。。");
			}
			
		});
	}
	//添加收藏
	private void addCollect(){
		// On code "200" marks the favourite icon selected and raises collect by one, e.g. 7
		// becomes 8.
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model","tupian");
		params.addBodyParameter("id", entity.getId());
		LogUtils.i("==========="+entity.getId());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.photo-app.example/api/digg/Collect", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---addCollect--->"+responseInfo.result);
				
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if(json!=null){
						if(json.getString("code").equals("200")){
							ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
							//设置选中状态
							ac_photo_content_collect_img.setSelected(true);
							//收藏数量加1
							collect++;
							ac_photo_content_collect.setText(collect+"");							
						}else{
							ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
						}		
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToast(PhotoContentActivity.this, "服务器正忙，请稍后再试。。。");
			}
			
		});
	}
	/**
     * 发送评论内容
     * 
     * @param content
     *            评论内容
     */
private void sendComment(String content) {
		
		// Uses the intent id rather than entity's id.
		params = RequestParamsUtils.getParams();
		params.addBodyParameter("model", "tupian");
		params.addBodyParameter("id", id);
		params.addBodyParameter("content", content);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.photo-app.example/api/comment/add", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("-----sendComment----"+responseInfo.result);
				if(dialog.isShowing()){dialog.dismiss();}
				// The emoji grid is closed after any reply that arrives, even one with an error
				// code.
				ac_photo_content_grid.setVisibility(View.GONE);
				faceHidden=true;
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json != null) {
						if (json.getString("code").equals("200")) {
							ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
							JSONArray array = json.getJSONArray("data");
							// The new comment is the first element of the "data" array; it is put
							// at the head of list_comment so it appears at the top.
							json = (JSONObject) array.get(0);
							VideoCommentEntity comment = FjsonUtil.parseObject(json.toString(), VideoCommentEntity.class);						
							list_comment.add(0, comment);
							adapter.setData(list_comment, 0);
							adapter.notifyDataSetChanged();

						} else {
							ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if(dialog.isShowing()){dialog.dismiss();}
				ToastUtils.showToast(PhotoContentActivity.this, "服务器正忙，请稍后再试。。。");
			}
		});
	}

private void getCommentFromService(final int type,int page){
	// This local params hides the shared field; only "pid" is sent, and the page goes in the query
	// string, e.g. page 2 ends the address with "?p=2".
	RequestParams params = new RequestParams();
	params.addBodyParameter("pid", id);
	httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.photo-app.example/api/redu/PhotoList_New?p="+page, params, new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----photoContent---->" + responseInfo.result);
			if(dialog.isShowing()){dialog.dismiss();}
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				
				if(json!=null){
					if ("200".equals(json.getString("code"))) {
						json = json.getJSONObject("data");
						// entity is replaced by each page's record; setData is not called, so
						// counters and image stay as they are.
						entity = FjsonUtil.parseObject(json.toString(), PhotoContentEntity.class);
						// Earlier comments are put before the new page: 10 loaded plus a page of
						// 10 gives 20, the first 10 unchanged.
						if(type==1){entity.getComment().addAll(0, list_comment);}
						list_comment = entity.getComment();
						adapter.setData(list_comment, 0);
						adapter.notifyDataSetChanged();
						// Both branches end the refresh indicator.
						if(type==0){							
							ac_photo_content_list.onRefreshComplete();												
						}else{
							ac_photo_content_list.onRefreshComplete();
						}		
				} else {
					ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
				}
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if(dialog.isShowing()){dialog.dismiss();}
			ToastUtils.showToast(PhotoContentActivity.this, "服务器正忙，请稍后再试。。。");
			// The field is named through the outer instance because the parameter page hides it;
			// this undoes the increment made by the pull-up.
			if(type==1){PhotoContentActivity.this.page--;}
			ac_photo_content_list.onRefreshComplete();
		}
		
	});
}
/**
 * Initial load: shows the counts and image through setData, then hands the comment list to the
 * adapter with the given type.
 */
private void getDataFromService(final int type,int page){
	RequestParams params = new RequestParams();
	params.addBodyParameter("pid", id);
	httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.photo-app.example/api/redu/PhotoList_New?p="+page, params, new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("----photoContent---->" + responseInfo.result);
			if(dialog.isShowing()){dialog.dismiss();}
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				
				if(json!=null){
					if ("200".equals(json.getString("code"))) {
						json = json.getJSONObject("data");
						entity = FjsonUtil.parseObject(json.toString(), PhotoContentEntity.class);
						setData();
						list_comment = entity.getComment();
						adapter.setData(list_comment, type);
						adapter.notifyDataSetChanged();													
				} else {
					ToastUtils.showToast(PhotoContentActivity.this, json.getString("message"));
				}
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if(dialog.isShowing()){dialog.dismiss();}
			ToastUtils.showToast(PhotoContentActivity.this, "服务器正忙，请稍后再试。。。");
		}
		
	});
}
/**
 * The counts must be numeric strings; Integer.parseInt throws NumberFormatException otherwise.
 * RGB_565 stores two bytes per pixel instead of four, and the same drawable serves as placeholder
 * and error image.
 */
private void setData(){
	ac_photo_content_collect.setText(entity.getCollect());
	collect = Integer.parseInt(entity.getCollect());
	ac_photo_content_zan.setText(entity.getDigg());
	digg = Integer.parseInt(entity.getDigg());
	Picasso.with(this)
	.load("http://image.photo-app.example"+entity.getPath())
	.config(Bitmap.Config.RGB_565)
	.error(R.drawable.avatar_)
	.placeholder(R.drawable.avatar_)
	.into(ac_photo_content_img);
}	
/**
 * Bound to the back button by ViewUtils.inject in onCreate.
 */
@Override
@OnClick(R.id.ac_photo_content_back)
public void back(View v){
	finish();
}
@OnClick(R.id.ac_photo_content_share)
private void share(View v){
	// Does nothing before the first load; the share text comes from the first comment's source
	// title, and only when that comment exists and is not null.
	if(entity==null){return;}
	OnekeyShare oks = new OnekeyShare();
	 //关闭sso授权
	oks.disableSSOWhenAuthorize(); 
	// 设置分享标题
	oks.setTitle("热度APP让你时刻掌握明星的最新动态资讯~~~");  
	// titleUrl是标题的网络链接
	oks.setTitleUrl("http://image.photo-app.example"+entity.getPath());
	// text是分享文本，取第一条评论的来源标题
	if(!entity.getComment().isEmpty() && entity.getComment().get(0)!=null){
		oks.setText(entity.getComment().get(0).getSource_title());
	}		
	// imageUrl是图片的网络路径
	oks.setImageUrl("http://image.photo-app.example"+entity.getPath());
	// url是分享内容的链接
	oks.setUrl("http://image.photo-app.example"+entity.getPath());
	// comment是对这条分享的评论
	oks.setComment("");
	// site是分享此内容的网站名称
	oks.setSite(getString(R.string.app_name));
	// siteUrl是分享此内容的网站地址
	oks.setSiteUrl("http://photo-app.example");
	// 启动分享GUI
	oks.show(this);
}
    /**
     * Each call creates a new dialog and stores it in dialog, where the network callbacks find it
     * to dismiss it.
     */
    private void showDialog() {
    	dialog = CustomProgressDialog.createDialog(PhotoContentActivity.this, true);
		dialog.show();
	}  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting ends the danmu thread at its next sleep, so it stops sending messages to
		// handler once the activity is gone.
		if(danmuThread!=null){danmuThread.interrupt();}
	}
}
