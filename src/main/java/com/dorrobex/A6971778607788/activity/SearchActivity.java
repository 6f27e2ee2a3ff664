/*
 * Search screen that shows a progress dialog, fetches a list of hot words with a GET request and
 * lays them out in a grid. Tapping a word copies it into the input box, and the search button
 * opens EditSearchActivity with whatever the box holds. The hot-headline image opens
 * HeadlineActivity. The dialog field is shared with the request callbacks, which dismiss it on
 * success or failure.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.HotSearchGridAdapter;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.ac_search_search)
	private TextView ac_search_search; // 搜索 
	@ViewInject(R.id.ac_search_edit)
	private EditText ac_search_edit;  // 搜索输入框
	@ViewInject(R.id.ac_search_hotheadline)
	private CircleImageView ac_search_hotheadline; // 热度头条
	@ViewInject(R.id.ac_search_grid)
	private GridView ac_search_grid;
	
	private HotSearchGridAdapter adapter; // -- 热搜适配器
	/**
	 * Created on the first successful response; the adapter built below wraps this same list, so
	 * later words are added into it.
	 */
	private List<String> list_hotsearch; // -- 热搜数据源
	
	private HttpUtils httpUtils = new HttpUtils();
	private CustomProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search);
		ViewUtils.inject(this);
		
		// The dialog is created before the request because onSuccess and onFailure call
		// dialog.isShowing() and need it to be non-null.
		showDialog();
		getHotSearchData();
		
		ac_search_hotheadline.setOnClickListener(this); // 热度头条
		initGridListener();
	}
	
	/**
	 * 搜索热词监听器
	 */
	private void initGridListener(){
		ac_search_grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast expects the grid adapter to return each hot word as a String.
				String data = (String) parent.getAdapter().getItem(position);
				ac_search_edit.setText(data);
			}
			
		});
	}
	
	/**
	 * 获得热搜数据
	 */
	private void getHotSearchData(){
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://new.hotapp.example/api/search/hotwords", new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissed before parsing so the dialog closes even when the JSON below fails to
				// parse.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object != null) {
						// Only a "200" code fills the grid; any other code leaves it empty without
						// a message.
						if ("200".equals(object.getString("code"))) {
							JSONArray array = object.getJSONArray("data");
							String word = null;
							if (list_hotsearch == null) {
								list_hotsearch = new ArrayList<String>();
							}
							for (int i = 0; i < array.length(); i++) {
								// Each element is cast to String, so a non-string element throws
								// ClassCastException, which the JSONException handler does not
								// catch.
								word = (String) array.get(i);
								list_hotsearch.add(word);
							}
							// Built only once around list_hotsearch; setAdapter is still called on
							// each success.
							if (adapter == null) {
								adapter = new HotSearchGridAdapter(SearchActivity.this, list_hotsearch);
							}
							ac_search_grid.setAdapter(adapter);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				// Shows a fixed "server busy, try later" message whatever the cause of the
				// failure.
				ToastUtils.showToast(SearchActivity.this, 
						"服务器正忙，请稍后再试。。。");
			}
			
		});
	}

	@Override
	public void back(View v) {
		
		finish();
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ac_search_hotheadline: //热度头条
			Intent intent = new Intent(this, HeadlineActivity.class);
			startActivity(intent);
			break;
			
		}
	}
	
	/**
	 * 搜索
	 * @param view
	 */
	@OnClick(R.id.ac_search_search)
	private void search(View view){
		Intent intent = new Intent(this, EditSearchActivity.class);
		// Sends the text exactly as typed; an empty box gives an empty "word" extra.
		intent.putExtra("word", ac_search_edit.getText().toString());
		startActivity(intent);
	}
	
	private void showDialog(){
		dialog = CustomProgressDialog.createDialog(this, true);
		dialog.show();
	}
}
