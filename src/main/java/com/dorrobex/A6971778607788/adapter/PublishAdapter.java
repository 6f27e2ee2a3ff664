/*
 * Lists the user's own published items with title, media name, time and a review-status icon.
 * setData replaces the rows (type 0) or appends them (any other type). Each row is bound through a
 * cached ViewHolder.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.MyPublishEntity;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishAdapter extends BaseAdapter {

	private Context context;
	private List<MyPublishEntity> list;

	public PublishAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<MyPublishEntity>();
	}
	
	/**
	 * Type 0 clears the list before adding, as for a refresh, and other types append, as for a
	 * next page. The caller must call notifyDataSetChanged afterwards.
	 */
	public void setData(List<MyPublishEntity> list, int type) {
		if (type == 0) {
			this.list.clear();
			this.list.addAll(0, list);
		} else {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		LogUtils.i("-----adapter----" + list.size());
		return (list == null && list.size() <= 0) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null && list.size() <= 0) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (list == null && list.size() <= 0) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are found only when a row is first inflated and are reused afterwards
		// through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mypublish,
					null);
			viewHolder = new ViewHolder();
			viewHolder.it_mypublish_title = (TextView) convertView.findViewById(R.id.it_mypublish_title);
			viewHolder.it_mypublish_name = (TextView) convertView.findViewById(R.id.it_mypublish_name);
			viewHolder.it_mypublish_time = (TextView) convertView.findViewById(R.id.it_mypublish_time);
			viewHolder.it_mypublish_examine = (ImageView) convertView.findViewById(R.id.it_mypublish_examine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.it_mypublish_title.setText(list.get(position).getTitle());
		viewHolder.it_mypublish_name.setText(list.get(position).getMedia());
		viewHolder.it_mypublish_time.setText(list.get(position).getTime());
		// Status "0" shows examine_fall, "1" shows examine_pass and "2" shows examine. Any other
		// value, including null, leaves whatever icon the recycled row last showed.
		String status = list.get(position).getStatus();
		if ("0".equals(status)) {
			viewHolder.it_mypublish_examine.setImageDrawable(context.getResources().getDrawable(R.drawable.examine_fall));
		} else if ("1".equals(status)) {
			viewHolder.it_mypublish_examine.setImageDrawable(context.getResources().getDrawable(R.drawable.examine_pass));
		} else if ("2".equals(status)) {
			viewHolder.it_mypublish_examine.setImageDrawable(context.getResources().getDrawable(R.drawable.examine));
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView it_mypublish_title;
		private TextView it_mypublish_name;
		private TextView it_mypublish_time;
		private ImageView it_mypublish_examine;
	}
}
