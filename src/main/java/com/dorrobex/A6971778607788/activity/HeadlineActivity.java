/*
 * Shows a paged list of headline items in a pull-to-refresh list. getData posts to the
 * hot-information endpoint with the page in the query string, parses the data array into
 * InformationEntity objects and hands them to the adapter with a type flag. The flag is 0 for the
 * first load and for pull-down, and 1 for pull-up. page is shared by the refresh listener and the
 * failure callback, which rolls it back after a failed pull-up. Tapping an item opens a screen
 * chosen by the item's model title.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.HeadLineListAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.InformationEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineActivity extends BaseActivity {

	@ViewInject(R.id.ac_headline_list)
	private PullToRefreshListView ac_headline_list;

	private HttpUtils httpUtils = new HttpUtils();
	private HeadLineListAdapter adapter;
	/**
	 * Page to request next. It starts at 1, is reset to 1 on pull-down and is raised by one on
	 * pull-up.
	 */
	private int page = 1;
	private List<InformationEntity> list;
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headline);
		ViewUtils.inject(this);
		if (null == adapter) {
			adapter = new HeadLineListAdapter(this);
		}
		ac_headline_list.setAdapter(adapter);

		// The first load uses page 1 and type 0, the same arguments a pull-down sends.
		getData(1, 0);
		initListener();

	}

	private void initListener() {
		// BOTH enables the pull-down and pull-up gestures, which arrive at the two
		// OnRefreshListener2 methods below.
		ac_headline_list.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initIndicator(ac_headline_list);
		ac_headline_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						getData(page, 0);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// page is raised before the request. For example, after page 3 has loaded,
						// a pull-up asks for page 4, and if that fails onFailure sets page back to
						// 3.
						page++;
						getData(page, 1);

					}
				});

		ac_headline_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The model title picks the target. A news title opens NewsContentActivity
						// with the id, title and cover, a video title opens VideoPlayActivity with
						// the id, and an album title opens PhotoGridActivity with the id.
						InformationEntity item = (InformationEntity) parent
								.getAdapter().getItem(position);
						Intent intent = null;
						String model_title = item.getModel_title();
						if ("新闻".equals(model_title)) {
							intent = new Intent(HeadlineActivity.this,
									NewsContentActivity.class);
							intent.putExtra("id", item.getId());
							intent.putExtra("title", item.getTitle());
							intent.putExtra("cover", item.getCover());
						} else if ("视频".equals(model_title)) {
							intent = new Intent(HeadlineActivity.this,
									VideoPlayActivity.class);
							intent.putExtra("id", item.getId());
						} else if ("相册".equals(model_title)) {
							intent = new Intent(HeadlineActivity.this,
									PhotoGridActivity.class);
							intent.putExtra("id", item.getId());
						}
						// unknown item types open nothing
						if (intent != null) {
							startActivity(intent);
						}
					}
				});

	}

	/**
	 * The page parameter hides the field of the same name, so the callbacks write to the field
	 * through HeadlineActivity.this.page.
	 */
	private void getData(int page, final int type) {
		// Each call stores a new dialog in the field. The callbacks dismiss whichever dialog the
		// field holds when they run.
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("toutiao", "toutiao");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.sample-host.example/api/index/HotInforMattion?p=" + page,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						// Only a failed pull-up (type 1) undoes its increment; a pull-down has
						// already set page to 1.
						if (type == 1) {
							HeadlineActivity.this.page--;
						}
						ac_headline_list.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("-----热度头条----" + responseInfo.result);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						// Both callbacks call onRefreshComplete, so the pull indicator ends
						// whether the request succeeds or fails.
						ac_headline_list.onRefreshComplete();
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							if (object != null) {
								String code = object.getString("code");
								if ("200".equals(code)) {
									JSONArray data = object.getJSONArray("data");
									list = FjsonUtil.parseArray(data
											.toString(), InformationEntity.class);
									// list holds only the page just parsed. The type flag passed
									// with it lets the adapter tell a fresh load (0) from an
									// appended page (1).
									adapter.setData(list, type);
									adapter.notifyDataSetChanged();
								} else {
									// On a non-200 code the server's message is shown and the
									// adapter is left unchanged. A JSONException is only printed.
									Toast.makeText(HeadlineActivity.this,
											object.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	public void back(View v) {
		finish();
	}

	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(HeadlineActivity.this, true);
		dialog.show();
	}

}
