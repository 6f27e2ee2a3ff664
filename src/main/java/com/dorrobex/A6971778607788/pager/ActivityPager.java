/*
 * Shows a paged list of activities, fetched as JSON from a GET endpoint, inside a pull-to-refresh
 * list. initView must run before initData, because initData attaches the adapter to the list view
 * that initView finds. initData then shows a progress dialog, loads page 1 and sets the listeners.
 * Pull-down and pull-up both go through getDataFromNet, which shares the page counter, the adapter
 * and the dialog with its callbacks, while a tap on a row opens SupportActivity for that row.
 */
package com.dorrobex.A6971778607788.pager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.SupportActivity;
import com.dorrobex.A6971778607788.adapter.HomeActivityAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.javabean.ActivityPagerEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPager extends BasePager {

    private PullToRefreshListView lv_activity_listview;
    private boolean isNetWorked = false;
    private HomeActivityAdapter adapter;
    private List<ActivityPagerEntity> list;
    /**
     * Next page number to request; pull-down resets it to 1 and pull-up adds 1 before requesting,
     * so after two pull-ups it is 3; a failed pull-up takes its 1 back.
     */
    private int page = 1;
    /**
     * Replaced by showDialog on each initData; the request callbacks dismiss it only if it is
     * still showing, since pull refreshes send requests without making a new dialog.
     */
    private CustomProgressDialog dialog;

    public ActivityPager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View initView() {
        View inflate = View.inflate(activity, R.layout.frg_starhome_activity, null);
        lv_activity_listview = (PullToRefreshListView) inflate.findViewById(R.id.frg_starhome_activity_list);
        return inflate;
    }

    @Override
    public void initData() {
        super.initData();
        showDialog();
        // Only the first call creates the adapter; later initData calls reuse the same instance.
        if (adapter == null) {
            adapter = new HomeActivityAdapter(activity);
        }
        lv_activity_listview.setAdapter(adapter);
        // The first load always asks for page 1 as a pull-down (type 0), so a later pull-up asks
        // for page 2.
        page = 1;
        getDataFromNet(page, 0);
        // Runs on every initData, so each call sets the list's mode, indicator and listeners
        // again.
        initListener();

    }

    /**
     * 0.代表下拉刷新 1.代表上拉加载
     *
     * @param page
     * @param type
     */
    private void getDataFromNet(int page, final int type) {
        // type is final so the anonymous callback can read it; the callback hands it to the
        // adapter and uses it to undo a failed pull-up.
        HttpUtils httpUtils = new HttpUtils();
        // The page travels as the query parameter p, e.g. p=2 on the first pull-up; send returns
        // at once and one of the two callbacks below runs later.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.server.example/api/Activity/NewActivityList?p=" + page, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.e("TAG", "请求网络成功"+result);
                // The dialog is dismissed once a response arrives; onFailure dismisses it too.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    if (jo != null) {
                        // Android's getString coerces a numeric code to text, so both 200 and
                        // "200" in the JSON match here.
                        if ("200".equals(jo.getString("code"))) {
                            // The data array is turned back into text for FjsonUtil; the list
                            // field ends up holding only this latest page.
                            list = FjsonUtil.parseArray(jo.getJSONArray("data").toString(), ActivityPagerEntity.class);
                            if (list != null) {
                                // The adapter gets the request type with the page, 0 from initData
                                // or pull-down and 1 from pull-up.
                                adapter.setData(list, type);
                            }
                            adapter.notifyDataSetChanged();
                            lv_activity_listview.onRefreshComplete();
                        } else {

                            // Any code other than 200 shows the server message and stops the
                            // refresh indicator too.
                            ToastUtils.showToast(activity, jo.getString("message"));
                            lv_activity_listview.onRefreshComplete();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("TAG","请求失败了："+s);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                lv_activity_listview.onRefreshComplete();
                // The page parameter shadows the field, so ActivityPager.this.page names the
                // counter; a failed pull-down needs no undo because it had already set page to 1.
                if (type == 1) {
                    ActivityPager.this.page--;
                }
            }

        });
    }

    protected void initListener() {
        // BOTH allows pulling from the top and from the bottom, which is what fires the two
        // callbacks below.
        lv_activity_listview.setMode(PullToRefreshBase.Mode.BOTH);
        RDApplication.initIndicator(lv_activity_listview);
        lv_activity_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDataFromNet(page, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getDataFromNet(page, 1);
            }
        });

        lv_activity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter, the one the list view actually
                // indexes by position, which can wrap the adapter field when the list has header
                // rows.
                ActivityPagerEntity activityPagerEntity = (ActivityPagerEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(activity, SupportActivity.class);
                intent.putExtra("id", activityPagerEntity.getId());
                intent.putExtra("counts", activityPagerEntity.getMember());
                activity.startActivity(intent);
            }
        });
    }

    private void showDialog() {
        // A new dialog per call, so the callbacks dismiss the one made by the latest initData.
        dialog = CustomProgressDialog.createDialog(activity,true);
        dialog.show();
    }
}
