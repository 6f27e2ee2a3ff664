/*
 * Binds DangmyeonEntity items to rows that show an avatar, a follower-count label, a name, a
 * description and an att image whose selected state depends on the count. setData replaces the
 * list when type is 0 and appends otherwise. getView fetches each item through getItem. No per-row
 * state is kept outside the list.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.custom.RoundAngleImageView;
import com.dorrobex.A6971778607788.javabean.DangmyeonEntity;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 *	档面适应器
 */
public class DangmyeonAdapter extends BaseAdapter{

	private Context context;
	private List<DangmyeonEntity> list;
	private int type;
	
	public DangmyeonAdapter(Context context){
		 this.context = context;
		 list = new ArrayList<DangmyeonEntity>();
	}
	
	public void setData(List<DangmyeonEntity> list,int type){

		if(type == 0){
			this.list.clear();
			this.list.addAll(0,list);
		}else{
			this.list.addAll(list);
		}
	}
	
	public void setType(int type){
		switch (type) {
		case 0:break;
		default:
			break;
		}
	}
	
	@Override
	public int getCount() {
		return (list == null && list.size()<=0)?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null && list.size()<=0)?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (list == null && list.size()<=0)?0:position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if(convertView==null){
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dangmyeon, null);
			viewHolder = new ViewHolder();
			viewHolder.it_dangmyeon_icon = (RoundAngleImageView) convertView.findViewById(R.id.it_dangmyeon_icon);
			viewHolder.it_dangmyeon_num =  (TextView) convertView.findViewById(R.id.it_dangmyeon_num);
			viewHolder.it_dangmyeon_name =  (TextView) convertView.findViewById(R.id.it_dangmyeon_name);
			viewHolder.it_dangmyeon_introduce =  (TextView) convertView.findViewById(R.id.it_dangmyeon_introduce);
			viewHolder.it_dangmyeon_att = (RoundAngleImageView) convertView.findViewById(R.id.it_dangmyeon_att);
			
			convertView.setTag(viewHolder);
         
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getItem returns the list element at this position, cast back from Object.
		DangmyeonEntity entity = (DangmyeonEntity) getItem(position);
		
		// The count is joined to a fixed suffix, so a count of 12 displays as "12人关注".
		viewHolder.it_dangmyeon_num.setText(entity.getCount()+"人关注");
		viewHolder.it_dangmyeon_name.setText(entity.getName());
		viewHolder.it_dangmyeon_introduce.setText(entity.getDescribe());
		// The att view is selected only when getCount() equals "2000", and cleared otherwise. Both
		// branches are needed because a recycled row keeps its previous selected state.
		if(entity.getCount().equals("2000")){
			viewHolder.it_dangmyeon_att.setSelected(true);
		}else{
			viewHolder.it_dangmyeon_att.setSelected(false);
		}
		
		
		String avatar = entity.getAvatar();
		// A null or empty avatar uses avatar_ directly. Otherwise the parseAvatar URL is loaded at
		// 160 by 160 with center cropping, with avatar_ shown while loading and on error.
		if(!TextUtils.isEmpty(avatar)){
			Picasso.with(context).load(EmojParseUtils.parseAvatar(avatar)).resize(160,160)
			.centerCrop().config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(viewHolder.it_dangmyeon_icon);
		}else{
			viewHolder.it_dangmyeon_icon.setImageResource(R.drawable.avatar_);
		}
		
		return convertView;
	}


	class ViewHolder{
        private RoundAngleImageView it_dangmyeon_icon;
        private RoundAngleImageView it_dangmyeon_att;
        private TextView it_dangmyeon_name;
        private TextView it_dangmyeon_introduce;
        private TextView it_dangmyeon_num;
		
	}

	

}
