/*
 * Creates a fresh xUtils RequestParams with the uid from the TokenModel singleton added as a body
 * parameter, and logs that uid at error level.
 */
package com.dorrobex.A6971778607788.utils;

import com.dorrobex.A6971778607788.javabean.TokenModel;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

/************************************************************
 * Function：为每个请求添加uid基本参数
 *
 ************************************************************/
public class RequestParamsUtils {
	public static RequestParams getParams(){
		// Each call returns a new object, so callers can add their own parameters without
		// affecting other requests.
		RequestParams params = new RequestParams();
		TokenModel tokenModel = TokenModel.getInstance();
		params.addBodyParameter("uid", tokenModel.getUid());
		LogUtils.e("----tokenModel---"+tokenModel.getUid());
		return params;
	}
}
