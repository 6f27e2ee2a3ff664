/*
 * Binds a video's comments to list rows and lets the user like or unlike each comment from its
 * row. setData fills the shared list, and getView reads it by position to show the nickname, the
 * text or emoji, the time, the like count and the avatar. A tap on the like icon posts to the add
 * or cancel endpoint, chosen by the icon's selected state. The matching callback then updates the
 * icon, the count text and the entity, so a later rebind shows the same state. A tap on the avatar
 * opens PersonalActivity for that comment's user id.
 */
package com.dorrobex.A6971778607788.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.PersonalActivity;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.javabean.VideoCommentEntity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayCommentAdapter extends BaseAdapter {
	private Context context;
	private List<VideoCommentEntity> list;

	public VideoPlayCommentAdapter(Context ct) {
		context = ct;
		// The list is created here and only cleared or added to afterwards, so the other methods
		// can read it without creating it.
		list = new ArrayList<VideoCommentEntity>();

	}

	/**
	 * A type of 0 replaces the current rows with the given list, as for a first page or a refresh.
	 * Any other value appends the list after the existing rows, as for loading more.
	 */
	public void setData(List<VideoCommentEntity> videoCommentEntitys, int type) {
		// Rows change only in the backing list; the caller must call notifyDataSetChanged
		// afterwards for the ListView to redraw.
		if (type == 0) {
			list.clear();
			list.addAll(0, videoCommentEntitys);
		} else {
			list.addAll(videoCommentEntitys);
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
		// The id is the row position in every case.
		return list == null && list.size() <= 0 ? position : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; its child views are looked
		// up once and kept in a ViewHolder tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_comment, null);
			holder = new ViewHolder();
			holder.it_video_comment_icon = (CircleImageView) convertView.findViewById(R.id.it_video_comment_icon);
			holder.it_video_comment_uname = (TextView) convertView.findViewById(R.id.it_video_comment_uname);
			holder.it_video_comment_text = (TextView) convertView.findViewById(R.id.it_video_comment_text);
			holder.it_video_comment_img = (ImageView) convertView.findViewById(R.id.it_video_comment_img);
			holder.it_video_comment_zan_img = (ImageView) convertView.findViewById(R.id.it_video_comment_zan_img);
			holder.it_video_comment_time = (TextView) convertView.findViewById(R.id.it_video_comment_time);
			holder.it_video_comment_zan = (TextView) convertView.findViewById(R.id.it_video_comment_zan);
			holder.it_video_comment_reply = (TextView) convertView.findViewById(R.id.it_video_comment_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Held final so the click listeners and like callbacks below act on this row's entity.
		final VideoCommentEntity entity = list.get(position);
		holder.it_video_comment_uname.setText(entity.getNickname());
		String content = entity.getContent();
		// Content ending in ".png" or starting with "/:" is treated as a single emoji and shown
		// only as an image, with the text view hidden.
		if (content.endsWith(".png") || content.startsWith("/:")) {
			holder.it_video_comment_text.setVisibility(View.GONE);
			holder.it_video_comment_img.setVisibility(View.VISIBLE);
			holder.it_video_comment_img.setImageResource(EmojParseUtils.parseEmoj(content));
		} else {
			holder.it_video_comment_text.setVisibility(View.VISIBLE);
			holder.it_video_comment_img.setVisibility(View.GONE);
			// Mixed text and emoji: after splitting on "/:", the last all-digit piece becomes the
			// emoji key and the last other piece becomes the text. For example "hello/:12" gives
			// fo "hello" and src "12", producing "<font>hello</font><img src=12>".
			if (content.contains("/:")) {
				String[] temp = content.split("/:");
				String src = null;
				String fo = null;
				for (int i = 0; i < temp.length; i++) {
					if (isNumber(temp[i])) {
						src = temp[i];
					} else {
						fo = temp[i];
					}
				}
				String text = "<font>" + TextUtils.htmlEncode(String.valueOf(fo)) + "</font>" + "<img src=" + src + ">";
				// Html calls this getter for each img tag with its src value, which is mapped to a
				// drawable resource.
				CharSequence charSequence = Html.fromHtml(text, new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable = context.getResources().getDrawable(EmojParseUtils.getResourceId(source));
						// Html image spans draw at the drawable's bounds, so the bounds are set to
						// its intrinsic size, or the emoji would take no space.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						return drawable;
					}
				}, null);
				holder.it_video_comment_text.setText(charSequence);
				holder.it_video_comment_text.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				holder.it_video_comment_text.setText(content);
			}
		}
		holder.it_video_comment_time.setText(entity.getCreate_date());
		holder.it_video_comment_zan.setText(entity.getDigg());
		// The icon's selected state mirrors is_digg "1" and also decides later whether a tap adds
		// or cancels the like.
		holder.it_video_comment_zan_img.setSelected("1".equals(entity.getIs_digg()));
		holder.it_video_comment_reply.setVisibility(View.GONE);
		String avatar = entity.getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			// Avatars are scaled and cropped to 100x100 and decoded as RGB_565, two bytes per
			// pixel, with the default avatar used while loading and on error.
			Picasso.with(context).load(EmojParseUtils.parseAvatar(avatar)).error(R.drawable.avatar_).placeholder(R.drawable.avatar_).resize(100, 100).centerCrop().config(Bitmap.Config.RGB_565).into(holder.it_video_comment_icon);
		} else {
			holder.it_video_comment_icon.setImageResource(R.drawable.avatar_);
		}

		// Listeners are set again on every bind, so a recycled row acts on the entity it currently
		// shows.
		holder.it_video_comment_zan_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = RequestParamsUtils.getParams();
				params.addBodyParameter("model", "评论");
				params.addBodyParameter("id", entity.getId());
				if (holder.it_video_comment_zan_img.isSelected()) {
					// 取消点赞
					httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/digg/NoDig", params, new CancelDiggCallBack(holder.it_video_comment_zan_img, holder.it_video_comment_zan, entity));
				} else {
					// 点赞
					httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/digg/AddDig", params, new AddDiggCallBack(holder.it_video_comment_zan_img, holder.it_video_comment_zan, entity));
				}
			}
		});
		holder.it_video_comment_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonalActivity.class);
				intent.putExtra("uid", entity.getUid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Returns true when the whole string matches the digit pattern; used to tell emoji keys from
	 * text pieces.
	 */
	public boolean isNumber(String s) {
		Pattern pattern = Pattern.compile("^[0-9]*");
		return pattern.matcher(s).matches();
	}

	/**
	 * 点赞
	 */
	private class AddDiggCallBack extends RequestCallBack<String> {

		/**
		 * The row's like icon and count views, and the entity whose is_digg and digg values are
		 * kept in step with them.
		 */
		private ImageView imageView;
		private TextView textView;
		private VideoCommentEntity entity;

		public AddDiggCallBack(ImageView imageView, TextView textView, VideoCommentEntity entity) {
			this.imageView = imageView;
			this.textView = textView;
			this.entity = entity;
		}

		/**
		 * On code "200" the icon is marked selected. The count shown is the entity's digg value
		 * plus one, for example "5" becomes "6". The on-screen text is not used for this. The
		 * entity keeps the liked state and the new count for the next bind. The server message
		 * is shown as a toast whether or not the request succeeded.
		 */
		@Override
		public void onSuccess(ResponseInfo<String> response) {
			LogUtils.i("---addDigg--->" + response.result);
			try {
				JSONObject jsonObject = new JSONObject(response.result);
				if (jsonObject != null) {
					// The code is compared as a string; any other code only shows the server's
					// message and leaves the icon and count unchanged.
					if (jsonObject.getString("code").equals("200")) {
						ToastUtils.showToast(context, jsonObject.getString("message"));
						imageView.setSelected(true);
						textView.setText("" + (Integer.parseInt(entity.getDigg()) + 1));
						entity.setIs_digg("1");
						// The stored count is taken from the text just set, so the entity and the
						// display hold the same value.
						entity.setDigg(textView.getText().toString());
					} else {
						ToastUtils.showToast(context, jsonObject.getString("message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// On a network failure only a toast is shown; the icon, the count and the entity stay
			// as they were.
			ToastUtils.showToast(context, "服务器正忙，请稍后再试。。。");
		}
	}

	/**
	 * 取消点赞
	 */
	private class CancelDiggCallBack extends RequestCallBack<String> {

		private ImageView imageView;
		private TextView textView;
		private VideoCommentEntity entity;

		public CancelDiggCallBack(ImageView imageView, TextView textView, VideoCommentEntity entity) {
			this.imageView = imageView;
			this.textView = textView;
			this.entity = entity;
		}

		/**
		 * On code "200" the icon is cleared and the count currently shown is lowered by one, for
		 * example "6" becomes "5". The entity's stored value is not used for this; the entity
		 * then keeps the cleared state and the new count for the next bind.
		 */
		@Override
		public void onSuccess(ResponseInfo<String> response) {
			LogUtils.i("---cancelDigg--->" + response.result);
			try {
				JSONObject jsonObject = new JSONObject(response.result);
				if (jsonObject != null) {
					if (jsonObject.getString("code").equals("200")) {
						ToastUtils.showToast(context, jsonObject.getString("message"));
						imageView.setSelected(false);
						// The shown count is parsed as an int; for example "1" becomes "0".
						textView.setText("" + (Integer.parseInt(textView.getText().toString()) - 1));
						entity.setIs_digg("0");
						entity.setDigg(textView.getText().toString());
					} else {
						ToastUtils.showToast(context, jsonObject.getString("message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// On a network failure only a toast is shown; the like state stays as it was.
			ToastUtils.showToast(context, "服务器正忙，请稍后再试。。。");
		}
	}

	/**
	 * Caches a row's child views so findViewById runs only once for each inflated row.
	 */
	class ViewHolder {
		private CircleImageView it_video_comment_icon;
		private TextView it_video_comment_uname, it_video_comment_text, it_video_comment_time, it_video_comment_zan, it_video_comment_reply;
		private ImageView it_video_comment_img, it_video_comment_zan_img;
	}
}
