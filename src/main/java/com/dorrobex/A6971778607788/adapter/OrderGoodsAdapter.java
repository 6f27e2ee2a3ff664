/*
 * Binds order entities to item_myorder_goods rows, showing the order number, a fixed state label,
 * the goods name, price and cover, the bought quantity and the paid amount. The delete button
 * shows a PopWindow_order below itself, and initView wires the popup's confirm and cancel buttons.
 * On confirm, showDialog opens a progress dialog and delOrderFromServer posts the order id. When
 * the server answers code "200", the row is removed from the list and the popup is closed. The
 * popup and dialog fields are shared by all rows, so each tap replaces them.
 */
package com.dorrobex.A6971778607788.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.PopWindow_order;
import com.dorrobex.A6971778607788.javabean.OrderGoodsEntity;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<OrderGoodsEntity> list;
	/**
	 * Replaced on each delete tap; the cancel button and the success callback dismiss whichever
	 * popup was created last.
	 */
	private PopWindow_order popWindow_order;
	/**
	 * Set by showDialog on confirm; the request callbacks read it, so it must exist before
	 * delOrderFromServer runs.
	 */
	private CustomProgressDialog dialog;

	public OrderGoodsAdapter(Context context) {
		super();
		this.context = context;
		this.list = new ArrayList<OrderGoodsEntity>();
	}

	/**
	 * Same paging rule as the news adapter: 0 replaces the contents, any other value appends. This
	 * method changes only the list and does not call notifyDataSetChanged.
	 */
	public void setData(List<OrderGoodsEntity> list, int position) {
		if (position == 0) {
			this.list.clear();
			this.list.addAll(0, list);
		} else {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return list == null && list.size() <= 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null && list.size() <= 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null && list.size() <= 0 ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myorder_goods, null);
			holder = new ViewHolder();
			holder.it_goods_ordernum = (TextView) convertView.findViewById(R.id.it_goods_ordernum);
			holder.it_goods_state = (TextView) convertView.findViewById(R.id.it_goods_state);
			holder.it_goods_title = (TextView) convertView.findViewById(R.id.it_goods_title);
			holder.it_goods_price = (TextView) convertView.findViewById(R.id.it_goods_price);
			holder.it_goods_num = (TextView) convertView.findViewById(R.id.it_goods_num);
			holder.it_goods_total_num = (TextView) convertView.findViewById(R.id.it_goods_total_num);
			holder.it_goods_money = (TextView) convertView.findViewById(R.id.it_goods_money);
			holder.it_goods_delete = (Button) convertView.findViewById(R.id.it_goods_delete);
			holder.it_goods_img = (ImageView) convertView.findViewById(R.id.it_goods_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The entity must hold a non-null goods object, since its name, price and cover are read
		// without checks.
		final OrderGoodsEntity entity = (OrderGoodsEntity) this.getItem(position);

		holder.it_goods_ordernum.setText(entity.getOrdernum());
		// 订单状态
		holder.it_goods_state.setText(context.getResources().getString(R.string.it_goods_state));
		holder.it_goods_title.setText(entity.getGoods().getName());
		holder.it_goods_price.setText(entity.getGoods().getPrice());
		// buy_sum fills both the per-item count and the total count.
		holder.it_goods_num.setText(entity.getBuy_sum());
		holder.it_goods_total_num.setText(entity.getBuy_sum());
		holder.it_goods_money.setText(entity.getPay_money());
		String cover = entity.getGoods().getCover();
		// Same image rule as the avatars: the default image is used when the cover is empty, while
		// loading and on error, here decoded at 150x150.
		if (!TextUtils.isEmpty(cover)) {
			Picasso.with(context).load(EmojParseUtils.parseAvatar(cover)).resize(150, 150).centerCrop()
					.config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_)
					.into(holder.it_goods_img);
		} else {
			holder.it_goods_img.setImageResource(R.drawable.avatar_);
		}

		// The position captured at this bind is the one the delete later uses. The context must be
		// an Activity, because it is cast for the popup, and the popup's buttons are wired after
		// it is shown.
		holder.it_goods_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow_order = new PopWindow_order((Activity) context);
				popWindow_order.showAsDropDown(holder.it_goods_delete);
				initView(popWindow_order.getConentView(), position);
			}
		});
		return convertView;
	}

	/**
	 * Confirm opens the dialog before the request so that the callbacks have a dialog to close;
	 * cancel only dismisses the popup and sends nothing.
	 */
	private void initView(View conentView, final int position) {
		conentView.findViewById(R.id.pop_order_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 执行删除订单项操作
				showDialog();
				delOrderFromServer(position);
			}

		});

		conentView.findViewById(R.id.pop_order_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow_order.dismiss();
			}
		});
	}

	/**
	 * Posts the id of the item at position. A code other than "200" gives no toast and keeps the
	 * popup open; a JSONException is printed and ignored.
	 */
	private void delOrderFromServer(final int position) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = RequestParamsUtils.getParams();
		params.addBodyParameter("id", list.get(position).getId());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/api/order/DelOrder", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("--删除订单--" + responseInfo.result);
				// The dialog is closed on any answer and on failure; the popup is dismissed only
				// when the order is deleted.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json != null && "200".equals(json.getString("code"))) {	
						ToastUtils.showToast(context, "删除成功");
						// Removing shifts every later item down one index, and rows keep their old
						// captured position until notifyDataSetChanged rebinds them.
						list.remove(position);
						notifyDataSetChanged();
						popWindow_order.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtils.showToast(context, "服务器正忙，请稍后再试。。。");
			}
		});
	}
	
	/**
	 * Creates a new dialog on each call and shows it at once; the field then points to that new
	 * dialog.
	 */
	private void showDialog(){
		dialog = CustomProgressDialog.createDialog(context,false);
		dialog.show();
	}
	
	/**
	 * Holds the row's child views, found once at inflation and kept in the row's tag.
	 */
	class ViewHolder {
		private TextView it_goods_ordernum;
		private TextView it_goods_state;
		private TextView it_goods_title;
		private TextView it_goods_price;
		private TextView it_goods_num;
		private TextView it_goods_total_num;
		private TextView it_goods_money;
		private Button it_goods_delete;
		private ImageView it_goods_img;
	}

}
