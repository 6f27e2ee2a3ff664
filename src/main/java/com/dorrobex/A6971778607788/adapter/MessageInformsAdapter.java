/*
 * Lists system notifications, each showing its content and a formatted creation time. setData
 * replaces the rows when its second argument is 0 and appends otherwise, and getView binds one
 * MessageInformsEntity per recycled row through a ViewHolder tag.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.MessageInformsEntity;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.lidroid.xutils.util.LogUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/** 
 * 类名: MessageInformsAdapter <br>
 * 软件：消息中心-系统通知-适配器 <br>
 */
public class MessageInformsAdapter extends BaseAdapter {

	private Context context;
	
	/***系统通知内容集合*/
	private List<MessageInformsEntity> list;

	
	/***构造方法*/
	public MessageInformsAdapter(Context context) {
		this.context = context;
		list = new ArrayList<MessageInformsEntity>();
	}
	
	/***
	 * 添加集合，position为0时替换原有数据
	 * @param list
	 * @param position
	 */
	public void setData(List<MessageInformsEntity> list,int position) {
		// Whatever its name, position acts as a page number: 0 replaces and anything else appends.
		// For example, 0 with 15 items and then 1 with 15 more leaves 30 rows.
		if (position == 0) {
			this.list.clear();
			this.list.addAll(0, list);
		} else {
			this.list.addAll(list);
		}
	}
	@Override
	public int getCount() {
		LogUtils.i("-----adapter----"+list.size());
		// Logs each call. list is never null after the constructor, so this returns list.size().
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and its two text views are looked up only when no row is
		// recycled; otherwise the holder comes back from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_informs, null);
			holder = new ViewHolder();
			/********************初始化views********************/
			holder.it_message_informs_time = (TextView) convertView.findViewById(R.id.it_message_informs_time);
			holder.it_message_informs_title = (TextView) convertView.findViewById(R.id.it_message_informs_title);
			/***设置holder标签***/
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		/*************绑定数据*************/
		MessageInformsEntity informEntity = list.get(position);
		//绑定内容
		holder.it_message_informs_title.setText(informEntity.getContent());
		//绑定时间
		try {
			// create_time must be a numeric string; it is parsed with Long.valueOf and formatted
			// to minute precision.
			holder.it_message_informs_time.setText(DateCounterUtils.longToString(Long.valueOf(informEntity.getCreate_time()),"yyyy-MM-dd HH:mm"));
		} catch (NumberFormatException e) {
			// On a bad time the error is only printed and the time view keeps its previous text,
			// which on a recycled row belongs to an earlier notification.
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		
		
		
		
		return convertView;
	}
	class ViewHolder{
		/**********views*********/
		private TextView it_message_informs_time;
		private TextView it_message_informs_title;
	}

	

}
