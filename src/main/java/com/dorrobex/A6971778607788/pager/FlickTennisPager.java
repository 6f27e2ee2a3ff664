/*
 * Lists groups from the same POST endpoint as DangmyeonPager, but with type "3" in the body,
 * reusing DangmyeonAdapter, DangmyeonEntity and the fragment_dangmyeon layout. initView must run
 * before initData, which shows a progress dialog, attaches the adapter, requests page 1 and sets
 * the listeners. Pull-down reloads page 1 and pull-up requests the next page through
 * getDataFromServer, which shares the page counter, the adapter and the dialog with its callbacks.
 * Every tap opens the group's detail screen, with no check on the group's count.
 */
package com.dorrobex.A6971778607788.pager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.DangmyeonAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.GroupSimpleDetailActivity;
import com.dorrobex.A6971778607788.javabean.DangmyeonEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *高校联盟
 */
public class FlickTennisPager extends BasePager {
    private PullToRefreshListView lv_dangmyeon;
    /**
     * Made by showDialog on each initData; either callback dismisses it if it is still showing.
     */
    private CustomProgressDialog dialog;
    private DangmyeonAdapter adapter;
    /**
     * Holds only the page parsed from the latest successful response.
     */
    private List<DangmyeonEntity> list;
    /**
     * Page counter: pull-down resets it to 1 and pull-up raises it by one, so after a refresh and
     * two pull-ups the request asks for page 3; a failed pull-up takes its 1 back.
     */
    private int page = 1;

    public FlickTennisPager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View initView() {
        // Inflated with a null parent, so the root is returned unattached for the caller to place.
        View inflate = View.inflate(activity, R.layout.fragment_dangmyeon, null);
        lv_dangmyeon = (PullToRefreshListView) inflate.findViewById(R.id.lv_dangmyeon);
        return inflate;
    }

    @Override
    public void initData() {
        super.initData();
        showDialog();
        // Only the first initData creates the adapter; later calls reuse it.
        if (adapter == null) {
            adapter = new DangmyeonAdapter(activity);
        }
        lv_dangmyeon.setAdapter(adapter);
        // Reset so a pull-up after initData asks for page 2, whatever page was reached before.
        page = 1;
        getDataFromServer(page, 0);
        // Runs on every initData, so the mode, indicator and listeners are set again each time.
        initListener();

    }

    private void initListener() {
        lv_dangmyeon.setMode(PullToRefreshBase.Mode.BOTH);
        RDApplication.initIndicator(lv_dangmyeon);
        lv_dangmyeon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDataFromServer(page, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = page + 1;
                getDataFromServer(page, 1);
            }
        });
        lv_dangmyeon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter so the position matches what the list
                // view indexes, even if the adapter field is wrapped with header rows.
                DangmyeonEntity groupEntity = (DangmyeonEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(activity, GroupSimpleDetailActivity.class);
                // The detail screen receives type 1 and the whole entity under "groupinfo", as
                // DangmyeonPager sends it.
                intent.putExtra("type", 1);
                intent.putExtra("groupinfo", groupEntity);
                activity.startActivity(intent);
            }
        });
    }

    private void getDataFromServer(int page, final int type) {
        // type is final so the callback can pass it to the adapter and undo a failed pull-up.
        HttpUtils httpUtils = new HttpUtils();
        // 输入参数
        RequestParams rp = RequestParamsUtils.getParams();
        // "3" is the only request value that differs from DangmyeonPager, which sends "2" to the
        // same URL.
        rp.addBodyParameter("type", "3");
        // The page travels as query parameter p while the other parameters go in the POST body;
        // send returns at once and a callback below runs later.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.server.example/api/group/ShowGroup?p=" + page, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.i("---高校联盟---" + result);
                // Reached on a response; onFailure dismisses the dialog too.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    if (jo != null) {
                        if ("200".equals(jo.getString("code"))) {
                            list = FjsonUtil.parseArray(jo.getJSONArray("data").toString(), DangmyeonEntity.class);
                            // The adapter gets the request type with the page, 0 from initData or
                            // pull-down and 1 from pull-up.
                            adapter.setData(list, type);
                            adapter.notifyDataSetChanged();
                            lv_dangmyeon.onRefreshComplete();
                        } else {
                            // A code other than 200 shows the server's message and stops the pull
                            // indicator without touching the adapter.
                            ToastUtils.showToast(activity, jo.getString("message"));
                            lv_dangmyeon.onRefreshComplete();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("TAG", "请求失败了：" + s);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                lv_dangmyeon.onRefreshComplete();
                if (type == 1) {
                    // The page parameter shadows the field, so FlickTennisPager.this.page names
                    // the counter; a failed pull-down needs no undo since it already set page to
                    // 1.
                    FlickTennisPager.this.page--;
                }
            }

        });
    }

    private void showDialog() {
        // A fresh dialog per call, so callbacks dismiss the one made by the latest initData.
        dialog = CustomProgressDialog.createDialog(activity,true);
        dialog.show();
    }
}
