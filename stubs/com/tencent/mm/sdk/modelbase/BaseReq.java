/*
 * Stand-in for the WeChat Open SDK's BaseReq (WeChat sign-in, not served by any registry): a request the
 * app sends to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
