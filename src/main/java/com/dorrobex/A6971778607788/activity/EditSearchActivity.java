/*
 * Runs a keyword search against the server and lists the hits, opening the matching detail screen
 * when a hit is tapped. On creation it shows a progress dialog, attaches the adapter, copies the
 * "word" extra into the input box and searches at once; the search button repeats the request with
 * whatever is typed. Each request posts the box text asynchronously. SearchCallBack then closes
 * the dialog and either feeds the parsed "data" array to the adapter or shows the server's
 * message. The dialog field is shared between the code that opens the dialog and the code that
 * closes it.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.SearchResultAdapter;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.SearchEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.ToastUtils;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索关键字页面
 */
public class EditSearchActivity extends BaseActivity {
	@ViewInject(R.id.ac_editsearch_edit)
	private EditText ac_editsearch_edit;

	@ViewInject(R.id.ac_editsearch_search)
	private TextView ac_editsearch_search;

	@ViewInject(R.id.ac_editsearch_list)
	private ListView ac_editsearch_list;

	private CustomProgressDialog dialog;

	private SearchResultAdapter adapter;

	/**
	 * One client instance is reused for every search request.
	 */
	private HttpUtils httpUtils = new HttpUtils();

	private String word;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_editsearch);
		ViewUtils.inject(this);

		// The dialog has to exist before initData runs, because an empty box makes
		// getDataFromService dismiss it straight away.
		showDialog();

		initAdapter();

		initData();

		initListener();

	}

	/**
	 * 设置监听
	 */
	private void initListener() {
		ac_editsearch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchEntity entity = (SearchEntity) parent.getAdapter().getItem(position);
				String model_title = entity.getModel_title();
				Intent intent = null;
				// Hits are routed by their module title to the news, video or album screen, and
				// each screen is given the hit's id. Any other title leaves intent null, so the
				// tap does nothing.
				if ("新闻".equals(model_title)) {
					intent = new Intent(EditSearchActivity.this, NewsContentActivity.class);
					intent.putExtra("id", entity.getId());
				} else if ("视频".equals(model_title)) {
					intent = new Intent(EditSearchActivity.this, VideoPlayActivity.class);
					intent.putExtra("id", entity.getId());
				} else if ("相册".equals(model_title)) {
					intent = new Intent(EditSearchActivity.this, PhotoGridActivity.class);
					intent.putExtra("id", entity.getId());
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 点击搜索的触发事件
	 */
	@OnClick(R.id.ac_editsearch_search)
	private void search(View v) {
		// Each click builds a new dialog and stores it in the field, so the callback dismisses the
		// most recent one.
		showDialog();
		getDataFromService();
	}

	/**
	 * 获取传递过来的数据
	 */
	private void initData() {
		if (getIntent().getStringExtra("word") != null || !"".equals(getIntent().getStringExtra("word"))) {
			word = getIntent().getStringExtra("word");
			ac_editsearch_edit.setText(word);
		}
		getDataFromService();
	}

	/***
	 * 初始化适配器
	 */
	private void initAdapter() {

		// The adapter is created only once and kept across calls.
		if (adapter == null) {
			adapter = new SearchResultAdapter(this);
		}
		ac_editsearch_list.setAdapter(adapter);
	}

	/**
	 * 发送网络请求，下载数据给listview赋值
	 */
	private void getDataFromService() {

		// The query is read from the input box, not from word, so any edits made after launch are
		// what get sent. With an empty box no request is made, the dialog is closed and a prompt
		// is shown.
		if (!TextUtils.isEmpty(ac_editsearch_edit.getText().toString())) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("word", ac_editsearch_edit.getText().toString());

			httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.media.example/api/search/index", params, new SearchCallBack());
		} else {
			dialog.dismiss();
			ToastUtils.showToast(this, "请输入搜索内容");
		}

	}

	/**
	 * 顶部返回按钮方法
	 */
	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * 进入activity显示加载框
	 */
	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(this, true);
		dialog.show();

	}

	/**
	 * 网络请求的回调方法
	 */
	private class SearchCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("---search--->" + responseInfo.result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject obj = new JSONObject(responseInfo.result);
				if (obj != null) {
					// The code is compared as a string. A missing code, data or message key throws
					// JSONException, which is only printed, and the list stays as it was.
					if ("200".equals(obj.getString("code"))) {
						List<SearchEntity> list = FjsonUtil
								.parseArray(obj.getJSONArray("data").toString(), SearchEntity.class);
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(EditSearchActivity.this, obj.getString("message"));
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
			ToastUtils.showToast(EditSearchActivity.this, "服务器正忙，请稍后再试。。。");
		}

	}

}
