/*
 * Settings screen that shows the app version and opens the about and feedback screens. It shares
 * an app link through OnekeyShare, clears caches and then shows a confirmation dialog. Log-out
 * runs in stages: a server logout request, and on a "200" reply local data is wiped, the
 * application's user is reset to null and the chat SDK logs out; when that succeeds the welcome
 * screen is started and the process ends. The dialog field links initDialog and initClearDialog,
 * which must be called in that order.
 */
package com.dorrobex.A6971778607788.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.Config;
import com.dorrobex.A6971778607788.easemob.DemoHXSDKHelper;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.utils.CacheUtils;
import com.dorrobex.A6971778607788.utils.DataClearManager;
import com.easemob.EMCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity{
	@ViewInject(R.id.ac_setting_advice)
	private RelativeLayout ac_setting_advice; // -- 意见反馈
	@ViewInject(R.id.ac_setting_aboutus)
	private RelativeLayout ac_setting_aboutus; // -- 关于我们
	@ViewInject(R.id.ac_setting_recommend)
	private RelativeLayout ac_setting_recommend; // -- 好评推荐
	@ViewInject(R.id.ac_setting_clear)
	private RelativeLayout ac_setting_clear; // -- 清除缓存
	@ViewInject(R.id.ac_setting_versions)
	private TextView ac_setting_versions; // -- 版本号
	@ViewInject(R.id.ac_setting_exit)
	private Button ac_setting_exit; // -- 退出
	
	// 登出
	private HttpUtils httpUtils = new HttpUtils();
	
	/**
	 * Set by initDialog and then filled by initClearDialog; it is null until initDialog has run.
	 */
	private AlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		
		// Initialises ShareSDK here so that OnekeyShare in recommend finds it ready.
		ShareSDK.initSDK(this);
		// getVersion returns null when the lookup fails, and TextView shows null as empty text.
		ac_setting_versions.setText(getVersion());
	}
	
	/**
	 * 获得版本号
	 * @return
	 */
	public String getVersion() {
	      try {
	          PackageManager manager = this.getPackageManager();
	          // Flag 0 asks only for the basic package info, which includes versionName.
	          PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
	          return info.versionName;
	      } catch (Exception e) {
	          e.printStackTrace();
	          return null;
	      }
	}
	
	/**
	 * 关于我们
	 */
	public void aboutus(View view){
		Intent intent = new Intent(SettingActivity.this, AboutusActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 意见反馈
	 * @param view
	 */
	public void advice(View view){
		Intent intent = new Intent(SettingActivity.this, AdviceActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 好评推荐
	 * @param view
	 */
	@OnClick(R.id.ac_setting_recommend)
	public void recommend(View view){
		// A path on the image host; it is joined to the host name in setImageUrl below.
		String cover = "/Uploads/Picture/2016-05-17/573ae10ab3cb1.jpg";
		String url = "http://www.wandoujia.com/apps/com.dorrobex.A6971778607788";
		OnekeyShare oks = new OnekeyShare();
		// Makes share authorization go through the web page rather than through an installed
		// client app.
		oks.disableSSOWhenAuthorize();
		oks.setTitle("热度APP");
		oks.setTitleUrl(url);
		oks.setText("从今天起，做个有热度的人——因热爱相聚");
		oks.setImageUrl("http://image.hotapp.example"+cover);
		oks.setUrl(url);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://hotapp.example");
		oks.show(this);
	}
	
	/**
	 * 清除缓存
	 */
	public void clear(View view){
		// The dialog is shown empty first and the cache wipe then runs on the UI thread; the
		// content view is put in afterwards because AlertDialog builds its window content during
		// show().
		initDialog();
		DataClearManager.cleanInternalCache(this);
		DataClearManager.cleanExternalCache(this);
		DataClearManager.cleanFiles(this);
		// Besides the standard app directories, the Picasso and WebView cache paths from Config
		// are wiped as well.
		DataClearManager.cleanCustomCache(Config.picasso_cache);
		DataClearManager.cleanCustomCache(Config.webView_cache);
		
		// Inflated with no parent, since the view is handed straight to the dialog window.
		View view_ = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_clear, null);
		initClearDialog(view_);
	}
	
	/**
	 * 退出
	 * @param view
	 */
	@OnClick(R.id.ac_setting_exit)
	public void exit(View view){
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://new.hotapp.example/api/public/logout", new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// Only a "200" reply triggers the local cleanup; any other reply, like a
					// network failure through the empty onFailure, leaves the user signed in with
					// no message.
					if("200".equals(object.getString("code"))){
						Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
						
						// 清除缓存
						DataClearManager.cleanApplicationData(SettingActivity.this,
								Config.picasso_cache, Config.webView_cache, Config.database);
						CacheUtils.getInstance(SettingActivity.this).clearUserData();
						
						RDApplication application = (RDApplication) getApplicationContext();
						// Resets the user held by the application object so no part of the app
						// still sees the logged-in account.
						application.setResp(null); // -- 还原 user 为 null
						
						// The chat SDK logout runs last, after all local data is gone.
						logout();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {}
			
		});
		
	}
	
	// -- 退出环信
	private void logout(){
		DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// Hands the work back to the UI thread before starting an activity from the SDK
				// callback.
				runOnUiThread(new Runnable() {
					public void run() {
                        
						// 重新显示登陆页面
						startActivity(new Intent(SettingActivity.this, WelcomeActivity.class));
						
						// Ends the process right after asking for the welcome screen, which drops
						// all in-memory state such as singletons.
						System.exit(0);
					}
				});
			}
			
			@Override
			public void onProgress(int progress, String status) {
			}
			
			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						// On error only a toast is shown; local data and the user were already
						// cleared before logout() was called.
						Toast.makeText(SettingActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public void back(View v) {
		finish();
	}
	
	/**
	 * 自定义弹窗
	 * @param view
	 */
	public void initDialog(){
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
	}
	
	public void initClearDialog(View view){
		// Needs initDialog to have run, since dialog is null before that.
		dialog.getWindow().setContentView(view);
		Button clear_dialog_sure = (Button) view.findViewById(R.id.clear_dialog_sure);
		clear_dialog_sure.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The confirm button only closes the dialog; the caches were already cleared
				// before it appeared.
				dialog.dismiss();
			}
			
		});
	}
	
}
