/*
 * Loads one photo album by id and shows its title with the image count, its author, date and view
 * count, and a grid of its images. onCreate sends the request and wires the grid's click listener.
 * The callbacks dismiss the progress dialog first. On code "200" the album is parsed and
 * setData2View runs before initCtrl. Tapping an image opens PhotoContentActivity with that image's
 * own id.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.PhotoGridAdapter;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.StarPhotoEntity;
import com.dorrobex.A6971778607788.javabean.StarPhotoListEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PhotoGridActivity 
 * @Description:相册展示（gridDetail) 
 */
public class PhotoGridActivity extends BaseActivity{
	
	/**
	 * Replaced by showDialog on each request, so the callbacks dismiss the most recent dialog.
	 */
	private CustomProgressDialog dialog;
	
	@ViewInject(R.id.ac_photo_grid_title)
	private TextView ac_photo_grid_title;//标题
	@ViewInject(R.id.ac_photo_grid_editor)
	private TextView ac_photo_grid_editor;//编辑
	@ViewInject(R.id.ac_photo_grid_time)
	private TextView ac_photo_grid_time;//时间
	@ViewInject(R.id.ac_photo_grid_scan)
	private TextView ac_photo_grid_scan;//浏览
	@ViewInject(R.id.ac_photo_grid)
	private GridView ac_photo_grid;
	
	private PhotoGridAdapter adapter;
	/**
	 * Album id taken from the intent and sent as the "id" body field.
	 */
	private String id;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photogrid);
		ViewUtils.inject(this);
		id = getIntent().getStringExtra("id");
		getDataFromServer();
		initListener();
		
	}

	/**
	 * Album parsed from the last successful response. setData2View and initCtrl both read it, so
	 * they must run only after it is set.
	 */
	private StarPhotoEntity entity;
	/**
	 * 
	 * @Title: getDataFromServer 
	 * @Description:(得到网络数据） 
	 * @return void 返回类型  
	 */
	private void getDataFromServer() {
		// The dialog is created here, before the request, so onSuccess and onFailure can find it and dismiss it.
		showDialog();
		// A new HttpUtils is built on each call to this method.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/Redu/photo", params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("--相册展示--" +responseInfo.result);
						// The dialog closes before parsing, so it closes even when the body is not
						// valid JSON.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							if (obj != null) {
								// Only code "200" is success; any other code shows the server's
								// "message" as a short toast.
								if ("200".equals(obj.getString("code"))) {
									entity = FjsonUtil.parseObject(obj
											.getJSONObject("data").toString(),
											StarPhotoEntity.class);
									setData2View();
									// This runs after entity is assigned because the adapter is
									// built from the album's image list.
									initCtrl();
								} else {
									Toast.makeText(PhotoGridActivity.this, obj	.getString("message"), Toast.LENGTH_SHORT).show();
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
						Toast.makeText(PhotoGridActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
					}
				});

	}

	private void initListener() {
		// The callback's id parameter shadows the activity's id field. The intent uses the tapped
		// item's own id instead.
		ac_photo_grid.setOnItemClickListener(new	AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						StarPhotoListEntity entity = (StarPhotoListEntity) parent.getAdapter().getItem(position);
						Intent intent = new Intent(PhotoGridActivity.this,PhotoContentActivity.class);
						intent.putExtra("id", entity.getId());
						startActivity(intent);
					}
				});

	}

	/***
	 * 
	 * @Title: setData2View 
	 * @Description:(设置数据） 
	 * @return void 返回类型  
	 */
	private void setData2View() {
		// Example: a title "Trip" with 12 images shows as "Trip(12)".
		ac_photo_grid_title.setText(entity.getTitle() + "(" + entity.getImgList().size() + ")");
		ac_photo_grid_editor.setText(entity.getAuthor());
		ac_photo_grid_time.setText(entity.getCreate_date());
		ac_photo_grid_scan.setText(entity.getView());
	}

	/**
	 * 
	 * @Title: initCtrl 
	 * @Description:(初始化适配器) 
	 * @return void 返回类型  
	 */
	private void initCtrl() {
		// The adapter is built once, from the first image list it sees. A later call keeps that
		// adapter and only rebinds it to the grid.
		if (adapter == null) {
			adapter = new PhotoGridAdapter(this, entity.getImgList());
		}
		ac_photo_grid.setAdapter(adapter);
	}

	@Override
	public void back(View view) {
		finish();
	}
	/***
	 * 显示进度条
	 * @Title: showDialog 
	 * @return void 返回类型  
	 */
	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(this, true);
		dialog.show();
	}
}
