/*
 * Feeds a list view with news posts kept in one growing list: setData either replaces that list,
 * for page 0, or appends a later page to it, and getCount, getItem and getView then read the same
 * list by position. getView reuses row views through a ViewHolder stored as the view's tag. It
 * fills the texts, starts Picasso loads for the cover and the poster's avatar, and attaches click
 * listeners that open PersonalActivity with the poster's uid or StarHomeActivity with the media id
 * and name.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.dorrobex.A6971778607788.activity.PersonalActivity;
import com.dorrobex.A6971778607788.activity.StarHomeActivity;
import com.dorrobex.A6971778607788.custom.RoundAngleImageView;
import com.dorrobex.A6971778607788.javabean.InformationEntity;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HeadLineListAdapter extends BaseAdapter{
	public Context context;

	/**
	 * Created once in the constructor and never reassigned, so it is never null; setData only
	 * changes its contents.
	 */
	private List<InformationEntity> list;
	
	
	public HeadLineListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<InformationEntity>();
	}
	
	/**
	 * Page 0 clears and refills the list, and any other page number appends: page 0 with 10 items
	 * leaves 10 rows, then page 1 with 10 more leaves 20. A null argument makes addAll throw
	 * NullPointerException.
	 */
	public void setData(List<InformationEntity> list,int pagernum) {
		if (pagernum == 0) {
			this.list.clear();
			this.list.addAll(0, list);
		} else {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		// Because list is never null, the left side of && is false and the method returns
		// list.size(), which is 0 for an empty list.
		return null == list && list.size() <= 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// This also reaches list.get(position), so a position outside 0..size-1 throws
		// IndexOutOfBoundsException.
		return null == list && list.size() <= 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return null == list && list.size() <= 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is free for reuse, so the layout is inflated and its
		// child views are looked up once and kept in a ViewHolder tag; later calls get them back
		// from the tag without searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_starhome_news, null);
			
			viewHolder = new ViewHolder();
			/***初始化holder控件id***/
			viewHolder.it_starhome_news_title = (TextView)convertView.findViewById(R.id.it_starhome_news_title);
			viewHolder.it_starhome_news_scan = (TextView)convertView.findViewById(R.id.it_starhome_news_scan);
			viewHolder.it_starhome_news_message = (TextView)convertView.findViewById(R.id.it_starhome_news_message);
			viewHolder.it_starhome_news_time = (TextView)convertView.findViewById(R.id.it_starhome_news_time);
			viewHolder.it_starhome_news_name = (TextView)convertView.findViewById(R.id.it_starhome_news_name);
			viewHolder.it_starhome_news_idols = (Button)convertView.findViewById(R.id.it_starhome_news_idols);
			viewHolder.it_starhome_news_img = (RoundAngleImageView)convertView.findViewById(R.id.it_starhome_news_img);
			viewHolder.it_starhome_news_icon = (ImageView)convertView.findViewById(R.id.it_starhome_news_icon);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Declared final so the click listeners below can capture it. Each call sets every text,
		// image and listener the row uses, so a recycled row does not keep its previous item. The
		// title reads as "[model title] title". The cover path is appended to a fixed image host
		// and loaded by Picasso at 160×160, centre-cropped, in RGB_565 (two bytes per pixel), with
		// avatar_ shown while loading or on error.
		final InformationEntity entity = list.get(position);
		//title
		viewHolder.it_starhome_news_title.setText("["+entity.getModel_title()+"] "+entity.getTitle());
		//浏览量
		viewHolder.it_starhome_news_scan.setText(entity.getView());
		//评论量
		viewHolder.it_starhome_news_message.setText(entity.getComment());
		//时间
		viewHolder.it_starhome_news_time.setText(entity.getCreate_date());
		//用户名称
		viewHolder.it_starhome_news_name.setText(entity.getUserinfo().getNickname());
		//  加载帖子图片
		 Picasso.with(context)
		.load("http://img.example"+entity.getCover())
		.resize(160, 160)
		.centerCrop()
		.config(Bitmap.Config.RGB_565)
		.error(R.drawable.avatar_)
		.placeholder(R.drawable.avatar_)
		.into(viewHolder.it_starhome_news_img);
		 
		//头像
		String avatar = entity.getUserinfo().getAvatar();
		// TextUtils.isEmpty is true for both null and "", so only a non-empty avatar is passed
		// through EmojParseUtils.parseAvatar and loaded at 50×50.
		if (!TextUtils.isEmpty(avatar)) {
			
			Picasso.with(context)
			.load(EmojParseUtils.parseAvatar(avatar))
			.resize(50, 50)
			.centerCrop()
			.config(Bitmap.Config.RGB_565)
			.error(R.drawable.avatar_)
			.placeholder(R.drawable.avatar_)
			.into(viewHolder.it_starhome_news_icon);
			
		}else {
			// The default image has to be set here because a recycled row would otherwise keep the
			// avatar of the post it showed before.
			viewHolder.it_starhome_news_icon.setImageResource(R.drawable.avatar_);
		}
		
		//点击头像
		viewHolder.it_starhome_news_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The listener reads the entity captured for this row, so a tapped avatar opens
				// the profile of the row's poster as it was last bound.
				Intent intent = new Intent(context,PersonalActivity.class);
				intent.putExtra("uid", entity.getUid());
				context.startActivity(intent);
				
			}
		});
		//设置偶像的名称
		viewHolder.it_starhome_news_idols.setText(entity.getMedia_name());
		
		//设置点击进入自媒体首页
		viewHolder.it_starhome_news_idols.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens StarHomeActivity with "mid" and "name" extras from the same row; the
				// button text was set to that media name just above.
				Intent intent = new Intent(context,StarHomeActivity.class);
				intent.putExtra("mid", entity.getMedia_id());
				intent.putExtra("name", entity.getMedia_name());
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}
	
	/**
	 * Caches one row's child views so getView can skip findViewById when a row is recycled.
	 */
	class ViewHolder{
		private TextView it_starhome_news_title;
		private TextView it_starhome_news_scan;
		private TextView it_starhome_news_message;
		private TextView it_starhome_news_time;
		private TextView it_starhome_news_name;
		private TextView it_starhome_news_type;
		private TextView it_starhome_news_introduce;
		private Button it_starhome_news_idols;
		private RoundAngleImageView it_starhome_news_img;
		private ImageView it_starhome_news_icon;
		
		
	}

}
