/*
 * Binds MyCollectEntity items to rows that show the nested news entity's title, media name and
 * creation time, each with an optional check box. setData fills or extends the list and then sets
 * every position in the static isSelected map to false. getView reads that map by position to
 * check each box. Each constructor replaces the static map, so the static getter and setter act on
 * the map of the most recently built adapter.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.MyCollectEntity;
import com.dorrobex.A6971778607788.javabean.MyCollectNewsEntity;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.lidroid.xutils.util.LogUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	新闻收藏数据适应器
 */
public class Collect_NewsAdapter extends BaseAdapter{

	private Context context;
	private List<MyCollectEntity> list;
	/**
	 * 0 hides each row's check box; any other value shows the state stored for that position.
	 */
	private int tag;
	/**
	 * The initializer reads this same field, so it is null until a constructor assigns a new map.
	 */
	private static HashMap<Integer,Boolean> isSelected = getIsSelected();
	public Collect_NewsAdapter(Context context,int tag){
		 this.context = context;
		 this.tag = tag;
		 list = new ArrayList<MyCollectEntity>();
		 isSelected  = new HashMap<Integer, Boolean>();
	}
	
	private void initData(){
		
		for(int i=0; i<list.size();i++) {
			getIsSelected().put(i,false);
		}
		
	}
	
	/**
	 * type 0 replaces the contents and any other value appends. Example: type 0 with 3 items gives
	 * positions 0 to 2; then type 1 with 2 items gives 0 to 4, and initData marks all five false,
	 * clearing earlier checks.
	 */
	public void setData(List<MyCollectEntity> list,int type){
		if(type == 0){
			this.list.clear();
			this.list.addAll(0,list);
		}else{
			this.list.addAll(list);
		}
		initData();
	}
	
	public int getCount() {
		LogUtils.i("-----adapter----" + list.size());
		return (list == null && list.size()<=0)?0:list.size();
	}

	public Object getItem(int position) {
		return (list == null && list.size()<=0)?null:list.get(position);
	}

	public long getItemId(int position) {
		return (list == null && list.size()<=0)?0:position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if(convertView==null){
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect_news, null);
			viewHolder = new ViewHolder();
			viewHolder.it_mycollect_news_title =  (TextView) convertView.findViewById(R.id.it_mycollect_news_title);
			viewHolder.it_mycollect_news_name =  (TextView) convertView.findViewById(R.id.it_mycollect_news_name);
			viewHolder.it_mycollect_news_time =  (TextView) convertView.findViewById(R.id.it_mycollect_news_time);
			viewHolder.it_mycollect_news_check = (CheckBox) convertView.findViewById(R.id.it_mycollect_news_check);
			
			convertView.setTag(viewHolder);
         
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyCollectNewsEntity collectEntity = list.get(position).getCollect();
		
		viewHolder.it_mycollect_news_title.setText(collectEntity.getTitle());
		viewHolder.it_mycollect_news_name.setText(collectEntity.getMedia_name());
		try {
			// create_time is parsed as a long and formatted as yyyy-MM-dd HH:mm; if it is not
			// numeric, the exception is only printed and the time text is left unchanged.
			viewHolder.it_mycollect_news_time.setText(DateCounterUtils.longToString(Long.valueOf(collectEntity.getCreate_time()),"yyyy-MM-dd HH:mm"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(tag == 0){
			viewHolder.it_mycollect_news_check.setVisibility(View.GONE);
		}else{
			// get(position) unboxes the stored Boolean, so every shown position needs an entry,
			// which initData supplies after each setData.
			viewHolder.it_mycollect_news_check.setChecked(getIsSelected().get(position));
		}
		
		
		return convertView;
	}

	public static HashMap<Integer,Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {
    	Collect_NewsAdapter.isSelected = isSelected;
    }
	
	public class ViewHolder{
		public TextView it_mycollect_news_title,it_mycollect_news_name,it_mycollect_news_time;
		public CheckBox it_mycollect_news_check;
	}

}
