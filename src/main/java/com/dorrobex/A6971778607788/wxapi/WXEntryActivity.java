/*
 * Receives WeChat SDK callbacks, stores each response on the application object, shows a toast for
 * its result code, and closes. onCreate and onNewIntent pass the intent to IWXAPI.handleIntent,
 * which calls back onReq or onResp with this activity as the handler. Every callback ends in
 * finish.
 */
package com.dorrobex.A6971778607788.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	// IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Assigned on each onResp, not in onCreate.
     */
    private RDApplication rdApplication;  
    private BaseResp  resp;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Created before handleIntent. onNewIntent reuses this instance.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
	public void onResp(BaseResp resp) {
		if(resp!=null){
            this.resp=resp;
        }
        rdApplication = (RDApplication) getApplicationContext();
        // Kept on RDApplication so other screens can still read the response after this activity
        // finishes.
        rdApplication.setResp(resp);
        String result = null;

        LogUtils.i("----WXEntryActivity-----" +resp);
        
        // OK, user cancel and auth denied each get their own toast text. Any other code gets a
        // generic one, and every branch closes the activity.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = "发送成功";
            Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
            finish();
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = "发送取消";
            Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
            finish();
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = "发送被拒绝";
            Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
            finish();
            break;
        default:
            result = "发送返回";
            Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
            finish();
            break;
        }

	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this newer intent instead of the one that started the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the activity simply closes.
        finish();
    }

}
