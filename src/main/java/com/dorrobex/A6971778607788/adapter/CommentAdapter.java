/*
 * Binds MyCommentEntity items to rows that show the current user's nickname and avatar, the
 * comment's time, and either its text or an emoji image. The user is read once from
 * RDApplication.getUserInfo when the adapter is built, and every row shows that same profile.
 * setData replaces the list when type is 0 and appends otherwise. No selection state is kept.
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
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.javabean.MyCommentEntity;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 *	我的评论适应器
 */
public class CommentAdapter extends BaseAdapter{

	private Context context;
	private List<MyCommentEntity> list;
	/**
	 * Read once in the constructor and used for the name and avatar of every row.
	 */
	private UserBean user;
	
	public CommentAdapter(Context context){
		 this.context = context;
		 list = new ArrayList<MyCommentEntity>();
		 user =RDApplication.getUserInfo(context);
	}
	
	/**
	 * type 0 drops existing items before adding; any other value appends the new page after them.
	 */
	public void setData(List<MyCommentEntity> list,int type){

		if(type == 0){
			this.list.clear();
			this.list.addAll(0,list);
		}else{
			this.list.addAll(list);
		}
	}
	
	@Override
	public int getCount() {
		LogUtils.i("-----adapter----" + list.size());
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
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycomment, null);
			viewHolder = new ViewHolder();
			viewHolder.it_mycomment_icon = (CircleImageView) convertView.findViewById(R.id.it_mycomment_icon);
			viewHolder.it_mycomment_uname =  (TextView) convertView.findViewById(R.id.it_mycomment_uname);
			viewHolder.it_mycomment_comment =  (TextView) convertView.findViewById(R.id.it_mycomment_comment);
			viewHolder.it_mycomment_time =  (TextView) convertView.findViewById(R.id.it_mycomment_time);
			viewHolder.it_mycomment_emjo = (ImageView) convertView.findViewById(R.id.it_mycomment_emjo);
			
			convertView.setTag(viewHolder);
         
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyCommentEntity commentEntity = list.get(position);
		
		viewHolder.it_mycomment_uname.setText(user.getNickname());
		try {
			// create_time is parsed as a long and formatted to the minute; a non-numeric value is
			// printed and leaves the time text as it was.
			viewHolder.it_mycomment_time.setText(DateCounterUtils.longToString(Long.valueOf(commentEntity.getCreate_time()),"yyyy-MM-dd HH:mm"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String comment = commentEntity.getContent();
		
		//判断是否表情
		if(comment.endsWith(".png") || comment.startsWith("/:")){
			// Both views' visibility is set in each branch because a recycled row may last have
			// shown the other kind of content.
			viewHolder.it_mycomment_comment.setVisibility(View.GONE);
			viewHolder.it_mycomment_emjo.setVisibility(View.VISIBLE);
			viewHolder.it_mycomment_emjo.setImageResource(EmojParseUtils.parseEmoj(comment));
		}else{
			viewHolder.it_mycomment_comment.setVisibility(View.VISIBLE);
			viewHolder.it_mycomment_emjo.setVisibility(View.GONE);
			viewHolder.it_mycomment_comment.setText(commentEntity.getContent());
		}
		
		// TextUtils.isEmpty treats null and empty alike, and both fall back to the avatar_
		// drawable set directly. Otherwise the URL comes from parseAvatar, and Picasso uses
		// avatar_ while loading and on error.
		String avatar = user.getAvatar();
		if(!TextUtils.isEmpty(avatar)){
			Picasso.with(context).load(EmojParseUtils.parseAvatar(avatar)).config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(viewHolder.it_mycomment_icon);
		}else{
			viewHolder.it_mycomment_icon.setImageResource(R.drawable.avatar_);
		}
		
		
		return convertView;
	}


	class ViewHolder{
        private TextView   it_mycomment_uname;
        private TextView   it_mycomment_comment;
        private TextView   it_mycomment_from;//楼
        private TextView   it_mycomment_time;
        private CircleImageView  it_mycomment_icon;
        private ImageView   it_mycomment_emjo;
	}

	

}
