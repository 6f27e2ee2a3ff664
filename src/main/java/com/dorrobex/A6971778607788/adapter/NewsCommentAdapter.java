/*
 * Binds a list of comment entities to rows of item_video_comment. Each row shows the author's
 * nickname and the content in one of three forms: a single emoji image, text mixed with inline
 * emoji built through Html.fromHtml, or plain text. It also shows the time, the like state and
 * count, and the avatar loaded with Picasso. Tapping the like icon posts the comment id, and
 * AddDiggCallBack writes the result into both the row's views and the entity, so later binds keep
 * it. Tapping the avatar opens PersonalActivity for the comment's author.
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
import com.dorrobex.A6971778607788.javabean.NewsCommentEntity;
import com.dorrobex.A6971778607788.javabean.StarUserInfo;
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

public class NewsCommentAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read resources, load images, show toasts and start PersonalActivity.
	 */
	private Context context;
	/**
	 * Owned by the adapter and never reassigned; setData copies the caller's items into it instead
	 * of keeping the caller's list.
	 */
	private List<NewsCommentEntity> list;

	public NewsCommentAdapter(Context context) {
		super();
		this.context = context;
		this.list = new ArrayList<NewsCommentEntity>();
	}

	/**
	 * position acts as a page index: 0 replaces the contents, any other value appends. For
	 * example, setData(tenItems, 0) leaves 10 rows, and a following setData(tenMore, 1) leaves 20;
	 * notifyDataSetChanged then makes the list view redraw in both cases.
	 */
	public void setData(List<NewsCommentEntity> list, int position) {
		if (position == 0) {
			this.list.clear();
			this.list.addAll(0, list);
		} else {
			this.list.addAll(list);
		}
		this.notifyDataSetChanged();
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
		return list == null && list.size() <= 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are set on every bind, not only at inflation, so that a recycled row acts on
		// the comment now bound to it and not on the one it showed before.
		final ViewHolder holder;
		final NewsCommentEntity entity;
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
		entity = list.get(position);
		// Each entity needs a non-null user info and content, since both are dereferenced here
		// without checks.
		final	StarUserInfo userinfo = entity.getUserinfo();
		holder.it_video_comment_uname.setText(userinfo.getNickname());
		String content = entity.getContent();
		// Content ending in ".png" or starting with "/:" counts as one whole emoji, resolved by
		// EmojParseUtils.parseEmoj. Each branch sets both views' visibility because a recycled row
		// may still be in the other state.
		if (content.endsWith(".png") || content.startsWith("/:")) {
			holder.it_video_comment_text.setVisibility(View.GONE);
			holder.it_video_comment_img.setVisibility(View.VISIBLE);
			holder.it_video_comment_img.setImageResource(EmojParseUtils.parseEmoj(content));
		} else {
			holder.it_video_comment_text.setVisibility(View.VISIBLE);
			holder.it_video_comment_img.setVisibility(View.GONE);
			if (content.contains("/:")) {
				// 含有表情的字符串
				String[] strings = content.split("/:");
				// For example, "hi/:12/:ok" splits into ["hi","12","ok"] and builds
				// "<font>hi</font><img src=12><font>ok</font>".
				String text="";
				// Every piece is kept in order: an all-digit piece becomes an emoji image, any other
				// piece text, so the text around and between emoji all shows.
				for (int i = 0; i < strings.length; i++) {
					//判断是否是表情路径，否则是表情前面打字符串
				 	if (isNumber(strings[i])) {
						text+="<img src="+strings[i]+">";
					}else {
						// The text is HTML-escaped because it goes through Html.fromHtml.
						text+="<font>"+TextUtils.htmlEncode(strings[i])+"</font>";
					}
				}
				// fromHtml calls the ImageGetter once for each img tag and passes its src, here
				// the digit string, which EmojParseUtils.getResourceId maps to a drawable.
				CharSequence charSequence = Html.fromHtml(text, new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable =context.getResources().getDrawable(EmojParseUtils.getResourceId(source));
						// The bounds must be set: a drawable with empty bounds takes no space in
						// the span and does not show.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						return drawable;
					}
				}, null);
				holder.it_video_comment_text.setText(charSequence);
				// Lets any link spans in the parsed text respond to taps.
				holder.it_video_comment_text.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				// Text with no "/:" marker is shown as it is, without HTML parsing.
				holder.it_video_comment_text.setText(content);
			}
		}
		holder.it_video_comment_time.setText(entity.getTimeago());
		// The status must be non-null; any value other than "0" shows the icon as selected.
		if (entity.getCommentDiggStatus().equals("0")) {
			//0代表没有点赞
			holder.it_video_comment_zan_img.setSelected(false);
		} else {
			holder.it_video_comment_zan_img.setSelected(true);
		}
		holder.it_video_comment_zan.setText(entity.getDigg());
		// 隐藏回复数
		holder.it_video_comment_reply.setVisibility(View.GONE);

		// An empty avatar sets the default image directly, so a recycled row does not keep the
		// previous user's picture. Otherwise Picasso shows the default while loading and on error,
		// and decodes at 100x100 in RGB_565, which uses half the bytes per pixel of ARGB_8888.
		String avatar = userinfo.getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			Picasso.with(context).load(EmojParseUtils.parseAvatar(avatar)).error(R.drawable.avatar_)
					.placeholder(R.drawable.avatar_).resize(100, 100).centerCrop().config(Bitmap.Config.RGB_565)
					.into(holder.it_video_comment_icon);
		} else {
			holder.it_video_comment_icon.setImageResource(R.drawable.avatar_);
		}
		// Each tap posts this comment's id with model "pinglun" and hands AddDiggCallBack this
		// row's icon, count view and entity to update when the reply comes. Nothing here stops a
		// tap on an icon that is already selected.
		holder.it_video_comment_zan_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = RequestParamsUtils.getParams();
				params.addBodyParameter("model", "pinglun");
				// 评论id
				params.addBodyParameter("pid", entity.getId());
				LogUtils.i("--pid--"+entity.getId());
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/Api/Digg/CommentDigg", params,
						new AddDiggCallBack(holder.it_video_comment_zan_img, holder.it_video_comment_zan, entity));
			}
		});
		//头像跳转个人中心
		holder.it_video_comment_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转个人中心
					Intent intent = new Intent(context,PersonalActivity.class);
					intent.putExtra("uid", userinfo.getUid());
					context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/*
	 * 判断字符串是否只由数字组成
	 */
	public boolean isNumber(String string){
		// matches() needs the whole string to match, so only all-digit strings pass, and because
		// of * the empty string passes too: "12" is true, "1a" is false.
		Pattern pattern=Pattern.compile("^[0-9]*");
		return pattern.matcher(string).matches();
	}
	
	
	/**
	 * Handles the like response. A code of "200" marks the icon selected and shows the server's
	 * "data" value as the count, and keeps both in the entity for the next bind; any other code
	 * only shows the message.
	 */
	private class AddDiggCallBack extends RequestCallBack<String>{
		/**
		 * The views and entity of the tapped row, captured when the request starts.
		 */
		private ImageView imageView;
		private TextView textView;
		private NewsCommentEntity entity;
		
		public AddDiggCallBack(ImageView imageView, TextView textView, NewsCommentEntity entity) {
			super();
			this.imageView = imageView;
			this.textView = textView;
			this.entity = entity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("---addDigg--->"+responseInfo.result);
			
			try {
				// The reply must be a JSON object with string fields "code" and "message"; bad
				// JSON or a missing key throws JSONException, which is printed and leaves the row
				// unchanged.
				JSONObject json = new JSONObject(responseInfo.result);
				if (json != null) {
					String code = json.getString("code");
					if (code.equals("200")) {
						ToastUtils.showToast(context, json.getString("message"));
						imageView.setSelected(true);
						textView.setText(json.getString("data"));
						entity.setCommentDiggStatus("1");
						entity.setDigg(json.getString("data"));
					}else {
						ToastUtils.showToast(context, json.getString("message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Any transport failure shows the same busy message and leaves the row unchanged.
			ToastUtils.showToast(context, "服务器正忙，请稍后再试。。。");
		}
	}
	
	/**
	 * Reverse of AddDiggCallBack: on code "200" it deselects the icon and lowers the shown count
	 * by one, and it leaves the entity as it is.
	 */
	private class CancelDiggCallBack extends RequestCallBack<String>{
		private ImageView imageView;
		private TextView textView;
		private NewsCommentEntity entity;
		
		public CancelDiggCallBack(ImageView imageView, TextView textView, NewsCommentEntity entity) {
			super();
			this.imageView = imageView;
			this.textView = textView;
			this.entity = entity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			
			LogUtils.i("---cancelDigg--->"+responseInfo.result);
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				if (json != null) {
					String code = json.getString("code");
					if (code.equals("200")) {
						ToastUtils.showToast(context, json.getString("message"));
						imageView.setSelected(false);
						//点赞-1
						textView.setText((Integer.parseInt(textView.getText().toString()) - 1) + "");
					}else {
						ToastUtils.showToast(context, json.getString("message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			ToastUtils.showToast(context, "服务器正忙，请稍后再试。。。");
		}
	}
	
	
	

	/**
	 * Keeps a row's child views, found once at inflation and stored in the row's tag, so later
	 * binds skip findViewById.
	 */
	class ViewHolder {
		private CircleImageView it_video_comment_icon;
		private TextView it_video_comment_uname;
		private TextView it_video_comment_text;
		private ImageView it_video_comment_img;
		private ImageView it_video_comment_zan_img;
		private TextView it_video_comment_time;
		private TextView it_video_comment_zan;
		private TextView it_video_comment_reply;
	}

}
