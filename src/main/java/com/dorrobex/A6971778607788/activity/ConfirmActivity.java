/*
 * Shows one market item with a quantity the user steps up and down, and turns it into a goods
 * order. onCreate binds the views, fills in name and price, and lets showNum keep the count and
 * total in step with num. The address row opens ModificationActivity for a result, and
 * onActivityResult copies person, phone and address into fields that createOrder later reads.
 * Submitting is refused until person is set. The server answers JSON with code and message, and a
 * 200 closes the page.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.interfacefile.InterfaceApi;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;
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

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单: the market item of the "market" extra, its quantity, the delivery details entered in
 * ModificationActivity (result 101: person, phone, address), and the goods order (type 0) sent
 * through CREATE_ORDER_URL.
 */
public class ConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for ModificationActivity. onActivityResult also requires a result code of 101,
     * which is checked separately from this value.
     */
    private static final int REQUEST_ADDRESS = 101;

    @ViewInject(R.id.ac_confirm_name)
    private TextView ac_confirm_name;
    @ViewInject(R.id.ac_confirm_price)
    private TextView ac_confirm_price;
    @ViewInject(R.id.ac_confirm_jian)
    private ImageView ac_confirm_jian;
    @ViewInject(R.id.ac_confirm_num)
    private TextView ac_confirm_num;
    @ViewInject(R.id.ac_confirm_jia)
    private ImageView ac_confirm_jia;
    @ViewInject(R.id.ac_confirm_total)
    private TextView ac_confirm_total;
    @ViewInject(R.id.ac_confirm_address_layout)
    private View ac_confirm_address_layout;
    @ViewInject(R.id.ac_confirm_person)
    private TextView ac_confirm_person;
    @ViewInject(R.id.ac_confirm_phone)
    private TextView ac_confirm_phone;
    @ViewInject(R.id.ac_confirm_address)
    private TextView ac_confirm_address;
    @ViewInject(R.id.ac_confirm_submit)
    private Button ac_confirm_submit;

    private StarMarketEntity entity;
    /**
     * Quantity to buy. It starts at 1, the minus button never takes it below 1, and the plus
     * button has no upper bound.
     */
    private int num = 1;
    /**
     * Delivery details, null until ModificationActivity answers. The submit check looks only at
     * person.
     */
    private String person;
    private String phone;
    private String address;
    /**
     * A new dialog is made for each order request; both callbacks dismiss it.
     */
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        // Must follow setContentView so that the @ViewInject fields can be found in the layout;
        // before this call they are all null.
        ViewUtils.inject(this);
        // The item is expected to be present. Its name, price and id are read below and again in
        // createOrder.
        entity = (StarMarketEntity) getIntent().getSerializableExtra("market");
        ac_confirm_name.setText(entity.getName());
        ac_confirm_price.setText("￥" + entity.getPrice());
        showNum();
        ac_confirm_jian.setOnClickListener(this);
        ac_confirm_jia.setOnClickListener(this);
        ac_confirm_address_layout.setOnClickListener(this);
        ac_confirm_submit.setOnClickListener(this);
    }

    private void showNum() {
        ac_confirm_num.setText(String.valueOf(num));
        // The total is unit price times num in BigDecimal. For example, price 25 and num 3 show
        // ￥75.
        ac_confirm_total.setText("￥" + new BigDecimal(entity.getPrice()).multiply(new BigDecimal(num)).toPlainString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ac_confirm_jian:
            // Keeps the floor of 1; a tap on minus at 1 changes nothing.
            if (num > 1) {
                num--;
                showNum();
            }
            break;
        case R.id.ac_confirm_jia:
            num++;
            showNum();
            break;
        case R.id.ac_confirm_address_layout:
            startActivityForResult(new Intent(this, ModificationActivity.class), REQUEST_ADDRESS);
            break;
        case R.id.ac_confirm_submit:
            // person, phone and address are all set by the same result in onActivityResult, so
            // person stands in for all three here.
            if (TextUtils.isEmpty(person)) {
                ToastUtils.showToast(this, "请填写收货信息");
            } else {
                createOrder();
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: a cancelled pick returns without result 101, and data may
        // be null.
        if (requestCode == REQUEST_ADDRESS && resultCode == 101 && data != null) {
            person = data.getStringExtra("person");
            phone = data.getStringExtra("phone");
            address = data.getStringExtra("address");
            ac_confirm_person.setText(person);
            ac_confirm_phone.setText(phone);
            ac_confirm_address.setText(address);
        }
    }

    private void createOrder() {
        dialog = CustomProgressDialog.createDialog(this, true);
        dialog.show();
        // Starts from the shared params of RequestParamsUtils.getParams, then adds the order
        // fields.
        RequestParams params = RequestParamsUtils.getParams();
        // Type 0 marks a goods order. DemandSupportActivity sends type 1 to the same URL.
        params.addBodyParameter("type", "0");
        params.addBodyParameter("id", entity.getId());
        params.addBodyParameter("buy_sum", String.valueOf(num));
        params.addBodyParameter("consignee", person);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("address", address);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, InterfaceApi.CREATE_ORDER_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("---下单---" + responseInfo.result);
                // Dismissed before parsing so that a reply that is not JSON still clears the
                // dialog.
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // The server's message is shown whatever the code is.
                    ToastUtils.showToast(ConfirmActivity.this, object.getString("message"));
                    if ("200".equals(object.getString("code"))) {
                        // The page closes only on code 200; any other code leaves it open so the
                        // user can try again.
                        finish();
                    }
                } catch (JSONException e) {
                    // On a parse error the dialog is already gone, and nothing is shown to the
                    // user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                // Network or HTTP failure: the dialog closes and the order state is kept, so
                // submit can be tapped again.
                ToastUtils.showToast(ConfirmActivity.this, "服务器正忙，请稍后再试。。。");
            }
        });
    }
}
