/*
 * Shows nearby users in list rows, where each NearByEntity gives a user (nickname, avatar, sex)
 * and a distance value. Pages arrive through setData, which replaces or appends without notifying.
 * getView fills a possibly recycled row and sets each field it shows again, so that values from an
 * earlier position do not carry over.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.NearByEntity;
import com.dorrobex.A6971778607788.javabean.NearByUser;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NearByListAdapter extends BaseAdapter {

	private Context context;
	private List<NearByEntity> list;

	public NearByListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<NearByEntity>();
	}

	/**
	 * Flag 0 clears and refills the list, and any other value appends. Nothing is notified here,
	 * so the caller refreshes the list view afterwards.
	 */
	public void setData(List<NearByEntity> list,int flag) {
		if(flag==0){
			this.list.clear();
			this.list.addAll(0, list);
		}else{
			this.list.addAll(list);
		}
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
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.item_nearby_list, null);
			holder = new ViewHolder();
			holder.it_nearby_icon = (ImageView) contentView.findViewById(R.id.it_nearby_icon);
			holder.it_nearby_sex = (ImageView) contentView.findViewById(R.id.it_nearby_sex);
			holder.it_nearby_sign = (TextView) contentView.findViewById(R.id.it_nearby_sign);
			holder.it_nearby_uname = (TextView) contentView.findViewById(R.id.it_nearby_uname);
			holder.it_nearby_distance = (TextView) contentView.findViewById(R.id.it_nearby_distance);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		NearByUser entity=list.get(position).getUser();
		// The signature line is hidden in every row.
		holder.it_nearby_sign.setVisibility(View.GONE);
		holder.it_nearby_uname.setText(entity.getNickname());
		// The distance text is the raw getMeter() value followed by a fixed suffix, e.g. "3" gives
		// "3千米以内".
		holder.it_nearby_distance.setText(list.get(position).getMeter()+"千米以内");

		String avatar=entity.getAvatar();
		// A non-empty avatar is turned into a URL by EmojParseUtils.parseAvatar and loaded at
		// 110x110. An empty one sets the default drawable directly, so a recycled row doesn't keep
		// the previous user's picture.
		if(!TextUtils.isEmpty(avatar)){
			Picasso.with(context).load(EmojParseUtils.parseAvatar(avatar)).resize(110, 110).centerCrop().config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_)
					.into(holder.it_nearby_icon);
		}else{
			holder.it_nearby_icon.setImageResource(R.drawable.avatar_);
		}
		String sex = entity.getSex();
		// "0" hides the sex icon, "1" shows it unselected and "2" shows it selected. Any other
		// value leaves the icon's visibility and selected state as the recycled view had them.
		if ("0".equals(sex)) {
			holder.it_nearby_sex.setVisibility(View.GONE);
		}else if ("1".equals(sex)) {
			holder.it_nearby_sex.setVisibility(View.VISIBLE);
			holder.it_nearby_sex.setSelected(false);
		} else if ("2".equals(sex)) {
			holder.it_nearby_sex.setVisibility(View.VISIBLE);
			holder.it_nearby_sex.setSelected(true);
		}
		return contentView;
	}

	class ViewHolder {
		private ImageView it_nearby_icon,it_nearby_sex;
		private TextView it_nearby_sign,it_nearby_uname,it_nearby_distance;
	}
}
