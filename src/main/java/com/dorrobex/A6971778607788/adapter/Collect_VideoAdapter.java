/*
 * Binds VideoCollectEntity items to rows that show the nested collected video's cover, title,
 * media name and creation time, with an optional check box. setData replaces or appends to the
 * list and resets every position in the static video_isSelected map to false. getView reads that
 * map to set each check box. The constructor installs a fresh map, so the static getter and setter
 * act on the map of the latest adapter built.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.MyCollectVideoEntity;
import com.dorrobex.A6971778607788.javabean.VideoCollectEntity;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	视频收藏数据适应器
 */
public class Collect_VideoAdapter extends BaseAdapter{

	private Context context;
	private List<VideoCollectEntity> list;
	private int tag;
	/**
	 * Position-indexed check state; null until the first constructor call.
	 */
	private static HashMap<Integer,Boolean> video_isSelected ;

	public Collect_VideoAdapter(Context context,int tag){
		 this.context = context;
		 this.tag = tag;
		 list = new ArrayList<VideoCollectEntity>();
		 video_isSelected  = new HashMap<Integer, Boolean>();
	}
	
	/**
	 * Writes false only for indexes 0 to size-1; keys left from a longer earlier list keep their
	 * old values.
	 */
	private void initData(){
		
		for(int i=0; i<list.size();i++) {
			getIsSelected().put(i,false);
		}
		
	}
	
	/**
	 * type 0 clears the list before adding, any other value appends a page; initData then sets
	 * every position, old and new, to unselected.
	 */
	public void setData(List<VideoCollectEntity> list,int type){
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
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect_video, null);
			viewHolder = new ViewHolder();
			viewHolder.it_mycollect_video_img =  (ImageView) convertView.findViewById(R.id.it_mycollect_video_img);
			viewHolder.it_mycollect_video_title =  (TextView) convertView.findViewById(R.id.it_mycollect_video_title);
			viewHolder.it_mycollect_video_name =  (TextView) convertView.findViewById(R.id.it_mycollect_video_name);
			viewHolder.it_mycollect_video_time =  (TextView) convertView.findViewById(R.id.it_mycollect_video_time);
			viewHolder.it_mycollect_video_check = (CheckBox) convertView.findViewById(R.id.it_mycollect_video_check);
			
			convertView.setTag(viewHolder);
         
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field shown comes from the nested MyCollectVideoEntity, not from the list element
		// itself.
		MyCollectVideoEntity entity = list.get(position).getCollect();
		
		viewHolder.it_mycollect_video_title.setText(entity.getTitle());
		viewHolder.it_mycollect_video_name.setText(entity.getMedia_name());
		try {
			// The create_time string is parsed to a long and formatted as yyyy-MM-dd HH:mm; if
			// parsing fails, the exception is printed and the time text is not updated.
			viewHolder.it_mycollect_video_time.setText(DateCounterUtils.longToString(Long.valueOf(entity.getCreate_time()),"yyyy-MM-dd HH:mm"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// The cover path is appended to a fixed host prefix and scaled to 120 by 100 with center
		// cropping; avatar_ is shown while loading and on error.
		Picasso.with(context).load("http://image.media-host.example"+entity.getCover())
		.resize(120,100).centerCrop().config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(viewHolder.it_mycollect_video_img);
		
		// With tag 0 the check box is hidden; otherwise it takes the Boolean stored for this
		// position, which must exist because unboxing a missing entry throws.
		if(tag == 0){
			viewHolder.it_mycollect_video_check.setVisibility(View.GONE);
		}else{
			viewHolder.it_mycollect_video_check.setChecked(getIsSelected().get(position));
		}
		
		return convertView;
	}

	public static HashMap<Integer,Boolean> getIsSelected() {
        return video_isSelected;
    }

    public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {
    	Collect_VideoAdapter.video_isSelected = isSelected;
    }
	
	public class ViewHolder{
		public ImageView it_mycollect_video_img;
		public TextView it_mycollect_video_title,it_mycollect_video_name,it_mycollect_video_time;
		public CheckBox it_mycollect_video_check;
	}

}
