/*
 * Binds MessageMineEntity items into list rows. Each entity supplies a reply record (time and
 * text), a replying user (nickname and avatar) and its own comment text, while the name label
 * comes from the app's user info. Callers feed pages through setData and must then ask the view to
 * refresh, because setData changes the list without notifying. Rows reuse inflated views through a
 * ViewHolder kept in each view's tag.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.javabean.MessageMineEntity;
import com.dorrobex.A6971778607788.javabean.MessageMineReplyEntity;
import com.dorrobex.A6971778607788.javabean.MessageMineReplyUserEntity;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MessageMineAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Created empty in the constructor and only changed in place, so getCount reports its current
	 * size.
	 */
	private List<MessageMineEntity> list;
	public MessageMineAdapter(Context context) {
		this.context=context;
		list=new ArrayList<MessageMineEntity>();
	}
	/**
	 * A flag of 0 replaces the contents with the new page and any other flag appends it, e.g. 10
	 * held plus 10 more with flag 1 gives 20. The argument must not be null, and nothing here
	 * notifies the list view.
	 */
	public void setData(List<MessageMineEntity> list,int flag) {
		if(flag==0){
			this.list.clear();
			this.list.addAll(0, list);
		}else{
			this.list.addAll(list);
		}
	}
	@Override
	public int getCount() {
		LogUtils.i("-----adapter----"+list.size());
		return list==null&&list.size()<=0?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null&&list.size()<=0?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list==null&&list.size()<=0?0:position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		// The child views are inflated and looked up only for a fresh row; a recycled row takes
		// its holder back from the tag.
		if (contentView == null) {
			contentView=LayoutInflater.from(context).inflate(R.layout.item_message_mine, null);
			holder = new ViewHolder();
			holder.it_message_mine_icon=(ImageView) contentView.findViewById(R.id.it_message_mine_icon);
			holder.it_message_mine_time=(TextView) contentView.findViewById(R.id.it_message_mine_time);
			holder.it_message_mine_uname=(TextView) contentView.findViewById(R.id.it_message_mine_uname);
			holder.it_message_mine_reply=(TextView) contentView.findViewById(R.id.it_message_mine_reply);
			holder.it_message_mine_name=(TextView) contentView.findViewById(R.id.it_message_mine_name);
			holder.it_message_mine_comment=(TextView) contentView.findViewById(R.id.it_message_mine_comment);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		MessageMineReplyEntity huifuEntity=list.get(position).getHuifu();
		// create_time is parsed to a long and formatted by DateCounterUtils.longToString with the
		// yyyy-MM-dd HH:mm pattern. Both setText calls share this try block, so a
		// NumberFormatException or ParseException skips the time and the reply text together.
		try {
			holder.it_message_mine_time.setText(DateCounterUtils.longToString(Long.valueOf(huifuEntity.getCreate_time()), "yyyy-MM-dd HH:mm"));
			holder.it_message_mine_reply.setText(huifuEntity.getContent());
		} catch (NumberFormatException e) {e.printStackTrace();} catch (ParseException e) {e.printStackTrace();}
		MessageMineReplyUserEntity replyUserEntity=list.get(position).getUser();
		holder.it_message_mine_uname.setText(replyUserEntity.getNickname());

		// The avatar URL is a fixed image-host prefix plus the user's avatar path. It is decoded
		// at 100x100, centre-cropped and in RGB_565, and the default avatar drawable covers both
		// loading and failure.
		Picasso.with(context).load("http://img.example"+replyUserEntity.getAvatar())
											.resize(100, 100).centerCrop().config(Bitmap.Config.RGB_565).error(R.drawable.avatar_)
											.placeholder(R.drawable.avatar_).into(holder.it_message_mine_icon);

		// This is the same for every row: the username returned by RDApplication.getUserInfo, not
		// a field of the entity.
		holder.it_message_mine_name.setText(RDApplication.getUserInfo(context).getUsername());
		holder.it_message_mine_comment.setText(list.get(position).getContent());
		return contentView;
	}
	class ViewHolder {
		private ImageView it_message_mine_icon;
		private TextView it_message_mine_time,it_message_mine_uname,it_message_mine_reply,it_message_mine_name,it_message_mine_comment,it_message_mine_from;
	}
}
