/*
 * Fetches a list of users for the uid and type given in the intent and shows them in a
 * pull-to-refresh list, opening a user's profile page when a row is tapped. onCreate reads both
 * extras, picks the title from type, binds the adapter, sends one POST request and then attaches
 * the click listener. The request's success callback parses the response rows and hands them to
 * the adapter, so the list fills only after the server answers.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.PersonalAttentionAdapter;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.easemob.chatui.domain.ContactsEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.ToastUtils;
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
 * @ClassName: PersonalAttentionActivity
 * @Description:(个人--他的关注)
 */
public class PersonalAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	@ViewInject(R.id.ac_personal_attention_list)
	private PullToRefreshListView ac_personal_attention_list;
	@ViewInject(R.id.title_text)
	private TextView title_text;

	private PersonalAttentionAdapter adapter;
	private String uid;
	private String type;
	/**
	 * One HttpUtils instance per activity, used by getDataFromService.
	 */
	private HttpUtils httpUtils=new HttpUtils();
	/**
	 * Rows parsed from the last successful response; each success replaces it as a whole.
	 */
	private List<ContactsEntity> list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_attention);
		ViewUtils.inject(this);
		uid = getIntent().getStringExtra("uid");
		type = getIntent().getStringExtra("type");
		// A type of "1" selects the first title, and any other string selects the second.
		if (type.equals("1")) {
			title_text.setText("关注列表");
		}else {
			title_text.setText("粉丝列表");
		}
		// The adapter is bound before the request is sent, so the success callback always finds a
		// non-null adapter to fill.
		initAdapter();
        getDataFromService();
        initListener();
	}
	/***
	 * 
	 * @Title: getDataFromService
	 * @Description: (网络加载数据)
	 * @return void 返回类型
	 */
	private void getDataFromService() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("type", type);
		// uid and type go as form body fields, and the result arrives in one of the two callbacks
		// below.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/user/HeAttention_new", params,  new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("--他的关注-->"+responseInfo.result);
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					if (obj!=null) {
						// Only a "code" of "200" counts as success; the "data" array is turned
						// back into JSON text and parsed into ContactsEntity objects. Any other
						// code shows the server's "message" as a toast.
						if ("200".equals(obj.getString("code"))) {
							list = FjsonUtil.parseArray(obj.getJSONArray("data").toString(), ContactsEntity.class);
							adapter.setData(list, 0);
							// Without this call the list would not redraw with the new rows.
							adapter.notifyDataSetChanged();
							
						}else{
							ToastUtils.showToast(PersonalAttentionActivity.this, obj.getString("message"));
						}
					}
				} catch (JSONException e) {
					// A malformed body or a missing key only prints the stack trace, and the list
					// keeps what it showed before.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToast(PersonalAttentionActivity.this, "服务器正忙，请稍后再试。。。");
				
			}
		});
	}
	/**
	 * @Title: initListener()
	 * @Description: (初始化监听器)
	 * @return void 返回类型
	 */
	private void initListener() {
		ac_personal_attention_list.setOnItemClickListener(this);
		
	}
	/**
	 * @Title: initAdapter()
	 * @Description: (初始化适配器)
	 * @return void 返回类型
	 */
	private void initAdapter() {
		// The null check keeps a single adapter instance if initAdapter runs again.
		if (adapter==null) {
			adapter=new PersonalAttentionAdapter(this);
		}
		ac_personal_attention_list.setAdapter(adapter);
		
	}
	
	@Override
	public void back(View view) {
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The item is read through parent.getAdapter() so the position is resolved against the
		// adapter the list actually uses, which may wrap this activity's adapter.
		ContactsEntity entity =(ContactsEntity) parent.getAdapter().getItem(position);
		//跳转个人
		Intent intent=new Intent(this,PersonalActivity.class);
		// The profile screen receives only the tapped user's uid, under the "uid" key.
		intent.putExtra("uid", entity.getUid());
		startActivity(intent);
		
	}
}
