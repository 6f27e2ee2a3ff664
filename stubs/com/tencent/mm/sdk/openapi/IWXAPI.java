/*
 * Stand-in for the WeChat Open SDK's IWXAPI (WeChat sign-in, not served by any registry): sendReq asks
 * WeChat; handleIntent reads WeChat's answer out of the Intent that started the app's WXEntryActivity.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
