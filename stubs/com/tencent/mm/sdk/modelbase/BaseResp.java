/*
 * Stand-in for the WeChat Open SDK's BaseResp (WeChat sign-in, not served by any registry): WeChat's answer
 * as the app's WXEntryActivity receives it: the result code and the WeChat user's openid.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String openId;
}
