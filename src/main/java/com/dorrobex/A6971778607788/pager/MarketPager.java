/*
 * Shows a pull-to-refresh grid of market goods loaded page by page from the GetGoods endpoint and
 * opens a detail screen for a tapped item. initView only inflates the layout. initData shows a
 * progress dialog, attaches the adapter, requests page 1 and only then installs the pull and click
 * listeners, so no pull sends a request before initData has run. Pull-down reloads page 1 with
 * type 0 and pull-up asks for the next page with type 1; both replies go through one callback that
 * feeds the adapter and ends the pull.
 */
package com.dorrobex.A6971778607788.pager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.DescriptionActivity;
import com.dorrobex.A6971778607788.adapter.StarHomeMarketAdapter;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketPager extends BasePager {

	private PullToRefreshGridView ac_sy_market_grid;
	private HttpUtils httpUtils = new HttpUtils();
	private StarHomeMarketAdapter adapter;
	/**
	 * Last page asked for; a failed pull-up steps it back by one, e.g. page 2 fails and it returns
	 * to 1, so the next pull-up asks for p=2 again.
	 */
	private int page = 1;
	private List<StarMarketEntity> list_market;
	/**
	 * Created by showDialog at the start of initData; both request callbacks read it.
	 */
	private CustomProgressDialog dialog;
	
	public MarketPager(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View initView() {
		View view = View.inflate(activity, R.layout.frg_starhome_market, null);
		ac_sy_market_grid = (PullToRefreshGridView) view
				.findViewById(R.id.frg_starhome_market_grid);

		return view;
	}

	@Override
	public void initData() {
		super.initData();
		showDialog();
		if (adapter == null) {
			adapter = new StarHomeMarketAdapter(activity);
		}
		ac_sy_market_grid.setAdapter(adapter);
		page = 1;
		getDataFromService(page,0);
		
		// Installed after the first request is sent, and again each time initData runs.
		initListener();
	}

	private void initListener() {
		ac_sy_market_grid.setMode(PullToRefreshBase.Mode.BOTH);
		RDApplication.initGirdIndicator(ac_sy_market_grid);
		ac_sy_market_grid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						page = 1;
						getDataFromService(page,0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						page++;
						getDataFromService(page,1);
					}
				});
		ac_sy_market_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(activity, DescriptionActivity.class);
				StarMarketEntity entity = (StarMarketEntity) parent
						.getAdapter().getItem(position);
				// putExtra accepts the entity only because StarMarketEntity is Serializable or
				// Parcelable; it is passed whole under the key market.
				intent.putExtra("market", entity);

				activity.startActivity(intent);
			}
		});
	}
	
	private void getDataFromService(int page,final int type) {
		// The page goes only in the query string, e.g. page 3 is sent as p=3; unlike
		// InformationPager and RecreationCompanyPager, no RequestParams body is sent.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/api/market/GetGoods?p=" + page,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtils.i("-----集市----" + result);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject != null) {
								// Only a 200 code replaces list_market and hands it to the adapter
								// with the pull type; any other code toasts the server's message.
								if ("200".equals(jsonObject.getString("code"))) {
									list_market = FjsonUtil.parseArray(
											jsonObject.getJSONArray("data").toString(),
											StarMarketEntity.class);
									LogUtils.i("-----list_activity----"
											+ list_market.size());
									adapter.setData(list_market,type);
									adapter.notifyDataSetChanged();
									ac_sy_market_grid.onRefreshComplete();
								} else {
									Toast.makeText(activity,
											jsonObject.getString("message"),
											Toast.LENGTH_SHORT).show();
									ac_sy_market_grid.onRefreshComplete();
								}
							}
						} catch (JSONException e) {
							// An unparseable body is only printed; the dialog was already closed
							// above.
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException error, String msg) {
						// A fixed busy message is shown for any transport failure; the load ends
						// as on success.
						Toast.makeText(activity, "服务器正忙，请稍后再试。。。",
								Toast.LENGTH_SHORT).show();
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ac_sy_market_grid.onRefreshComplete();
						if (type == 1) {
							// The page parameter shadows the field, hence the qualified
							// MarketPager.this; pull-down needs no rollback because it always
							// restarts at 1.
							MarketPager.this.page--;
						}
					};
				});
	}
	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(activity, true);
		dialog.show();		
	}
}
