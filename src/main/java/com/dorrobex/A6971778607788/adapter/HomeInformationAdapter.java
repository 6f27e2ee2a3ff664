/*
 * Lists the news items of a media home page from a list that setData replaces on page 0 and
 * extends on later pages. getView reuses rows through a ViewHolder tag and sets the title, media
 * name, counts, date and nickname. It has Picasso load the item's cover twice: once into the
 * square image and once, smaller, into the round icon. Tapping the media button opens
 * StarHomeActivity with the media id, name and cover path.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.StarHomeActivity;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.javabean.InformationEntity;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类名: HomeInformationAdapter <br>
 * 软件：自媒体主页资讯 <br>
 */
public class HomeInformationAdapter extends BaseAdapter{
	public Context context;
	/**资讯*/
	private List<InformationEntity> list;
	
	
	public HomeInformationAdapter(Context context) {
		this.context = context;
		list = new ArrayList<InformationEntity>();
	}
	
	/**
	 * Page 0 clears and refills the list, and any other page appends; for example, two pages of 10
	 * give 20 rows. A null list makes addAll throw NullPointerException.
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
		// Logs the size on every call. list is never reassigned after the constructor, so the
		// return expression yields list.size().
		LogUtils.i("---adapter--"+list.size());
		return null == list && list.size() <= 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null == list && list.size() <= 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return null == list && list.size() <= 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.i("====HomeInformationAdapter====getView()");
		ViewHolder viewHolder;
		// The layout is inflated and its views are looked up only for a fresh row; recycled rows
		// take their ViewHolder from the tag.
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
			viewHolder.it_starhome_news_img = (ImageView)convertView.findViewById(R.id.it_starhome_news_img);
			viewHolder.it_starhome_news_icon = (CircleImageView)convertView.findViewById(R.id.it_starhome_news_icon);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the button's listener can read it. Unlike the headline adapter, the title has
		// no model prefix here, and the main cover is loaded at 150×150 in RGB_565 with avatar_ as
		// both placeholder and error image.
		final InformationEntity entity = list.get(position);
		LogUtils.i("========"+entity.getTitle());
		//title
		viewHolder.it_starhome_news_title.setText(entity.getTitle());
		//星名
		viewHolder.it_starhome_news_idols.setText(entity.getMedia_name());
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
		.resize(150, 150)
		.centerCrop()
		.config(Bitmap.Config.RGB_565)
		.error(R.drawable.avatar_)
		.placeholder(R.drawable.avatar_)
		.into(viewHolder.it_starhome_news_img);
		 
		 // The round icon is filled from the same cover path, not from a user avatar, at 40×40 and
		 // centre-cropped. It is reloaded on every bind, so a recycled row always shows this
		 // item's cover.
		 Picasso.with(context)
			.load("http://img.example"+entity.getCover())
			.resize(40, 40)
			.centerCrop()
			.config(Bitmap.Config.RGB_565)
			.error(R.drawable.avatar_)
			.placeholder(R.drawable.avatar_)
			.into(viewHolder.it_starhome_news_icon);
		//设置点击自媒体进入自媒体首页
		viewHolder.it_starhome_news_idols.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Besides "mid" and "name", the cover is passed under the key "avater" as the bare
				// path, without the image host prefix used for loading.
				Intent intent = new Intent(context,StarHomeActivity.class);
				intent.putExtra("mid", entity.getMedia_id());
				intent.putExtra("name", entity.getMedia_name());
				intent.putExtra("avater", entity.getCover());
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}
	
	/**
	 * Caches one row's child views so getView can skip findViewById on recycled rows.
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
		private ImageView it_starhome_news_img;
		private CircleImageView it_starhome_news_icon;
		
		
	}

}
