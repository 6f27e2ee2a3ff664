/*
 * Sends feedback text typed into an EditText to a feedback endpoint, with a fixed type, and shows
 * a toast with the result. onCreate injects the annotated views before it wires the commit button.
 * A click checks the text and then calls sendAdvice2Server, whose xUtils callback reports success
 * or failure.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class AdviceActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ac_advice_et)
    private EditText ac_advice_et;
    @ViewInject(R.id.ac_advice_commit)
    private Button ac_advice_commit;

    /**
     * Feedback category sent with every submission; it is only assigned here, and onClick always
     * passes this value.
     */
    private String type = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        // Must come before setOnClickListener, because the @ViewInject fields stay null until
        // injection fills them.
        ViewUtils.inject(this);
        ac_advice_commit.setOnClickListener(this);


    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        //提交意见信息
        if (TextUtils.isEmpty(ac_advice_et.getText().toString())) {
            Toast.makeText(AdviceActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            sendAdvice2Server(ac_advice_et.getText().toString(), type);
        }

    }

    //提交意见信息
    public void sendAdvice2Server(String content, String type) {
        HttpUtils httpUtils = new HttpUtils();
        // Starts from the shared base parameters and adds content and type as form body fields.
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("content", content);
        params.addBodyParameter("type", type);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.star-portal.example/api/settings/Feedback", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only a code of "200" produces the toast; other codes show nothing, and a
                    // body that is not JSON or has no code key ends in the catch.
                    if (jsonObject != null && jsonObject.getString("code").equals("200")) {
                        ToastUtils.showToast(AdviceActivity.this, "意见已提交！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Any network or HTTP error comes here; the user sees a general busy message, not
                // the error details.
                ToastUtils.showToast(AdviceActivity.this, "服务器正忙，请稍后再试。。。");
            }
        });
    }

}
