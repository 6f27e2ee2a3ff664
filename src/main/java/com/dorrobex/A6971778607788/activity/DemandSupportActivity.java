/*
 * Sends a money amount as a support order of type 1 for the activity named by the id extra.
 * onCreate shows the title and content passed in and wires the sure button, which checks that the
 * amount is not empty before calling sendSupport. sendSupport posts id and pay_money with a
 * progress dialog. On code 200 it writes the paid amount and order number from data into the
 * result view. Unlike ConfirmActivity, the page stays open after success.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.interfacefile.InterfaceApi;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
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
 * 应援: the amount the user gives to a support activity (extras id, title, content from
 * SupportActivity), sent as a support order (type 1) through CREATE_ORDER_URL.
 */
public class DemandSupportActivity extends BaseActivity {

    @ViewInject(R.id.ac_demand_title)
    private TextView ac_demand_title;
    @ViewInject(R.id.ac_demand_content)
    private TextView ac_demand_content;
    @ViewInject(R.id.ac_demand_money)
    private EditText ac_demand_money;
    @ViewInject(R.id.ac_demand_sure)
    private Button ac_demand_sure;
    @ViewInject(R.id.ac_demand_result)
    private TextView ac_demand_result;

    /**
     * Support activity id from the intent, sent as the id body parameter.
     */
    private String id;
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demandsupport);
        ViewUtils.inject(this);
        id = getIntent().getStringExtra("id");
        ac_demand_title.setText(getIntent().getStringExtra("title"));
        ac_demand_content.setText(getIntent().getStringExtra("content"));
        ac_demand_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an amount of only spaces counts as empty.
                String money = ac_demand_money.getText().toString().trim();
                // Only emptiness is checked here; the text goes to the server as typed, minus
                // outer spaces.
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast(DemandSupportActivity.this, "请输入应援金额");
                } else {
                    sendSupport(money);
                }
            }
        });
    }

    private void sendSupport(String money) {
        // A new dialog is made for each send; both callbacks dismiss it.
        dialog = CustomProgressDialog.createDialog(this, true);
        dialog.show();
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("type", "1");
        params.addBodyParameter("id", id);
        // The amount is sent as the entered text, not as a number.
        params.addBodyParameter("pay_money", money);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, InterfaceApi.CREATE_ORDER_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("---应援---" + responseInfo.result);
                // Dismissed before parsing so that a bad reply still clears the dialog.
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // The message is shown whatever the code is.
                    ToastUtils.showToast(DemandSupportActivity.this, object.getString("message"));
                    if ("200".equals(object.getString("code"))) {
                        // On success data must be an object holding pay_money and ordernum. A
                        // missing key throws JSONException, which leaves the result text
                        // unchanged.
                        JSONObject order = object.getJSONObject("data");
                        // For example, pay_money "10" shows 应援成功：￥10 followed by the order number.
                        ac_demand_result.setText("应援成功：￥" + order.getString("pay_money") + "，订单号 " + order.getString("ordernum"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                // Failure leaves the typed amount in place so it can be sent again.
                ToastUtils.showToast(DemandSupportActivity.this, "服务器正忙，请稍后再试。。。");
            }
        });
    }
}
