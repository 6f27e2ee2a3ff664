/*
 * Shows a pull-to-refresh list of order records loaded page by page with a POST to the MyOrder
 * endpoint, sending type "0" in the body. onCreateView inflates the layout, attaches one adapter
 * that is kept across view re-creation, loads page 1 and then wires the listeners. Pull-down
 * resets the page counter and pull-up advances it, and both go through getOrderFromServer. That
 * method shows a progress dialog, parses the JSON reply and hands the list and the request type to
 * the adapter. Tapping a row opens OrderContentActivity with that row's entity.
 */
package com.dorrobex.A6971778607788.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.OrderContentActivity;
import com.dorrobex.A6971778607788.adapter.OrderGoodsAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.javabean.OrderGoodsEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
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

public class OrderGoodsFragment extends Fragment {

    private Activity activity;
    private PullToRefreshListView frg_myorder_goods_list;
    /**
     * Last page index requested: starts at 1, goes back to 1 on pull-down, rises by one on pull-up
     * and drops again if that pull-up request fails.
     */
    private int page=1;
    private OrderGoodsAdapter goodsAdapter;
    /**
     * Replaced by a new dialog on every request, so the callbacks dismiss whichever dialog the
     * latest showDialog call created.
     */
    private CustomProgressDialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_myorder_goods, container, false);
        frg_myorder_goods_list = (PullToRefreshListView) view.findViewById(R.id.frg_myorder_goods_list);
        // The adapter is created only once per fragment instance, so a re-created view gets the
        // same adapter object back instead of a new, empty one.
        if(goodsAdapter==null){
            goodsAdapter = new OrderGoodsAdapter(activity);
        }
        frg_myorder_goods_list.setAdapter(goodsAdapter);

        // The first load always asks for page 1 with type 0, whatever value the page field holds.
        getOrderFromServer(1,0);
        initListener();
        return view;
    }

    /**
     * 从服务器获取数据
     * @param type
     */
    private void getOrderFromServer(int pageIndex,final int type){
        // pageIndex goes into the query string, so page 3 requests MyOrder?p=3. A type of 0 means
        // a first load or pull-down, and 1 means pull-up. type is used only to undo the page
        // increment on failure and as the second argument to setData.
        showDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = RequestParamsUtils.getParams();
        // OrderSupportFragment runs the same request and differs only in sending "1" here.
        params.addBodyParameter("type", "0");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.server.example/api/user/MyOrder?p="+pageIndex, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Rolls back the increment from onPullUpToRefresh so the next pull-up retries the
                // same page: page 2, a pull-up makes 3, and a failure sets it back to 2.
                if(type==1){
                    page--;
                }
                // Checked first so a dialog the user already cancelled is not dismissed again.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // Ends the pull animation so the list accepts another pull after a failed request.
                frg_myorder_goods_list.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("--商品订单--"+responseInfo.result);

                if(dialog.isShowing()){
                    dialog.dismiss();
                }

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    if(jsonObject!=null){
                        // code is compared as a string, and only "200" reaches the adapter. Any
                        // other code, or a reply that fails to parse, leaves the adapter's data
                        // unchanged.
                        if(jsonObject.getString("code").equals("200")){
                            // The "data" array is turned back into text and parsed into
                            // OrderGoodsEntity objects by FjsonUtil.
                            List<OrderGoodsEntity> list=FjsonUtil.parseArray(jsonObject.getJSONArray("data").toString(),OrderGoodsEntity.class);
                            goodsAdapter.setData(list,type);
                            goodsAdapter.notifyDataSetChanged();

                            frg_myorder_goods_list.onRefreshComplete();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化监听器
     */
    public void initListener(){
        // BOTH enables pulling from the top and from the bottom, which is what lets both callbacks
        // of the listener below fire.
        frg_myorder_goods_list.setMode(PullToRefreshBase.Mode.BOTH);

        RDApplication.initIndicator(frg_myorder_goods_list);

        frg_myorder_goods_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1 with type 0, however far paging had
                // gone.
                page = 1;
                getOrderFromServer(page,0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request so the new value is sent; onFailure undoes it
                // when type is 1.
                page++;
                getOrderFromServer(page,1);
            }
        });
        frg_myorder_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                // The item is read through the parent's adapter, not goodsAdapter, so position and
                // item stay matched if the list wraps its adapter with header rows.
                OrderGoodsEntity goodsEntity = (OrderGoodsEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(activity,OrderContentActivity.class);
                // Putting the entity in the Intent requires OrderGoodsEntity to stay Serializable
                // or Parcelable.
                intent.putExtra("order", goodsEntity);
                startActivity(intent);
            }
        });

    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        dialog = CustomProgressDialog.createDialog(activity, true);
        dialog.show();
    }

}
