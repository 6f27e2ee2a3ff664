/*
 * Shows an encyclopedia web page for the idol whose mid came in the starting Intent. A progress
 * dialog is shown meanwhile and closes after a fixed delay, not when the page finishes loading. A
 * background thread posts a delayed message to the Handler, whose case 0 dismisses the dialog.
 * back() also dismisses it before finishing.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 百科
 */
public class BaiKeActivity extends BaseActivity {

    @ViewInject(R.id.ac_baike_web)
    private WebView ac_baike_web;

    private String mid;
    private HttpUtils httpUtils = new HttpUtils();
    private CustomProgressDialog dialog ;
    /**
     * Built during activity construction on the main thread, so handleMessage runs on the main
     * thread, where the dialog can be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike);
        ViewUtils.inject(this);
        //获取上一个页面传递过来的mid
        mid = getIntent().getStringExtra("mid");
        showDialog();
        //访问网络URL
        ac_baike_web.loadUrl("http://new.star-portal.example/api/Redu/baike?mid="+mid);

        //两秒后关闭加载框
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The delay is 2000 ms; the message reaches case 0 whatever state the page load is
                // in.
                handler.sendEmptyMessageDelayed(0,2000);
            }
        }).start();
    }

    @Override
    public void back(View v) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        finish();
    }

    private void showDialog(){
        dialog = CustomProgressDialog.createDialog(this, true);
        dialog.show();
    }
}
