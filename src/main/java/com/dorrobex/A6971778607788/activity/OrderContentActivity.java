/*
 * Shows one completed order passed in by the launching screen. onCreate inflates the layout and
 * binds the annotated views with xUtils injection. It then takes the serialized OrderGoodsEntity
 * under the "order" extra and hands it to setData2View, which copies its fields into the text
 * views and loads the goods cover with Picasso. Injection must run before setData2View, because
 * the view fields stay null until then.
 */
package com.dorrobex.A6971778607788.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.OrderGoodsEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

/**
 * 订单详情
 */
public class OrderContentActivity extends BaseActivity {

	@ViewInject(R.id.ac_ordercontent_ordernum)
	private TextView ac_ordercontent_ordernum;
	@ViewInject(R.id.ac_ordercontent_state)
	private TextView ac_ordercontent_state;
	@ViewInject(R.id.ac_ordercontent_money)
	private TextView ac_ordercontent_money;
	@ViewInject(R.id.ac_ordercontent_freight)
	private TextView ac_ordercontent_freight;
	@ViewInject(R.id.ac_ordercontent_name)
	private TextView ac_ordercontent_name;
	@ViewInject(R.id.ac_ordercontent_phone)
	private TextView ac_ordercontent_phone;
	@ViewInject(R.id.ac_ordercontent_address)
	private TextView ac_ordercontent_address;
	@ViewInject(R.id.ac_ordercontent_state2)
	private TextView ac_ordercontent_state2;
	@ViewInject(R.id.ac_ordercontent_shop)
	private TextView ac_ordercontent_shop;
	@ViewInject(R.id.ac_ordercontent_img)
	private ImageView ac_ordercontent_img;
	@ViewInject(R.id.ac_ordercontent_title)
	private TextView ac_ordercontent_title;
	@ViewInject(R.id.ac_ordercontent_price)
	private TextView ac_ordercontent_price;
	@ViewInject(R.id.ac_ordercontent_num)
	private TextView ac_ordercontent_num;
	@ViewInject(R.id.ac_ordercontent_total)
	private TextView ac_ordercontent_total;
	@ViewInject(R.id.ac_ordercontent_paid)
	private TextView ac_ordercontent_paid;
	
	/**
	 * Order being shown. It is set once in onCreate from the "order" extra and read only by
	 * setData2View, which dereferences it and its goods directly, so the launching screen must
	 * supply it.
	 */
	private OrderGoodsEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercontent);
		ViewUtils.inject(this);
		
		entity = (OrderGoodsEntity) getIntent().getSerializableExtra("order");
		setData2View();
	}

	private void setData2View() {
		// Status, freight and shop name are fixed strings here, not values taken from the entity.
		ac_ordercontent_state.setText("交易成功");
		ac_ordercontent_money.setText(entity.getPay_money());
		ac_ordercontent_freight.setText("0.00");
		ac_ordercontent_name.setText(entity.getConsignee());
		ac_ordercontent_phone.setText(entity.getPhone());
		ac_ordercontent_address.setText(entity.getShipping_address());
		
		ac_ordercontent_shop.setText("示例商城");
		ac_ordercontent_state2.setText("交易成功");
		ac_ordercontent_title.setText(entity.getGoods().getName());
		ac_ordercontent_price.setText(entity.getGoods().getPrice());
		ac_ordercontent_num.setText(entity.getBuy_sum());
		ac_ordercontent_total.setText(entity.getBuy_sum());
		ac_ordercontent_paid.setText(entity.getPay_money());
		ac_ordercontent_ordernum.setText(entity.getOrdernum());
		
		String cover = entity.getGoods().getCover();
		if (!TextUtils.isEmpty(cover)) {
			String url = "";
			if (cover.startsWith("http://")) {
				url = cover;
			} else {
				url = "http://image.shop.example"+cover;
			}
			// RGB_565 decodes without alpha at two bytes per pixel. The same default drawable
			// serves as the placeholder while loading and as the image on failure.
			Picasso.with(this).load(url).config(Bitmap.Config.RGB_565)
			.error(R.drawable.avatar_)
			.placeholder(R.drawable.avatar_)
			.into(ac_ordercontent_img);
		} else {
			ac_ordercontent_img.setImageResource(R.drawable.avatar_);
		}
	}
	
	/**
	 * Overrides the base activity's back handler so that the back control only closes this screen.
	 */
	@Override
	public void back(View view) {
		finish();
	}

}
