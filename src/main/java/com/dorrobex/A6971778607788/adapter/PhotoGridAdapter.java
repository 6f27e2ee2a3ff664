/*
 * Shows a grid of photos, each loaded by Picasso from the image host prefix joined with the
 * entity's path. The list is kept by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.RoundAngleImageView;
import com.dorrobex.A6971778607788.javabean.StarPhotoListEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private Context context;
	private List<StarPhotoListEntity> list;

	public PhotoGridAdapter(Context context, List<StarPhotoListEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0, so getView is never called on it.
		return (list == null || list.size() <= 0) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null || list.size() <= 0) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (list == null || list.size() <= 0) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_photo_grid, null);
			viewHolder = new ViewHolder();

			viewHolder.it_photo_grid_img = (RoundAngleImageView) convertView
					.findViewById(R.id.it_photo_grid_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Photos are decoded at 200x200 in RGB_565: 200 * 200 * 2 = 80,000 bytes per bitmap. The
		// placeholder covers a recycled cell until its new image arrives.
		Picasso.with(context)
				.load("http://img.example" + list.get(position).getPath())
				.resize(200, 200).centerCrop().config(Bitmap.Config.RGB_565)
				.error(R.drawable.avatar_).placeholder(R.drawable.avatar_)
				.into(viewHolder.it_photo_grid_img);

		return convertView;
	}

	class ViewHolder {

		private RoundAngleImageView it_photo_grid_img;
	}
}
