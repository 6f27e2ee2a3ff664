/*
 * Shows the user's own comments in a pull-to-refresh list backed by CommentAdapter, loading each
 * page by POST from InterfaceApi.getMyCommentUrl. onCreate shows a progress dialog, attaches the
 * adapter, requests page 1, then wires the refresh and item-click listeners. Both pull directions
 * share the pageNum counter and call getNewData, whose type argument (0 for a reload from page 1,
 * 1 for the next page) is handed on to the adapter's setData. Tapping a row opens a news, photo or
 * video screen for that comment's id.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.CommentAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.interfacefile.InterfaceApi;
import com.dorrobex.A6971778607788.javabean.MyCommentEntity;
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

/**
 * 简介：我的评论
 * 
 */
public class CommentActivity extends BaseActivity {

	@ViewInject(R.id.ac_mycomment_list)
	private PullToRefreshListView ac_mycomment_list;
	/**
	 * Page counter shared by both pull directions: starts at 1, is reset to 1 on pull-down and
	 * raised by one on pull-up, so after two pull-ups page 3 is requested.
	 */
	int pageNum = 1;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * This one params object goes with every page request; only the URL changes with the page
	 * number.
	 */
	private RequestParams params = RequestParamsUtils.getParams();
	/**
	 * Holds only the most recently parsed page, which is then passed to the adapter.
	 */
	private List<MyCommentEntity> list;
	private CommentAdapter commentAdapter;
	/**
	 * Created by showDialog in onCreate; both request callbacks and back read it, so showDialog
	 * has to run before any of them.
	 */
	private CustomProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomment);
		// Fills the @ViewInject list field, so it must follow setContentView and come before
		// initCtrl touches the list.
		ViewUtils.inject(this);
		showDialog();
		initCtrl();
		// The first load runs before the refresh listener is attached, and the dialog shown just
		// above stays up until that load ends.
		getNewData(pageNum, 0);
		initRefreshListener();
		initItemClickListener();
	}

	
	/**
	 * 下拉刷新监听
	 */
	private void initRefreshListener() {

		// BOTH turns on pull-down and pull-up, which map to the two callbacks below.
		ac_mycomment_list.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(ac_mycomment_list);
		ac_mycomment_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						// Resetting to 1 with type 0 fetches the first page again.
						pageNum = 1;
						getNewData(pageNum, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						// pageNum is raised before the request and lowered again if the request
						// fails, so the next pull-up asks for the same page.
						pageNum++;
						getNewData(pageNum, 1);
					}
				});

	}
	

	/**
	 * item监听
	 */
	private void initItemClickListener() {
		ac_mycomment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyCommentEntity entity = (MyCommentEntity) parent.getAdapter().getItem(position);
				String comment_id =entity.getId();
				Intent intent = null;
				// model_title picks the target screen: "xinwen" opens news, "tupian" opens photos,
				// "shipin" opens video. Any other value opens nothing.
				if (entity.getModel_title().equals("xinwen")) {
					// Only the news screen also gets a fixed title and an empty cover extra.
					intent = new Intent(CommentActivity.this,NewsContentActivity.class);
					intent.putExtra("title", "热度新闻");
					intent.putExtra("cover", "");
				}else if (entity.getModel_title().equals("tupian")) {
					intent = new Intent(CommentActivity.this,PhotoContentActivity.class);
				}else if (entity.getModel_title().equals("shipin")) {
					intent = new Intent(CommentActivity.this,VideoPlayActivity.class);
				}
				if (intent == null) {
					return;
				}
				// Each of the three target screens gets the comment's id under the key "id".
				intent.putExtra("id", comment_id);
				startActivity(intent);
			}
		});
	}

	private void initCtrl() {
		// The adapter is built once; a later call to initCtrl reuses it.
		if(commentAdapter == null){
			commentAdapter = new CommentAdapter(this);
		}
		ac_mycomment_list.setAdapter(commentAdapter);
	}

	
	public void getNewData(int page, final int type) {

		httpUtils.send(HttpRequest.HttpMethod.POST,InterfaceApi.getMyCommentUrl(page),
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToast(CommentActivity.this, "服务器正忙，请稍后再试。。。");
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// On failure, onRefreshComplete runs whatever the type, so the pull
						// indicator is closed.
						if (type == 1) {
							pageNum--;
						}
						ac_mycomment_list.onRefreshComplete();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("---comment-->"+responseInfo.result);
						// The dialog is dismissed here and in onFailure.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// The list is updated only when "code" equals "200"; any other code,
							// or a JSONException, skips both the adapter update and
							// onRefreshComplete.
							if (object != null && "200".equals(object.getString("code"))) {
								JSONObject data = object.getJSONObject("data");
								// The page's comments come from the "comment" array inside "data".
								list = FjsonUtil.parseArray(data.getJSONArray("comment").toString(),MyCommentEntity.class);
								LogUtils.i("----list----"+list.size());
								// setData gets the same type the caller gave getNewData.
								commentAdapter.setData(list, type);
								commentAdapter.notifyDataSetChanged();
								
								ac_mycomment_list.onRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	@Override
	public void back(View view) {
		// A dialog still showing from a pending load is closed before the screen finishes.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		finish();
	}
	
	
	private void showDialog() {
		progressDialog = CustomProgressDialog.createDialog(this, true);
		progressDialog.show();
	}
}
