/*
 * Lists groups from a POST endpoint whose body carries type "2", in a pull-to-refresh list.
 * initView must run first so initData has a list to attach the adapter to; initData then shows a
 * progress dialog, requests page 1 and sets the listeners. Pull-down reloads page 1 and pull-up
 * asks for the next page, both through getDataFromServer, which shares the page counter, the
 * adapter and the dialog with its callbacks. A tap opens the group's detail screen, except for a
 * group whose count is "2000", which gets a notice instead.
 */
package com.dorrobex.A6971778607788.pager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.DangmyeonAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.easemob.chatui.activity.AlertDialog;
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
 * 粉丝会列表页。
 */
public class DangmyeonPager extends BasePager {
    private View view;
    private PullToRefreshListView lv_dangmyeon;
    private DangmyeonAdapter adapter;
    /**
     * Holds only the page parsed from the latest successful response.
     */
    private List<DangmyeonEntity> list;
    /**
     * Pull-down sets it back to 1 and pull-up raises it by one before sending, so the third
     * pull-up after a refresh asks for page 4; a failed pull-up takes its 1 back.
     */
    private int page = 1;
    /**
     * Set by showDialog on each initData and dismissed by whichever callback answers while it is
     * showing.
     */
    private CustomProgressDialog dialog;

    public DangmyeonPager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View initView() {
        // Inflated with a null parent, so the view is not attached here; whoever calls initView
        // places the returned root.
        view = LayoutInflater.from(activity).inflate(R.layout.fragment_dangmyeon, null);
        lv_dangmyeon = (PullToRefreshListView) view.findViewById(R.id.lv_dangmyeon);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        showDialog();
        // Only the first initData creates the adapter; repeated calls keep the same instance.
        if (adapter == null) {
            adapter = new DangmyeonAdapter(activity);
        }
        lv_dangmyeon.setAdapter(adapter);
        // Reset so that after initData runs again following some paging, the next pull-up asks for
        // page 2 rather than continuing the old count.
        page = 1;
        getDataFromServer(page, 0);
        initListener();

    }

    private void initListener() {
        // BOTH enables pulls from the top and the bottom, the two gestures handled below.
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
                // Reading through the parent's adapter resolves the position the same way the list
                // view does, even when the pull-to-refresh list wraps the adapter field with
                // header rows.
                DangmyeonEntity groupEntity = (DangmyeonEntity) parent.getAdapter().getItem(position);
                // The count is compared as an exact string, so only "2000" shows the notice; any
                // other value, such as "1999", opens the detail screen.
                if (groupEntity.getCount().equals("2000")) {
                    // 群人数满了 (the notice of ThermalmassActivity2's list)
                    Intent intent = new Intent(activity, AlertDialog.class);
                    intent.putExtra("msg", "对不起，该群已满，请添加其他群！");
                    intent.putExtra("title", "提示");
                    activity.startActivity(intent);
                    // Returning keeps the detail screen from opening behind the notice.
                    return;
                }
                Intent intent = new Intent(activity, GroupSimpleDetailActivity.class);
                // Passing the whole entity as an extra compiles only because DangmyeonEntity is
                // accepted by a putExtra overload, Serializable or Parcelable.
                intent.putExtra("type", 1);
                intent.putExtra("groupinfo", groupEntity);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 从服务器获取数据
     *
     * @param page
     */
    private void getDataFromServer(int page, final int type) {
        // type is final so the callback can read it for the adapter and for undoing a failed
        // pull-up.
        HttpUtils httpUtils = new HttpUtils();
        // 输入参数
        RequestParams rp = RequestParamsUtils.getParams();
        // FlickTennisPager posts to the same URL with "3" here; this value is the only request
        // difference between the two pagers.
        rp.addBodyParameter("type", "2");
        // The page goes into the query string as p while the other parameters go in the POST body;
        // send returns at once and a callback below runs later.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.server.example/api/group/ShowGroup?p=" + page, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.i("---粉丝会---" + result);
                // Dismissed once a response arrives; onFailure dismisses it too.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    if (jo != null) {
                        if ("200".equals(jo.getString("code"))) {
                            list = FjsonUtil.parseArray(jo.getJSONArray("data").toString(), DangmyeonEntity.class);
                            // The adapter gets the request type along with the parsed page, 0 from
                            // initData or pull-down and 1 from pull-up.
                            adapter.setData(list, type);
                            adapter.notifyDataSetChanged();
                            lv_dangmyeon.onRefreshComplete();
                        } else {
                            // Any code other than 200 shows the server's message and stops the
                            // pull indicator, leaving the adapter's rows unchanged.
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
                    // The page parameter shadows the field, so DangmyeonPager.this.page names the
                    // counter; only a pull-up is undone, since a pull-down already set page to 1.
                    DangmyeonPager.this.page--;
                }
            }

        });
    }

    private void showDialog() {
        // Each call replaces the dialog field, so callbacks dismiss the dialog made by the latest
        // initData.
        dialog = CustomProgressDialog.createDialog(activity, true);
        dialog.show();
    }
}
