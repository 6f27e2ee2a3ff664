/*
 * Binds a list of circle posts (CircleGroupsEntity) to list rows, filling each recycled row
 * through a ViewHolder with avatar, nickname, text, relative time, a photo grid, a comment list
 * and a praise counter. setData replaces or appends to the backing list, and getView rebuilds
 * every listener of a row from that list each time the row is shown. The inner click classes open
 * other activities or post to the server through the shared httpUtils and params fields. When the
 * server answers with code "200", they change the backing list and the row's views, and some then
 * call notifyDataSetChanged so the rows are bound again.
 */
package com.dorrobex.A6971778607788.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.LargeImageActivity;
import com.dorrobex.A6971778607788.activity.PersonalActivity;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.custom.EditPopupWindow;
import com.dorrobex.A6971778607788.custom.NoScrollBarGridView;
import com.dorrobex.A6971778607788.custom.NoScrollBarListView;
import com.dorrobex.A6971778607788.javabean.CircleCommentsEntity;
import com.dorrobex.A6971778607788.javabean.CircleGroupsEntity;
import com.dorrobex.A6971778607788.javabean.CirclePhotosEntity;
import com.dorrobex.A6971778607788.javabean.CircleReplyUserEntity;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.dorrobex.A6971778607788.utils.RequestParamsUtils;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 说说列表的适配器
 * 
 */
public class CircleListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, load images, show toasts and dialogs, and start activities.
	 */
	private Context context;
	/**
	 * One HttpUtils instance sends every delete, praise and unpraise request from this adapter.
	 */
	private HttpUtils httpUtils;
	/**
	 * Created once in the constructor and never reassigned; setData clears and appends to it, and
	 * DeleteConfirmClick removes from it.
	 */
	private List<CircleGroupsEntity> list;
	/**
	 * Overwritten with the comment count of each row as getView binds it, so it holds the count of
	 * the row bound most recently; AddReplyClick reads it when a comment is sent.
	 */
	private int comment_count;
	/**
	 * Reassigned from RequestParamsUtils.getParams() before each request, after which the post id
	 * is added as "cid".
	 */
	private RequestParams params;
	
	/** 当前登录用户id */
	private String uid;

	public CircleListAdapter(Context c) {
		this.context = c;
		list = new ArrayList<CircleGroupsEntity>();
		// The uid is read once here, so the delete icons compare posts against the user who was
		// logged in when the adapter was built.
		uid = RDApplication.getUserInfo(c).getUid();
		httpUtils = new HttpUtils();
		params = RequestParamsUtils.getParams();
		
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 * @param type 0 : 代表下啦  其他:代表加载更多
	 */
	public void setData(List<CircleGroupsEntity> list, int type) {
		// For example, type 0 with 10 new posts leaves exactly those 10; type 1 with 10 posts
		// after 20 existing ones gives 30. Nothing here calls notifyDataSetChanged, so the list
		// shows the change only once the caller does.
		if (type == 0) {
			this.list.clear();
			this.list.addAll(0, list);
		} else {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return list == null && list.size() <= 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null && list.size() <= 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position itself, so ids move when setData or a delete shifts the
		// entries.
		return list == null && list.size() <= 0 ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its views looked up only once; recycled rows reuse the
		// ViewHolder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_loop, null);
			viewHolder = new ViewHolder();
			viewHolder.findView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CircleGroupsEntity groupsEntity = (CircleGroupsEntity) getItem(position);
		final String id = groupsEntity.getId();
		// 显示用户头像
		String avatar = groupsEntity.getUser().getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			// The avatar path goes through EmojParseUtils.parseAvatar and is decoded at 100x100
			// with RGB_565, which uses two bytes per pixel instead of four. The same drawable
			// serves as placeholder and as error image.
			Picasso.with(context).load(EmojParseUtils.parseAvatar(avatar)).resize(100, 100).centerCrop().config(Bitmap.Config.RGB_565)
					.error(R.drawable.avatar_).placeholder(R.drawable.avatar_)
					.into(viewHolder.new_item_loop_user_img);
		} else {
			// Setting the default explicitly matters for recycled rows, which would otherwise keep
			// the previous post's avatar.
			viewHolder.new_item_loop_user_img.setImageResource(R.drawable.avatar_);
		}
		// 头像点击监听
		viewHolder.new_item_loop_user_img.setOnClickListener(new HeadImageClick(groupsEntity));
		// 显示用户昵称
		String userNickName = groupsEntity.getUser().getNickname();
		if (!TextUtils.isEmpty(userNickName)) {
			viewHolder.new_item_loop_user_name.setText(userNickName);
		}
		// 显示说说内容
		viewHolder.new_item_loop_content.setText(groupsEntity.getTitle());
		// 说说内容长按监听
		viewHolder.new_item_loop_content.setOnLongClickListener(new ContentClick());
		// 显示多图
		final List<CirclePhotosEntity> photoList = groupsEntity
				.getImages_ids();
		
		// A focusable child inside a ListView row keeps the row from receiving item clicks, so the
		// grid is made non-focusable.
		viewHolder.new_item_loop_grid_view.setFocusable(false);
		if (photoList != null && photoList.size() > 0) {
			// The container and the grid are shown and hidden together so that a recycled row
			// never keeps a previous post's photos.
			viewHolder.new_item_layout_imgs.setVisibility(View.VISIBLE);
			viewHolder.new_item_loop_grid_view.setVisibility(View.VISIBLE);
			initLoopImage(viewHolder.new_item_loop_grid_view, photoList);
		} else {
			viewHolder.new_item_loop_grid_view.setVisibility(View.GONE);
			viewHolder.new_item_layout_imgs.setVisibility(View.GONE);
		}
		
		// 是否显示删除图标，先过滤登录用户的uid是否跟说说的uid相同
		String userId = groupsEntity.getUid();
		System.out.println("----userId----" + userId);
		// 如果相同 就显示删除图标，否则就不显示
		if (uid.equals(String.valueOf(userId))) {
			viewHolder.new_item_loop_delete.setVisibility(View.VISIBLE);
			// 删除说说按钮点击监听
			viewHolder.new_item_loop_delete.setOnClickListener(new DeleteClick(id, position));
		} else {
			viewHolder.new_item_loop_delete.setVisibility(View.GONE);
		}
		
		// 转换时间 显示发表说说时间到当前时间的时间差
		String long_time = groupsEntity.getCreate_time();
		if (!TextUtils.isEmpty(long_time)) {
			try {
				// create_time is parsed as a long and formatted as "yyyy-MM-dd HH:mm:ss", and
				// twoDateDistance turns that into the distance text. A non-numeric value or a
				// parse failure only prints the stack trace and leaves the time view unchanged.
				String time = DateCounterUtils.twoDateDistance(DateCounterUtils.longToString(Long.valueOf(long_time), "yyyy-MM-dd HH:mm:ss"));
				LogUtils.i("----time---" + time);
				viewHolder.new_item_loop_time.setText(time);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// 回复列表显示
		if (groupsEntity.getComment() == null) {
			// A missing comment list is replaced by an empty one stored back on the entity, so the
			// count below and the reply adapter see the same list instance.
			groupsEntity.setComment(new ArrayList<CircleCommentsEntity>());
		}
		List<CircleCommentsEntity> comments = groupsEntity.getComment();
		viewHolder.new_item_loop_message_text.setText(comments.size()+"");
		// comment_count is set for every row bound, so its value depends on which row getView
		// handled last.
		comment_count = comments.size();		
		// 是否显示回复列表
		if (comments != null && comments.size() > 0) {
			// 如果有评论，就显示回复列表和分割线，没有的话，就隐藏回复列表
			viewHolder.new_item_loop_list_reply.setVisibility(View.VISIBLE);
			viewHolder.new_item_loop_layout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.new_item_loop_list_reply.setVisibility(View.GONE);
		}
		// 回复列表适配器
		final NewLoopReplyAdapter adapter = new NewLoopReplyAdapter(context, comments, id, viewHolder.new_item_loop_list_reply, viewHolder.new_item_loop_message_text);
		viewHolder.new_item_loop_list_reply.setAdapter(adapter);
		viewHolder.new_item_loop_list_reply.setFocusable(false);
		// 添加回复点击监听
		viewHolder.new_item_loop_message.setOnClickListener(new AddReplyClick(id, position, viewHolder.new_item_loop_list_reply, viewHolder.new_item_loop_message_text, adapter));
		// zan must be an integer string; its value seeds the listener's own count, which the
		// praise requests then move up or down.
		int praise_count = Integer.parseInt(groupsEntity.getZan());
		String is_praise = groupsEntity.getIs_praise();
		// 显示点赞数量
		viewHolder.new_item_loop_zan_text.setText(praise_count + "");

		// "1" marks the praise icon selected and "0" clears it. PraiseClick reads this selected
		// state to choose between praising and unpraising.
		if(is_praise.equals("1")){
			viewHolder.new_item_loop_zan.setSelected(true);
		}else if(is_praise.equals("0")){
			viewHolder.new_item_loop_zan.setSelected(false);
		}
		viewHolder.new_item_loop_zan.setOnClickListener(new PraiseClick(id, position, praise_count, viewHolder.new_item_loop_zan, viewHolder.new_item_loop_zan_text));
		
		return convertView;
	}

	/**
	 * 根据图片数量设置列数，并计算GridView的宽度
	 * 
	 * @param gridView
	 * @param list
	 * @return GridView的宽度，图片数量不在1到9之间时为0
	 */
	private int calculateGridViewWidth(GridView gridView, List<CirclePhotosEntity> list) {
		// Example with RDApplication.width 1080: w is 270. One photo gives 1 column and 540, two
		// or four give 2 columns and 540, and three or five to nine give 3 columns and 810. Any
		// other count returns 0 and leaves the column count as it was.
		int w = RDApplication.width / 4;
		switch (list.size()) {
		case 1:
			gridView.setNumColumns(1);
			return w *2;
		case 2:
		case 4:
			gridView.setNumColumns(2);
			return w * 2;
		case 3:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			gridView.setNumColumns(3);
			return w * 3;
		}
		return 0;
	}

	/**
	 * 加载 Gridview的图片
	 * 
	 * @param gridView
	 * @param list
	 */
	private void initLoopImage(GridView gridView, final List<CirclePhotosEntity> list) {
		int w = calculateGridViewWidth(gridView, list);
		// The grid's parent is taken to be a RelativeLayout. The width comes from the photo count
		// and the height wraps the rows.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		NewLoopGridAdapter adapter = new NewLoopGridAdapter(context, list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The whole photo list and the tapped index are passed on, so the large-image
				// screen can page through every photo of the post.
				skipLargeImage(list, position);
			}
			
		});
	}
	
	
	/**
	 * Extras: "index" is the tapped position, "total" is the photo count, and "imgs" holds each
	 * photo path in grid order. For example, tapping the third of five photos sends index 2 and
	 * total 5.
	 */
	private void skipLargeImage(List<CirclePhotosEntity> list, int position){
		Intent intent = new Intent(context, LargeImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", position);
		bundle.putInt("total", list.size());
		ArrayList<String> listUrl = new ArrayList<String>();
		for(CirclePhotosEntity entity : list){
			listUrl.add(entity.getPath());
		}
		bundle.putStringArrayList("imgs", listUrl);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 显示单张图片
	 * 
	 * @param singleImageView
	 * @param entity
	 */
	private void showSingleImage(ImageView singleImageView,
			CirclePhotosEntity entity) {
		Picasso.with(context).load("http://image.circle.example" + entity.getPath()).error(R.drawable.avatar_)
				.placeholder(R.drawable.avatar_).into(singleImageView);
	}

	/***
	 * 添加评论监听
	 * 
	 *
	 */
	private class AddReplyClick implements View.OnClickListener {

		/**
		 * Each bind creates a new listener that captures that row's post id, reply list, count
		 * view and reply adapter.
		 */
		private String groupId;
		private int position;
		private ListView listView;
		private EditPopupWindow editPopupWindow;
		private TextView textView;
		private NewLoopReplyAdapter adapter;

		public AddReplyClick(String groupId, int position, ListView listView,
				TextView textView, NewLoopReplyAdapter adapter) {
			this.groupId = groupId;
			this.position = position;
			this.listView = listView;
			this.textView = textView;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			LogUtils.i("--groupId--" + groupId + "--position--" + position);
			// The popup is built on the first click and reused on later clicks of the same
			// listener, with the post id and an empty reply-to user.
			if (editPopupWindow == null) {
				editPopupWindow = new EditPopupWindow(context, groupId, "", new CircleReplyUserEntity("", ""));
			}
			// 触发添加的回复数据，并添加到列表中
			editPopupWindow.setParentId("0");
			editPopupWindow.setSendData(new EditPopupWindow.SendData() {
				
				@Override
				public void sendData(CircleCommentsEntity commentsEntity) {
					// 数据直接添加到列表
					LogUtils.i("直接评论----");
					listView.setVisibility(View.VISIBLE);
					adapter.addData(commentsEntity);
					// The count shown is comment_count plus one. For example, if the row bound
					// last had 3 comments, the text becomes "4".
					textView.setText((comment_count + 1) + "");
					// Rebinding the rows makes getView recompute each count text from the entity's
					// comment list.
					notifyDataSetChanged();
				}
				
			});
			// The popup is shown using the reply list as its anchor.
			editPopupWindow.show(listView);
		}

	}

	/**
	 * 头像点击监听
	 * 
	 * 
	 */
	private class HeadImageClick implements View.OnClickListener {

		private CircleGroupsEntity entity;

		public HeadImageClick(CircleGroupsEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// 跳转到个人中心页面
			Intent intent = new Intent(context, PersonalActivity.class);
			// The author uid of the post is passed as the "uid" extra to PersonalActivity.
			intent.putExtra("uid", entity.getUid());
			context.startActivity(intent);
		}

	}

	/**
	 * 内容长按监听
	 * 
	 * 
	 */
	private class ContentClick implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			new AlertDialog.Builder(context).setItems(new String[] {"复制", "取消" }, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).show();
			// Returning false reports the long click as unhandled.
			return false;
		}
		
	}

	/**
	 * 删除点击监听
	 * 
	 * 
	 */
	private class DeleteClick implements View.OnClickListener {

		private String groupId;
		private int position;

		public DeleteClick(String groupId, int position) {
			this.groupId = groupId;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only the positive button sends a delete request; the negative button just dismisses
			// the dialog.
			new AlertDialog.Builder(context).setMessage("是否删除")
			.setPositiveButton(android.R.string.ok, new DeleteConfirmClick(groupId, position))
			.setNegativeButton(android.R.string.cancel, null).show();
		}

	}
	
	/** 删除确认监听 */
	private class DeleteConfirmClick implements DialogInterface.OnClickListener {
		private String groupId;
		private int position;
		/**
		 * Holds the post id and the row position captured when the row was bound.
		 */
		private DeleteConfirmClick(String groupId, int position) {
			this.groupId = groupId;
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 在这里调用删除接口
			params = RequestParamsUtils.getParams();
			params.addBodyParameter("cid", groupId);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.circle.example/api/rejv/DelCircleFriends", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// Only a "code" of "200" counts as success. A body that is not JSON, or
						// that lacks "code", only prints the stack trace and shows no toast.
						JSONObject json = new JSONObject(responseInfo.result);
						String code = json.getString("code");
						if ("200".equals(code)) {
							ToastUtils.showToast(context, "删除成功");
							// 所谓的删除就是在list中移除  然后回调notifyDataSetChanged方法
							list.remove(position);
							// The entry at the position captured at bind time is removed, and
							// notifying makes every visible row bind again with shifted positions.
							notifyDataSetChanged();
						} else {
							ToastUtils.showToast(context, "删除失败，请稍后再试。。。");
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtils.showToast(context, "删除失败，请稍后再试。。。");
				}
			});
		}
		
	}

	/**
	 * 点赞 点击监听
	 * 
	 * 
	 */
	private class PraiseClick implements View.OnClickListener {

		/**
		 * praise_count is this listener's own copy, taken from the entity's zan at bind time.
		 */
		private String groupId;
		private int position;
		/**
		 * After each successful request it is written back to zan, so the next bind starts from
		 * the updated number.
		 */
		private int praise_count;
		private ImageView imageView;
		private TextView textView;

		public PraiseClick(String groupId, int position, int praise_count,
				ImageView imageView, TextView textView) {
			this.groupId = groupId;
			this.position = position;
			this.praise_count = praise_count;
			this.imageView = imageView;
			this.textView = textView;
		}

		@Override
		public void onClick(View v) {
			// The icon's selected state picks the request: a selected icon sends NoDig, and an
			// unselected one sends AddDig.
			if (imageView.isSelected()) {
				// 取消点赞的接口调用
				params = RequestParamsUtils.getParams();
				params.addBodyParameter("cid", groupId);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.circle.example/api/rejv/NoDig", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String code = json.getString("code");
							if ("200".equals(code)) {
								imageView.setSelected(false);
								ToastUtils.showToast(context, "取消成功");
								// 把点赞的数量-1
								praise_count--;
								// For example, a zan of "5" becomes "4" here, and the entity's
								// is_praise is set to "0", so a later bind shows the icon
								// unselected.
								textView.setText(praise_count + "");
								// 更新列表中的赞数量
								list.get(position).setZan(praise_count + "");
								// 设置列表中的是否点赞为0
								list.get(position).setIs_praise("0");
							} else {
								ToastUtils.showToast(context, "取消失败，请稍后再试。。。");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToast(context, "取消失败，请稍后再试。。。");
					}
				});
				
			} else {
				// 点赞接口调用
				params = RequestParamsUtils.getParams();
				params.addBodyParameter("cid", groupId + "");
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://new.circle.example/api/rejv/AddDig", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String code = json.getString("code");
							if ("200".equals(code)) {
								imageView.setSelected(true);
								ToastUtils.showToast(context, "点赞成功");
								// 把点赞的数量+1
								praise_count++;
								// For example, a zan of "5" becomes "6", and is_praise becomes
								// "1", so a later bind shows the icon selected and a second tap
								// sends NoDig.
								textView.setText(praise_count + "");
								// 更新列表中的赞数量
								list.get(position).setZan(praise_count + "");
								// 设置列表中的是否点赞为1
								list.get(position).setIs_praise("1");
							} else {
								ToastUtils.showToast(context, "点赞失败，请稍后再试。。。");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToast(context, "点赞失败，请稍后再试。。。");
					}
				});
			}
		}
	}

	/** viewholder */
	class ViewHolder {
		private CircleImageView new_item_loop_user_img;
		private ImageView new_item_loop_delete;
		private ImageView new_item_loop_zan;
		private ImageView new_item_loop_message;
		private TextView new_item_loop_user_name;
		private TextView new_item_loop_content;
		private TextView new_item_loop_time;
		private TextView new_item_loop_zan_text;
		private TextView new_item_loop_message_text;
		private NoScrollBarGridView new_item_loop_grid_view;
		private NoScrollBarListView new_item_loop_list_reply;
		private ImageView new_item_loop_single_img;
		private RelativeLayout new_item_layout_imgs;
		private LinearLayout new_item_loop_layout;

		/**
		 * Looks up the row's views once per inflated row. getView then reaches them through these
		 * fields on recycled rows without calling findViewById again.
		 */
		public void findView(View v) {
			this.new_item_loop_user_img = (CircleImageView) v.findViewById(R.id.new_item_loop_user_img);
			this.new_item_loop_delete = (ImageView) v.findViewById(R.id.new_item_loop_delete);
			this.new_item_loop_zan = (ImageView) v.findViewById(R.id.new_item_loop_zan);
			this.new_item_loop_message = (ImageView) v.findViewById(R.id.new_item_loop_message);
			this.new_item_loop_user_name = (TextView) v.findViewById(R.id.new_item_loop_user_name);
			this.new_item_loop_content = (TextView) v.findViewById(R.id.new_item_loop_content);
			this.new_item_loop_time = (TextView) v.findViewById(R.id.new_item_loop_time);
			this.new_item_loop_zan_text = (TextView) v.findViewById(R.id.new_item_loop_zan_text);
			this.new_item_loop_message_text = (TextView) v.findViewById(R.id.new_item_loop_message_text);
			this.new_item_loop_grid_view = (NoScrollBarGridView) v.findViewById(R.id.new_item_loop_grid_view);
			this.new_item_loop_list_reply = (NoScrollBarListView) v.findViewById(R.id.new_item_loop_list_reply);
			this.new_item_layout_imgs = (RelativeLayout) v.findViewById(R.id.new_item_layout_imgs);
			this.new_item_loop_layout = (LinearLayout) v.findViewById(R.id.new_item_loop_layout);
		}
	}
}
