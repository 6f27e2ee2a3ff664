/*
 * Renders the comments under one circle post as text lines and handles taps on them. User names
 * inside each line carry ClickableSpans that open PersonalActivity. A tap on the rest of the line
 * opens either a dialog for the user's own comment or a reply popup. New comments, from addData or
 * from the popup's SendData callback, are appended to the shared list; the list view is made
 * visible and the adapter notifies. The callback also writes the new comment count into the text
 * view passed to the constructor.
 */
package com.dorrobex.A6971778607788.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.PersonalActivity;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.EditPopupWindow;
import com.dorrobex.A6971778607788.javabean.CircleCommentsEntity;
import com.dorrobex.A6971778607788.javabean.CircleReplyUserEntity;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class NewLoopReplyAdapter extends BaseAdapter {

	private Context context;
	private List<CircleCommentsEntity> list;
	private String groupId;
	private String myUserId;
	private ListView listView;
	private static String TAG="NewLoopReplyAdapter";
	private TextView textView;
	public NewLoopReplyAdapter(Context context,List<CircleCommentsEntity> list,String id,ListView listView,TextView textView) {
		this.context=context;
		this.list=list;
		this.groupId=id;
		this.listView=listView;
		this.textView=textView;
		// The current user's id is read once here, and ReplyClick compares each tapped commenter
		// with it.
		myUserId=RDApplication.getUserInfo(context).getUid();
	}
	
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return list!=null&&list.size()>0?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null&&list.size()>0?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return list!=null&&list.size()>0?position:0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			contentView=LayoutInflater.from(context).inflate(R.layout.item_loop_replay, null);
			holder=new ViewHolder();
			holder.textView=(TextView) contentView.findViewById(R.id.new_item_reply);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		//这条评论的id
		CircleCommentsEntity entity=(CircleCommentsEntity) getItem(position);
		String id=entity.getId();
		//这条评论的人的名称
		String userNickName=entity.getUser().getNickname();
		//上面那条评论的id
		String parentId=entity.getParent_id();
		//评论人的id
		String userId=entity.getUid();
		//评论的内容
		String talk=entity.getTitle();
		//对评论人的名称监听
		if(parentId.equals("0")){
			// A parent_id of "0" marks a top-level comment, shown as "name:text" with only the
			// name clickable.
			String line=userNickName+":"+talk;
			SpannableStringBuilder builder=new SpannableStringBuilder(line);
			builder.setSpan(new NameClick(userId), 0, userNickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.textView.setText(builder);
		}else{
			// A reply reads as "name回复repliedName:text". The second span starts after the name
			// plus the two-character connector, e.g. "Ann" and "Bo" give spans 0–3 and 5–7. When
			// the replied nickname is empty, no text is set for this row.
			CircleReplyUserEntity replyUserEntity=entity.getHuifu_user();
			String repliedNickName=replyUserEntity.getNickname();
			LogUtils.i("----length----"+(repliedNickName == null ? 0 : repliedNickName.length()));
			if(!TextUtils.isEmpty(repliedNickName)){
				String repliedUserId=replyUserEntity.getUid();
				//评论者的名称 回复 被回复者的名称 :评论的内容
				String line=userNickName+"回复"+repliedNickName+":"+talk;
				SpannableStringBuilder builder=new SpannableStringBuilder(line);
				builder.setSpan(new NameClick(userId), 0, userNickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.setSpan(new NameClick(repliedUserId), userNickName.length()+2, userNickName.length()+2+repliedNickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.textView.setText(builder);
			}
		}
		// LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
		// highlight stops the tapped span from being tinted.
		holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
		holder.textView.setHighlightColor(Color.TRANSPARENT);
		// Taps outside the name spans reach this listener, which captures the commenter id,
		// position and comment id at bind time.
		holder.textView.setOnClickListener(new ReplyClick(userId, position, id));
		return contentView;
	}
	class ViewHolder{
		private TextView textView;
	}
	
	/**
	 * Colours a user name with text_yellow, without an underline. A tap opens PersonalActivity for
	 * that user id, passed as the "uid" extra.
	 */
	public class NameClick extends ClickableSpan {

		private String user_id;
		public NameClick(String id) {
			this.user_id=id;
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(context.getResources().getColor(R.color.text_yellow));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			LogUtils.i("评论者的名称点击事件");
			Intent intent=new Intent(context, PersonalActivity.class);
			intent.putExtra("uid", user_id);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Appends one comment, shows the list view in case it was hidden, and redraws; the count text
	 * view is not changed here.
	 */
	public void addData(CircleCommentsEntity entity) {
		list.add(entity);
		listView.setVisibility(View.VISIBLE);
		notifyDataSetChanged();
	}
	
	private class ReplyClick implements View.OnClickListener{
		String userId;
		int position;
		String commentId;
		public ReplyClick(String userId,int position,String id) {
			this.userId=userId;
			this.position=position;
			this.commentId=id;
		}
		@Override
		public void onClick(View v) {
			//是自己点击。弹出具体的对话框
			if(myUserId.equals(String.valueOf(userId))){
				AlertDialog.Builder builder=new AlertDialog.Builder(context);
				builder.setItems(new String []{"复制","取消"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}else{
				// Otherwise a reply popup opens with a hint built from the commenter's nickname,
				// and setParentId gives it this comment's id as the parent.
				String hint="回复 "+list.get(position).getUser().getNickname()+":";
				EditPopupWindow window=new EditPopupWindow(context, groupId, hint, list.get(position).getUser());
				window.setParentId(commentId);
				window.setSendData(new EditPopupWindow.SendData() {
					
					@Override
					public void sendData(CircleCommentsEntity entity) {
						LogUtils.i("回复评论----");
						listView.setVisibility(View.VISIBLE);
						list.add(entity);
						textView.setText(list.size()+"");
						notifyDataSetChanged();
					}
				});
				window.show(listView);
			}
		}
	}
	
	private class DeleteConfirmClick implements DialogInterface.OnClickListener{
		private int position;
		private String commentId;
		private DeleteConfirmClick(int position,String commentId) {
			this.position=position;
			this.commentId=commentId;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
		
	}
}
