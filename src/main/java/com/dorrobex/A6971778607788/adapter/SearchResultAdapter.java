/*
 * Lists search results as single text rows. setData always replaces the previous results, and each
 * row shows the model title in brackets before the item title.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.SearchEntity;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private List<SearchEntity> list;
	private Context context;

	public SearchResultAdapter(Context context) {

		this.context = context;
		this.list = new ArrayList<SearchEntity>();
	}

	/**
	 * Clears and refills the adapter's own list, so later changes to the caller's list do not
	 * reach it. The caller must call notifyDataSetChanged.
	 */
	public void setData(List<SearchEntity> list) {
		this.list.clear();
		this.list.addAll(list);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_searchresult, null);
			viewHolder = new ViewHolder();
			viewHolder.it_search_text = (TextView) convertView
					.findViewById(R.id.it_search_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For example, model title "News" and title "Launch" give "[News] Launch"; a null part
		// prints as "null".
		viewHolder.it_search_text.setText("["+list.get(position).getModel_title()+"] "+list.get(position).getTitle());
		
		return convertView;
	}

	class ViewHolder {

		private TextView it_search_text;
	}
}
