/*
 * Shows a daily-fortune web page in a WebView and lets the user share that same page through
 * ShareSDK's one-key share panel. onCreate initialises ShareSDK and stores the page address in url
 * before it loads the page. share() reuses that field for the title link, share link and site
 * link, so a share click relies on onCreate having run first.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 查看今日运势
 * 关键： 网页显示 分享网页
 */
public class AlmanacActivity extends BaseActivity {

    @ViewInject(R.id.ac_almalnac_web)
    private WebView ac_almalnac_web;
    @ViewInject(R.id.ac_almalnac_share)
    private ImageView ac_almalnac_share;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almanac);
        ViewUtils.inject(this);
        // Initialised here so the SDK is ready when share() builds the share panel.
        ShareSDK.initSDK(this);//SHare

        url = "http://new.star-portal.example/api/reli/reliData";

        ac_almalnac_web.loadUrl(url);
    }

    /**
     * 分享点击处理
     *
     * @param v
     */
    @OnClick(R.id.ac_almalnac_share)
    private void share(View v) {

        // Called through the @OnClick binding that ViewUtils.inject sets up. This relative path is
        // appended to the image host below to form the preview picture's address.
        String avater = "/Uploads/Picture/2016-05-17/573ae10ab3cb1.jpg";
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("看你今天运势如何？");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText("看你今天运势如何？");
        //分享网络图片
        oks.setImageUrl("http://image.star-portal.example" + avater);
        // url是分享的链接
        oks.setUrl(url);
        // comment是我对这条分享的评论
        oks.setComment("");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void back(View v) {
        finish();
    }

}
