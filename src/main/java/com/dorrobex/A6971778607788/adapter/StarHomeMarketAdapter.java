/*
 * Shows market items with name, price and cover image. The small badge view is shown only for ids
 * "1" and "2". setData replaces the rows when type is 0 and appends them otherwise, and the caller
 * must call notifyDataSetChanged.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.RoundAngleImageView;
import com.dorrobex.A6971778607788.javabean.StarMarketEntity;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StarHomeMarketAdapter extends BaseAdapter {
	private List<StarMarketEntity> list;
	private Context context;
	
	public StarHomeMarketAdapter(Context context) {
		this.context = context ;
		list = new ArrayList<StarMarketEntity>();
	}
	/**
	 * Type 0 clears before adding, as for a refresh; other types append, as for loading more.
	 */
	public void setData(List<StarMarketEntity> list,int type) {
		if (type == 0) {
			this.list.clear();
			this.list.addAll(0, list);
		} else {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return (list == null && list.size() <= 0) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list ==null && list.size()<=0)? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (list ==null && list.size()<=0)? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.i("====StarHomeMarketAdapter====getView()");
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_starhome_market, null);
			vh = new ViewHolder();
			vh.it_starhome_market_title = (TextView)convertView.findViewById(R.id.it_starhome_market_title);
			vh.it_starhome_market_post= (TextView)convertView.findViewById(R.id.it_starhome_market_post);
			vh.it_starhome_market_price = (TextView)convertView.findViewById(R.id.it_starhome_market_price);
			vh.it_starhome_market_img = (RoundAngleImageView)convertView.findViewById(R.id.it_starhome_market_img);
			vh.it_starhome_market_zeng=(ImageView)convertView.findViewById(R.id.it_starhome_market_zeng);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// The entity is fetched once and reused for every field in this bind.
		StarMarketEntity sm = list.get(position);
		
		// The id must not be null, because equals is called on it. Since views are recycled, both
		// branches set the visibility explicitly so that a badge from an earlier row does not
		// carry over.
		if(sm.getId().equals("1") || sm.getId().equals("2")){
			vh.it_starhome_market_zeng.setVisibility(View.VISIBLE);
		}else{
			vh.it_starhome_market_zeng.setVisibility(View.GONE);
		}
		vh.it_starhome_market_title.setText(sm.getName());

		// The post view is hidden on every bind, so the layout never shows it for these items.
		vh.it_starhome_market_post.setVisibility(View.GONE);
		
		// A price of "12.5" is shown as "￥12.5".
		vh.it_starhome_market_price.setText("￥"+sm.getPrice());
		// Unlike the other grids, the cover has no resize, so Picasso decodes it at the source
		// size, in RGB_565.
		Picasso.with(context).load("http://img.example"+ sm.getCover())
			.config(Bitmap.Config.RGB_565)
			.error(R.drawable.avatar_)
			.placeholder(R.drawable.avatar_)
			.into(vh.it_starhome_market_img);
		return convertView;
	}
	class ViewHolder{
		private TextView it_starhome_market_title;
		private TextView it_starhome_market_post;
		private TextView it_starhome_market_price;
		private RoundAngleImageView it_starhome_market_img;
		private ImageView it_starhome_market_zeng;
		
	}
}
