/*
 * Shows a grid of followed idols fetched from the idol endpoint. The user can open ReleaseActivity
 * for one idol, passing its id as "mid", or open it from an image with no extras. onCreateView
 * inflates the layout, makes sure list_idols exists, shows a progress dialog, starts the request
 * and installs the grid's click listener. Whenever the fragment is shown again, onHiddenChanged
 * repeats the request. A "200" reply replaces list_idols and builds a new AttentionStarGridAdapter
 * for the grid; other codes show the server's message as a toast.
 */
package com.dorrobex.A6971778607788.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.MainActivity;
import com.dorrobex.A6971778607788.activity.ReleaseActivity;
import com.dorrobex.A6971778607788.adapter.AttentionStarGridAdapter;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.NoScrollBarGridView;
import com.dorrobex.A6971778607788.javabean.IdolsEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Releasefragment extends Fragment implements View.OnClickListener {

	private View view;
	/**
	 * The cast means the fragment can only be hosted by MainActivity; any other host throws
	 * ClassCastException in onCreate.
	 */
	private MainActivity activity;
	private NoScrollBarGridView ac_release_star;
	private ImageView iv_release_redutoutiaos;
	/**
	 * 关注明星的集合
	 */
	private List<IdolsEntity> list_idols;
	private AttentionStarGridAdapter starGridAdapter;
	private CustomProgressDialog dialog;
	/**
	 * One HttpUtils instance shared by the first load and every reload from onHiddenChanged.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 activity = (MainActivity) getActivity();
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root gets no layout parameters from the
		// container.
		view = View.inflate(activity, R.layout.fragment_release, null);
		ac_release_star = (NoScrollBarGridView) view.findViewById(R.id.ac_release_star);
		iv_release_redutoutiaos = (ImageView) view.findViewById(R.id.iv_release_redutoutiaos);
		iv_release_redutoutiaos.setOnClickListener(this);
		initCtrl();
		// The dialog must exist before the request starts, because both callbacks dereference it.
		showDialog();
		getDataFromService();
		initListener();
		return view;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		

		super.onHiddenChanged(hidden);
		LogUtils.i("--hide--"+hidden);
		// A reload runs each time the fragment goes from hidden to visible. No new dialog is shown
		// here, so the callbacks dismiss the one created in onCreateView.
		if(!hidden){
			getDataFromService();
		}
	}
	
	
	private void initCtrl() {
		
		// Keeps an existing list when the view is created again; a successful reply replaces it
		// anyway.
		if(list_idols==null){
			list_idols = new ArrayList<IdolsEntity>();
		}
		
	}
	/**
	 * Each successful reply builds a fresh adapter over the new list rather than updating the old
	 * one.
	 */
	private void initAdapter(List<IdolsEntity> list_idols){
		starGridAdapter = new AttentionStarGridAdapter(activity, list_idols);
		ac_release_star.setAdapter(starGridAdapter);
	}
	private void initListener() {
		ac_release_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
				Intent intent = new Intent(activity, ReleaseActivity.class);
				IdolsEntity entity = (IdolsEntity) parent.getAdapter().getItem(position);
				// The clicked idol's id is passed to ReleaseActivity under the "mid" key.
				intent.putExtra("mid", entity.getId());
				startActivity(intent);
			}
		});
	}
	
	private void getDataFromService() {
		RequestParams params = RequestParamsUtils.getParams();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.server.example/api/redu/idol", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure shows a fixed "server busy" toast after dismissing the dialog, and the
				// grid keeps its current adapter.
				dialog.dismiss();
				Toast.makeText(activity, "服务器正忙，请稍后再试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("result---->" + responseInfo.result);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject != null) {
						// The idols are nested one level down, under data.idols, not directly in
						// data.
						if ("200".equals(jsonObject.getString("code"))) {
							JSONObject data = jsonObject.getJSONObject("data");
							list_idols = FjsonUtil.parseArray(data.getJSONArray("idols").toString(), IdolsEntity.class);
							initAdapter(list_idols);
						} else {
							// Any other code surfaces the server's "message" text unchanged as a
							// short toast.
							Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(activity, true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This image opens ReleaseActivity with no extras, unlike a grid tap, which passes "mid".
		case R.id.iv_release_redutoutiaos:
			Intent intent = new Intent(activity, ReleaseActivity.class);
			activity.startActivity(intent);
			
			break;

		default:
			break;
		}

	}
}
