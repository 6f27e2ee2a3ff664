/*
 * Shows two pull-to-refresh lists, notices and replies, as pages of a ViewPager with a tab
 * indicator. Each list has its own adapter and its own page number in pageNums. The lists are
 * built once in onCreate, and the PagerAdapter only adds and removes those same views. Pulling
 * down resets a list to page 1 and replaces its rows; pulling up asks for the next page and
 * appends. getData requests a page, ends the list's refresh, and passes the data array to that
 * list's adapter.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.adapter.MessageInformsAdapter;
import com.dorrobex.A6971778607788.adapter.MessageMineAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.interfacefile.InterfaceApi;
import com.dorrobex.A6971778607788.javabean.MessageInformsEntity;
import com.dorrobex.A6971778607788.javabean.MessageMineEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.viewpagerindicator.TabPageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息: two paged lists, 系统通知 (MESSAGE_INFORMS) and 回复我的 (MESSAGE_MINE).
 */
public class MessageActivity extends BaseActivity {

    /**
     * Tab titles in the same order as lists: index 0 is notices, index 1 is replies.
     */
    private static final String[] TITLES = {"系统通知", "回复我的"};

    private HttpUtils httpUtils = new HttpUtils();
    private MessageInformsAdapter informsAdapter;
    private MessageMineAdapter mineAdapter;
    /**
     * The index used here is also the page argument of getData and the slot in pageNums and
     * TITLES.
     */
    private PullToRefreshListView[] lists = new PullToRefreshListView[2];
    /**
     * The page each list asks for next, one per list, starting at 1.
     */
    private int[] pageNums = {1, 1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        informsAdapter = new MessageInformsAdapter(this);
        mineAdapter = new MessageMineAdapter(this);
        // The last argument ties this list's pulls to slot 0 of pageNums and to getData page 0.
        lists[0] = initList(R.layout.frg_message_informs, R.id.frg_message_informs_list, informsAdapter, 0);
        lists[1] = initList(R.layout.frg_message_mine, R.id.frg_message_mine_list, mineAdapter, 1);

        ViewPager pager = (ViewPager) findViewById(R.id.ac_message_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                // Always 2, the number of lists.
                return lists.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the list view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same list view is added each time. destroyItem removes it first, so it has
                // no parent when it comes back.
                container.addView(lists[position]);
                return lists[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ((TabPageIndicator) findViewById(R.id.ac_message_indicator)).setViewPager(pager);
        // Both lists load page 1 at once with type 0, which replaces the rows.
        getData(0, 0);
        getData(1, 0);
    }

    private PullToRefreshListView initList(int layout, int listId, BaseAdapter adapter, final int page) {
        // The layout is inflated only to take out the list view with the given id.
        PullToRefreshListView list = (PullToRefreshListView) View.inflate(this, layout, null).findViewById(listId);
        list.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up loading of more rows.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        RDApplication.initIndicator(list);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so that the reload starts from page 1.
                pageNums[page] = 1;
                getData(page, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request. For example, two pulls up from the start ask for
                // page 3.
                pageNums[page]++;
                getData(page, 1);
            }
        });
        return list;
    }

    /**
     * One page of a list: page 0 the notices, 1 the replies; type 0 replaces the rows, 1 appends them.
     */
    private void getData(final int page, final int type) {
        // The page number goes in the query. For example, the second page of replies is
        // MESSAGE_MINE followed by "?p=2".
        String url = (page == 0 ? InterfaceApi.MESSAGE_INFORMS : InterfaceApi.MESSAGE_MINE) + "?p=" + pageNums[page];
        httpUtils.send(HttpRequest.HttpMethod.POST, url, RequestParamsUtils.getParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Refresh ends before parsing, so the spinner stops even on an error code or a
                // reply that is not JSON.
                lists[page].onRefreshComplete();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if (!"200".equals(obj.getString("code"))) {
                        ToastUtils.showToast(MessageActivity.this, obj.getString("message"));
                        return;
                    }
                    // data must be an array; anything else throws JSONException and leaves the
                    // rows unchanged.
                    String data = obj.getJSONArray("data").toString();
                    if (page == 0) {
                        // type 0 replaces the notice rows and type 1 appends them.
                        informsAdapter.setData(FjsonUtil.parseArray(data, MessageInformsEntity.class), type);
                        informsAdapter.notifyDataSetChanged();
                    } else {
                        mineAdapter.setData(FjsonUtil.parseArray(data, MessageMineEntity.class), type);
                        mineAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure pageNums keeps any step made by a pull up.
                lists[page].onRefreshComplete();
                ToastUtils.showToast(MessageActivity.this, "服务器正忙，请稍后再试。。。");
            }
        });
    }
}
