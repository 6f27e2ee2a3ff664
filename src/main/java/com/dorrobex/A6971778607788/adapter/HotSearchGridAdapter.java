/*
 * Feeds a grid of hot search words. Each cell is a centred grey TextView holding one word, created
 * once and reused when the grid recycles it, and getItem returns the word string.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid adapter for the hot search words; each cell shows one word, and getItem gives the word.
 */
public class HotSearchGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public HotSearchGridAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is null only for a new cell; a reused cell keeps the styling set below, and
		// only its text changes.
		TextView word = (TextView) convertView;
		if (word == null) {
			word = new TextView(context);
			word.setGravity(Gravity.CENTER);
			// Padding is in raw pixels, not dp: 8 px left and right, 16 px top and bottom.
			word.setPadding(8, 16, 8, 16);
			word.setTextColor(0xff333333);
			word.setBackgroundColor(0xfff0f0f0);
		}
		word.setText(list.get(position));
		return word;
	}
}
