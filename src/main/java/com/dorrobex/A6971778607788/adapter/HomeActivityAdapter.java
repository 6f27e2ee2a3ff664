/*
 * Shows a paged list of activities, each with a cover image, a title, an end time and progress
 * toward a target. setData replaces the backing list on page 0 and appends on later pages, and
 * getView then binds one entity per recycled row. It turns the end timestamp into a date through
 * DateCounterUtils to decide whether the activity has ended, which switches selected states,
 * overlay visibility, title background and progress drawable. It then computes a percentage from
 * the member and price fields and picks labels by the type field.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.RoundAngleImageView;
import com.dorrobex.A6971778607788.javabean.ActivityPagerEntity;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/** 
 * 类名: HomeActivityAdapter <br>
 * 软件：活动主页活动适配器 <br>
 */
public class HomeActivityAdapter extends BaseAdapter {

	private Context context;
	/**活动数据*/
	private List<ActivityPagerEntity> list;
	/**
	 * 构造方法
	 */
	public HomeActivityAdapter(Context context) {
		this.context = context;
		list = new ArrayList<ActivityPagerEntity>();
	}


	/**
	 * 从外界网络请求的数据绑定HomeActivityAdapter的list
	 * @param list 活动数据
	 * @param pagernum 加载活动的页数
	 */
	public void setData(List<ActivityPagerEntity> list, int pagernum) {
		// Page 0 replaces the current rows and any other value appends, so loading pages 0 and
		// then 1 of 10 items each leaves 20 rows. A null list makes addAll throw
		// NullPointerException.
		if (pagernum == 0) {
			this.list.clear();
			this.list.addAll(0, list);
		} else {
			this.list.addAll(list);
		}
	}
	
	@Override
	public int getCount() {
		// list is set in the constructor and never reassigned, so the && test is false and
		// list.size() is returned; getItem and getItemId take the same path.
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

	/**
	 * Covers the single-argument Resources.getColor and getDrawable calls below, which newer
	 * Android APIs mark as deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		LogUtils.i("====HomeActivityAdapter====getView()");
		ViewHolder holder;
		// The layout is inflated and the child views are looked up only when no recycled row is
		// passed in; otherwise the ViewHolder saved as the tag is reused.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_pager, null);
			holder = new ViewHolder();
			/*************初始化holder控件id*************/
			holder.it_activity_fansname = (TextView) convertView.findViewById(R.id.it_activity_fansname);
			holder.it_activity_starttime = (TextView) convertView.findViewById(R.id.it_activity_starttime);
			holder.it_activity_title = (TextView) convertView.findViewById(R.id.it_activity_title);
			holder.it_activity_progress_tv = (TextView) convertView.findViewById(R.id.it_activity_progress_tv);
			holder.it_activity_progress = (ProgressBar) convertView.findViewById(R.id.it_activity_progress);
			holder.it_activity_now  = (TextView) convertView.findViewById(R.id.it_activity_now);
			holder.it_activity_total = (TextView) convertView.findViewById(R.id.it_activity_total);
			holder.it_activity_endtime = (TextView) convertView.findViewById(R.id.it_activity_endtime);
			holder.it_activity_progress_text = (TextView) convertView.findViewById(R.id.it_activity_progress_text);
			holder.it_activity_endtime_text = (TextView) convertView.findViewById(R.id.it_activity_endtime_text);
			holder.it_activity_img = (RoundAngleImageView) convertView.findViewById(R.id.it_activity_img);
			holder.it_activity_icon = (ImageView) convertView.findViewById(R.id.it_activity_icon);
			holder.it_activity_end = (RoundAngleImageView) convertView.findViewById(R.id.it_activity_end);
			holder.it_activity_rl = (RelativeLayout) convertView.findViewById(R.id.it_activity_rl);
			holder.it_activity_type = (ImageView) convertView.findViewById(R.id.it_activity_type);
			
			/*********设置holder标签*************/
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		/*************绑定holder数据*****************/
		ActivityPagerEntity activityEntity = list.get(position);
		//设置活动标题
		holder.it_activity_title.setText(activityEntity.getTitle());
		//  判断活动状态是否结束
		String endTime;
		try {
			// getEndtime is a numeric string of a timestamp; it is formatted as a date string with
			// seconds because long2DateDistance takes a string, and its result is then compared
			// with the ended marker.
			endTime = DateCounterUtils.longToString(Long.parseLong(activityEntity.getEndtime()),"yyyy-MM-dd HH:mm:ss");
			String distance = DateCounterUtils.long2DateDistance(endTime);
			/*结束则显示结束的标记隐藏数据*/
			if (distance.equals("已结束")) {
				// Ended branch: the text views are deselected, the it_activity_rl overlay is
				// shown, the title gets the alphybg background and the bar gets the gray drawable.
				// Both branches set the same properties, so a recycled row switches cleanly
				// between the two states.
				holder.it_activity_endtime.setSelected(false);
				holder.it_activity_progress_tv.setSelected(false);
				holder.it_activity_total.setSelected(false);
				holder.it_activity_now.setSelected(false);
				holder.it_activity_progress_text.setSelected(false);
				holder.it_activity_endtime_text.setSelected(false);
				holder.it_activity_rl.setVisibility(View.VISIBLE);
				holder.it_activity_title.setBackgroundColor(context.getResources().getColor(R.color.alphybg));
				holder.it_activity_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_gray));
			}else {
				// Running branch: the reverse of the ended branch. The views are selected, the
				// overlay is gone, alprbg sits behind the title and the progress drawable is red.
				holder.it_activity_endtime.setSelected(true);
				holder.it_activity_progress_tv.setSelected(true);
				holder.it_activity_total.setSelected(true);
				holder.it_activity_now.setSelected(true);
				holder.it_activity_progress_text.setSelected(true);
				holder.it_activity_endtime_text.setSelected(true);
				holder.it_activity_rl.setVisibility(View.GONE);
				holder.it_activity_title.setBackgroundColor(context.getResources().getColor(R.color.alprbg));
				holder.it_activity_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_red));
			}
		} catch (NumberFormatException e) {
			// A null or non-numeric end time, or a ParseException from DateCounterUtils, is only
			// printed; the row then keeps whatever state the recycled view last had.
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		//设置活动结束时间
		try {
			// The visible end time has minute precision, separate from the string with seconds
			// used above for the ended check; if it fails, the previous text stays in place.
			holder.it_activity_endtime.setText(DateCounterUtils.longToString(Long.valueOf(activityEntity.getEndtime()),"yyyy-MM-dd HH:mm"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//   设置活动进度，粉丝多少
		double target = (Integer.parseInt(activityEntity.getPrice()));
		// price is the target and member the amount reached. Both are parsed with
		// Integer.parseInt, whose NumberFormatException is not caught here and propagates out of
		// getView.
		double reached = Integer.parseInt(activityEntity.getMember());
		// The division is done in double and the cast truncates: member 45 and price 200 give
		// 0.225 × 100 = 22.5, shown as 22%. A price of 0 gives Infinity, which the cast turns into
		// Integer.MAX_VALUE, or NaN when member is also 0, which the cast turns into 0. A member
		// above the price gives a figure over 100 in the text.
		int progress = (int) ((reached/target) * 100);
		holder.it_activity_progress.setProgress(progress);
		holder.it_activity_progress_tv.setText(String.valueOf(progress)+"%");
		// Type "2" shows the zhaoji icon with headcount labels, and type "1" shows the yingyuan
		// icon with money labels prefixed with ￥. Any other type sets none of these, so the icon
		// and both labels keep the recycled row's values.
		if ("2".equals(activityEntity.getType()) ) {
			
			holder.it_activity_type.setImageResource(R.drawable.zhaoji);
			holder.it_activity_total.setText("目标人数："+activityEntity.getPrice());
			holder.it_activity_now.setText("已召集："+activityEntity.getMember()+"人");
			
		}else if ("1".equals(activityEntity.getType())) {
			
			holder.it_activity_type.setImageResource(R.drawable.yingyuan);
			holder.it_activity_total.setText("目标金额："+activityEntity.getPrice());
			holder.it_activity_now.setText("已应援："+"￥"+activityEntity.getMember());
			
		}
		
		// 设置封面
		 Picasso.with(context)
			.load("http://img.example"+activityEntity.getImg()+"!/fw/500" )
			.error(R.drawable.redu_xiangce_weijiazai_tupian)
			.placeholder(R.drawable.redu_xiangce_weijiazai_tupian)
			.into(holder.it_activity_img);
		 
		
		
		
		// The same view is returned whether it is new or recycled. Picasso fills the cover
		// asynchronously from the host prefix, the stored path and the fixed suffix, without
		// resizing, and shows the placeholder until then or on error.
		return convertView;
	}

	/**
	 * Caches the child views of one activity row so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		/*************Views*************/
		private TextView it_activity_fansname;
		private TextView it_activity_starttime;
		private TextView it_activity_progress_tv;
		private ProgressBar it_activity_progress;
		private TextView it_activity_now;
		private TextView it_activity_total;
		private TextView it_activity_title;
		private TextView it_activity_endtime;
		private TextView it_activity_progress_text;
		private TextView it_activity_endtime_text;
		private RoundAngleImageView it_activity_img;
		private ImageView it_activity_icon;
		private RoundAngleImageView it_activity_end;
		private RelativeLayout it_activity_rl;
		private ImageView it_activity_type;
	}
}
