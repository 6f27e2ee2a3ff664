/*
 * Shows a pull-to-refresh list of entries parsed as CircleGroupsEntity, fetched page by page,
 * under a header row with the current user's nickname and avatar. onCreate reads the user first,
 * then adds the header, sets the adapter, loads page 1 and wires the listeners. The header must
 * exist before initListener, because the avatar click is attached to a view found in it. Pulling
 * down reloads page 1, pulling up requests the next page, and coming back from the publish screen
 * with result 101 reloads page 1.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.CircleListAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.CircleGroupsEntity;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CircleActivity extends BaseActivity{
	@ViewInject(R.id.ac_circle_write)
	private ImageView ac_circle_write;
	@ViewInject(R.id.ac_circle_list)
	private PullToRefreshListView ac_circle_list;
	
	private TextView ac_circle_uname;//用户昵称
	private CircleImageView ac_circle_icon;//用户头像

	
	private CircleListAdapter adapter;
	
	private List<CircleGroupsEntity> list;
	
	private HttpUtils httpUtils=new HttpUtils();
	private CustomProgressDialog dialog;
	private UserBean user;
	/**
	 * Page number of the latest request: starts at 1, goes back to 1 on pull-down and goes up by
	 * one on each pull-up.
	 */
	private int page=1;
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		ViewUtils.inject(this);
		// user must be read before initHeaderView, which uses its nickname and avatar.
		user=RDApplication.getUserInfo(this);
		initHeaderView();
		initCtrl();
		getDataFromServer(1,0);
		initListener();
	}

	private void initHeaderView() {
		ListView mListView = ac_circle_list.getRefreshableView();
		View header=LayoutInflater.from(this).inflate(R.layout.circle_header, null);
		// The header is added here, before initCtrl calls setAdapter on the same list.
		mListView.addHeaderView(header);
		ac_circle_uname=(TextView) header.findViewById(R.id.ac_circle_uname);
		ac_circle_icon=(CircleImageView) header.findViewById(R.id.ac_circle_icon);
		ac_circle_uname.setText(user.getNickname());
		String avatar=user.getAvatar();
		if(!TextUtils.isEmpty(avatar)){
			// The image is scaled to 160×160 in RGB_565, two bytes per pixel instead of four, so
			// the decoded bitmap takes 160×160×2 = 51,200 bytes. The default avatar shows while
			// loading, on error, and when avatar is empty.
			Picasso.with(this)
			.load(EmojParseUtils.parseAvatar(avatar))
			.resize(160, 160)
			.centerCrop()
			.config(Bitmap.Config.RGB_565)
			.error(R.drawable.avatar_)
			.placeholder(R.drawable.avatar_).into(ac_circle_icon);
		}else{
			ac_circle_icon.setImageResource(R.drawable.avatar_);
		}
	}

	private void initListener() {
		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
		// below.
		ac_circle_list.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(ac_circle_list);
		//刷新监听，下拉刷新、上拉加载
		ac_circle_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts again at page 1 with type 0.
				page=1;
				getDataFromServer(page,0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page with type 1, so after two pull-ups the request
				// carries p=3. The type is passed on to adapter.setData, which decides how the
				// page joins the rows already shown.
				page++;
				getDataFromServer(page,1);
			}
		});
		
		// ac_circle_icon is only assigned in initHeaderView, so that method must run before this
		// one.
		ac_circle_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CircleActivity.this,PersonalActivity.class);
				intent.putExtra("uid", user.getUid());
				startActivity(intent);
			}
		});
		
	}

	private void initCtrl() {
		// These guards keep an existing list and adapter if this method is called again.
		if(list==null){
			list=new ArrayList<CircleGroupsEntity>();
		}
		if(adapter==null){
			adapter=new CircleListAdapter(this);
		}
		ac_circle_list.setAdapter(adapter);
	}
	
	/**
	 * 发表圈子
	 * @param v
	 */
	@OnClick(R.id.ac_circle_write)
	private void write(View v){
		Intent intent=new Intent(this,PublishLoopActivity.class);
		intent.putExtra("uid", user.getUid());
		startActivityForResult(intent, 100);	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 101 from the publish screen, opened with request 100, reloads page 1.
		if(requestCode==100&&resultCode==101){
			getDataFromServer(1, 0);
		}
	}
	
	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * 网络数据接入
	 */
	private void getDataFromServer(final int page,final int type) {
		// Each call creates a new dialog and stores it in dialog, which both callbacks then
		// dismiss.
		showDialog();
		// The page goes into the query string as p, while the body comes from RequestParamsUtils.
		RequestParams params=RequestParamsUtils.getParams();
		String url="http://api.example/api/rejv/HotCircle?p="+page;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				try {
					JSONObject object=new JSONObject(responseInfo.result);
					if(object!=null){
						String code=object.getString("code");
						if(code.equals("200")){
							// list is replaced by this page's parsed entries alone and is not
							// appended to.
							list=FjsonUtil.parseArray(object.getJSONArray("data").toString(), CircleGroupsEntity.class);
							LogUtils.i("-------"+list.size());
							adapter.setData(list,type);
							adapter.notifyDataSetChanged();
							ac_circle_list.onRefreshComplete();
						}else{
							ToastUtils.showToast(CircleActivity.this, object.getString("message"));
							// onRefreshComplete runs in both branches, so the pull indicator stops
							// whether or not the server reports 200.
							ac_circle_list.onRefreshComplete();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the dialog and indicator are stopped, and a generic busy
				// message is shown instead of a server message.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				ac_circle_list.onRefreshComplete();
				Toast.makeText(CircleActivity.this, "服务器正忙，请稍后再试。。。", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void showDialog(){
		dialog=CustomProgressDialog.createDialog(this,true);
		dialog.show();
	}
	
}
