/*
 * Binds MyCollectPicEntity items to rows of one picture thumbnail and an optional check box.
 * setData replaces or appends to the list and then sets every position in the static isSelected
 * map to false. getView loads each image with Picasso and checks the box from that map. Because
 * the map is static and each constructor replaces it, the getter and setter reach the map of the
 * most recently built adapter.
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

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.MyCollectPicEntity;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	图库收藏数据适应器
 */
public class Collect_PicAdapter extends BaseAdapter{

	private Context context;
	private List<MyCollectPicEntity> list;
	private int tag;
	/**
	 * Keys are list positions, so the entry for index i describes whichever item sits at that
	 * index after the latest setData.
	 */
	private static HashMap<Integer,Boolean> isSelected;// 用来控制CheckBox的选中状况
	public Collect_PicAdapter(Context context,int tag){
		 this.context = context;
		 this.tag = tag;
		 list = new ArrayList<MyCollectPicEntity>();
		 isSelected  = new HashMap<Integer, Boolean>();
	}
	
	private void initData(){
		
		for(int i=0; i<list.size();i++) {
			getIsSelected().put(i,false);
		}
		
	}
	
	public void setData(List<MyCollectPicEntity> list,int type){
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
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect_pictrue, null);
			viewHolder = new ViewHolder();
			viewHolder.it_mycollect_picture_img =  (ImageView) convertView.findViewById(R.id.it_mycollect_picture_img);
			viewHolder.it_mycollect_picture_check = (CheckBox) convertView.findViewById(R.id.it_mycollect_picture_check);
            
			convertView.setTag(viewHolder);
         
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Each path is appended to a fixed host prefix. Picasso scales the image to 200 by 200
		// with center cropping and RGB_565, and shows avatar_ while loading and on failure.
		Picasso.with(context).load("http://image.media-host.example"+list.get(position).getPath())
		.resize(200,200).centerCrop().config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(viewHolder.it_mycollect_picture_img);
		
		// tag 0 removes the check box from the layout; otherwise its state comes from the map,
		// which has an entry for every position once setData has run.
		if(tag == 0){
			viewHolder.it_mycollect_picture_check.setVisibility(View.GONE);
		}else{
			viewHolder.it_mycollect_picture_check.setChecked(getIsSelected().get(position));
		}
		
		return convertView;
	}

	public static HashMap<Integer,Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {
    	Collect_PicAdapter.isSelected = isSelected;
    }
	
	public class ViewHolder{
		public ImageView it_mycollect_picture_img;
		public CheckBox it_mycollect_picture_check;

	}

}
