/*
 * Shows the detail page of one activity fetched by id, and lets the user join it or open profiles.
 * onCreate reads the activity id and an already-raised "counts" amount from the Intent, then POSTs
 * the id to the server. On a "200" reply the JSON data is parsed into entity, whose type drives
 * initView (button image, progress row) and setData2View (texts, dates, images, participant list).
 * The fields entity, type, end, join and adapter are set only by that callback, and onClick and
 * sendData2Server read them. A successful join appends a locally built ActivityJoin to the shared
 * join list and refreshes the adapter.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.custom.CircleImageView;
import com.dorrobex.A6971778607788.custom.CustomProgressDialog;
import com.dorrobex.A6971778607788.custom.NoScrollBarListView;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.ActivityContentEntity;
import com.dorrobex.A6971778607788.javabean.ActivityJoin;
import com.dorrobex.A6971778607788.javabean.StarUserInfo;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.DateCounterUtils;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.dorrobex.A6971778607788.utils.FjsonUtil;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.rl_support_cover)
	private ImageView rl_support_cover;
	@ViewInject(R.id.iv_endorsement_wyjy)
	private ImageView iv_endorsement_wyjy;
	@ViewInject(R.id.iv_endorsement_touxiang)
	private CircleImageView iv_endorsement_touxiang;

	@ViewInject(R.id.tv_support_zhichirenshu)
	private TextView tv_support_zhichirenshu;
	@ViewInject(R.id.tv_support_title)
	private TextView tv_support_title;
	@ViewInject(R.id.pb_chouji_jindu)
	private ProgressBar pb_chouji_jindu;
	@ViewInject(R.id.iv_endorsement_gengduo)
	private ImageView iv_endorsement_gengduo;
	@ViewInject(R.id.tv_support_text)
	private TextView tv_support_text;
	@ViewInject(R.id.tv_support_name)
	private TextView tv_support_name;
	@ViewInject(R.id.tv_mubiao)
	private TextView tv_mubiao; //目标金额
	@ViewInject(R.id.tv_yichouji)
	private TextView tv_yichouji;

	@ViewInject(R.id.tv_shijian)
	private TextView tv_shijian; //时间范围
	@ViewInject(R.id.tv_support_shijian)
	private TextView tv_support_shijian; //设置时间剩余
	@ViewInject(R.id.tv_support_jieshao)
	private TextView tv_support_jieshao; //活动介绍

	@ViewInject(R.id.lv_support_listview)
	private NoScrollBarListView lv_support_listview;

	@ViewInject(R.id.ll_progress)
	private LinearLayout ll_progress;

	/**
	 * Activity id from the launching Intent, sent as the "id" body parameter of the detail
	 * request.
	 */
	private String id;
	private CustomProgressDialog dialog;
	/**
	 * Parsed detail response; null until the detail request succeeds with code "200".
	 */
	private ActivityContentEntity entity;

	private String cover;
	private String avatar;

	/**
	 * Same list object the adapter holds, so adding to it and calling notifyDataSetChanged shows a
	 * new participant.
	 */
	private List<ActivityJoin> join;
	private MyAdapter adapter;
	/**活动类型，"1" 时显示筹集进度**/
	private String type;
	/**
	 * Amount already raised, passed in by the caller as a string; used only when type is "1".
	 */
	private String counts;
	/**
	 * Formatted end time, set by setData2View and read again in onClick to decide whether the
	 * activity has ended.
	 */
	private String end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);
		// Injection must follow setContentView, because the annotated ids are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		id = getIntent().getStringExtra("id");
		counts = getIntent().getStringExtra("counts");
		// The request is asynchronous; onClick reads entity and end, which are filled only once
		// this request's success callback has run.
		getActivityDataFromServer();
		initListener();
	}

	/**
	 * With an empty type nothing changes; "1" shows the support button image and the progress row;
	 * any other non-empty value shows the call-up image and hides the progress row.
	 */
	private void initView(String type) {
		if (TextUtils.isEmpty(type)) {
		} else {

			if ("1".equals(type)) {
				iv_endorsement_wyjy
						.setImageResource(R.drawable.woyaoyingyuan);
				ll_progress.setVisibility(View.VISIBLE);
			} else {

				iv_endorsement_wyjy.setImageResource(R.drawable.woyaozhaoji);
				ll_progress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the progress dialog, then POSTs the id; the success callback dismisses the dialog,
	 * while failure only writes a log line.
	 */
	private void getActivityDataFromServer() {
		showDialog();

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/activity/ActivityInfo", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("---活动详情---" + responseInfo.result);
				// The dialog is closed before parsing, so it goes away whatever code the reply
				// carries.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object != null) {
						// Only code "200" fills the page; any other code shows the server's
						// "message" as a toast and leaves entity as it was.
						if ("200".equals(object.getString("code"))) {
							entity = FjsonUtil.parseObject(object.getJSONObject("data").toString(), ActivityContentEntity.class);
							LogUtils.e("======"+entity);
							if (entity != null) {
								// Kept in a field because onClick later chooses its action by it.
								type = entity.getType();
								initView(type);
								setData2View(type);
							}
						} else {
							ToastUtils.showToast(SupportActivity.this, object.getString("message"));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG", "请求失败了：" + msg);
			}
		});
	}

	private void initListener() {
		iv_endorsement_wyjy.setOnClickListener(this);
		iv_endorsement_touxiang.setOnClickListener(this);

		// Each row opens PersonalActivity for that participant's member_id; the callback's id
		// parameter shadows the activity id field.
		lv_support_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityJoin join = (ActivityJoin) parent.getAdapter().getItem(position);
				Intent intent = new Intent(SupportActivity.this, PersonalActivity.class);
				intent.putExtra("uid", join.getMember_id());
				startActivity(intent);
			}
		});

	}

	/**
	 * Fills every label, image and the participant list from entity; the raised amount and
	 * progress are filled only for type "1".
	 */
	private void setData2View(String type) {
		tv_support_title.setText(entity.getTitle());
		if ("1".equals(type)) {
			if (!TextUtils.isEmpty(counts)) {
				tv_yichouji.setText("已筹集：￥" + counts);
				tv_mubiao.setText("目标金额：￥" + entity.getPrice());
				// Both values are parsed as ints and widened to double, so the division keeps
				// fractions until the cast. Example: counts "30" and price "200" give 30.0 / 200.0
				// * 100 = 15.0, so progress is 15 and the label reads 15%; counts "1" with price
				// "3" gives 33.
				double p = Integer.parseInt(entity.getPrice());
				double c = Integer.parseInt(counts);
				int progress = (int) (c / p * 100);
				pb_chouji_jindu.setProgress(progress);
				tv_support_zhichirenshu.setText("进度：" + progress + "%");
			} else {
				tv_yichouji.setText("已筹集：￥0");
				tv_mubiao.setText("目标金额：￥" + entity.getPrice());
				pb_chouji_jindu.setProgress(0);
				tv_support_zhichirenshu.setText("进度：0%");
			}
		}

		tv_support_text.setText(entity.getTitle());
		tv_support_name.setText(entity.getUser().getNickname());

		// Start and end times arrive as numeric strings; a value Long.parseLong rejects is caught
		// here, leaving the time labels unset and end as it was.
		try {
			String start = DateCounterUtils.longToString(
					Long.parseLong(entity.getStarttime()), "yyyy-MM-dd HH:mm:ss");
			end = DateCounterUtils.longToString(Long.parseLong(entity.getEndtime()), "yyyy-MM-dd HH:mm:ss");
			tv_shijian.setText(start + "-" + end);
			// long2DateDistance is given the formatted end string, not the raw number.
			tv_support_shijian.setText(DateCounterUtils.long2DateDistance(end));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(entity.getActivty_info())) {
			tv_support_jieshao.setText(entity.getActivty_info());
		} else {
			tv_support_jieshao.setText("暂无介绍");
		}

		// The cover goes through EmojParseUtils.parseAvatar before loading; the album drawable is
		// the placeholder, the error image and the fallback for an empty value.
		cover = entity.getImg();
		if (!TextUtils.isEmpty(cover)) {
			Picasso.with(this)
					.load(EmojParseUtils.parseAvatar(cover))
					.config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.album)
					.error(R.drawable.album)
					.into(rl_support_cover);
		} else {
			rl_support_cover.setImageResource(R.drawable.album);
		}

		avatar = entity.getUser().getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			Picasso.with(this)
					.load(EmojParseUtils.parseAvatar(avatar))
					.config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.avatar_)
					.error(R.drawable.avatar_)
					.into(iv_endorsement_touxiang);
		} else {
			iv_endorsement_touxiang.setImageResource(R.drawable.avatar_);
		}

		join = entity.getJoin();
		// The adapter is created once with the first join list and type; later calls only set the
		// existing adapter on the ListView again.
		if (adapter == null) {
			adapter = new MyAdapter(this, join, type);
		}
		lv_support_listview.setAdapter(adapter);

	}

	/**
	 * The join button's action depends on the end date and type; the avatar opens the organiser's
	 * profile.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_endorsement_wyjy:
			// The date check comes before the type check, so once end yields 已结束 the toast shows
			// for every type.
			if (DateCounterUtils.long2DateDistance(end).equals("已结束")){
				ToastUtils.showToast(this,"活动已结束！请耐心等待下次活动。。。");
			}else{

			// Type "1" opens DemandSupportActivity with id, title and introduction; type "召集"
			// joins directly via sendData2Server; other types do nothing.
			if ("1".equals(type)) {

				Intent intent = new Intent(this, DemandSupportActivity.class);
				intent.putExtra("id", entity.getId());
				intent.putExtra("title", entity.getTitle());
				intent.putExtra("content", entity.getActivty_info());
				startActivity(intent);
			} else if ("召集".equals(type)) {

				sendData2Server();
			}
			}

			break;
		case R.id.iv_endorsement_touxiang:
			Intent intent = new Intent(this, PersonalActivity.class);
			// Uses the organiser's uid from entity, so this needs the detail request to have
			// succeeded.
			intent.putExtra("uid", entity.getUser().getUid());
			startActivity(intent);
			break;
		}
	}

	/**
	 * POSTs the current user's uid, the activity id and a fixed price of "0" to the join endpoint.
	 */
	private void sendData2Server() {
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();

		params.addBodyParameter("member_id", RDApplication.getUserInfo(this).getUid());
		params.addBodyParameter("activty_id", entity.getId());
		params.addBodyParameter("price", "0");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/activity/JoinActivity", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("----召集---"+responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object != null) {
						// On "200" the new participant is built locally from the stored user info
						// instead of refetching; "203" means already joined; other codes show
						// nothing.
						if ("200".equals(object.getString("code"))) {
							ToastUtils.showToast(SupportActivity.this, "召集成功");
							ActivityJoin join = new ActivityJoin();
							UserBean user = RDApplication.getUserInfo(SupportActivity.this);
							join.setMember_id(user.getUid());
							StarUserInfo userInfo = new StarUserInfo();
							userInfo.setNickname(user.getNickname());
							userInfo.setUid(user.getUid());
							userInfo.setAvatar(user.getAvatar());
							join.setMember(userInfo);
							// This list is the one the adapter holds, so the new row appears after
							// notifyDataSetChanged.
							SupportActivity.this.join.add(join);
							adapter.notifyDataSetChanged();
						} else if ("203".equals(object.getString("code"))) {
							ToastUtils.showToast(SupportActivity.this, "您已经参加过召集。。。");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i("请求失败");
			}
		});

	}

	@Override
	public void back(View v) {

		finish();
	}

	/**
	 * Rows for activity participants; holds a reference to the activity's join list and the type
	 * given at construction.
	 */
	class MyAdapter extends BaseAdapter {

		private List<ActivityJoin> list;
		private Context context;
		private String type;

		public MyAdapter(Context context, List<ActivityJoin> list, String type) {
			this.context = context;
			this.list = list;
			this.type = type;
		}

		class ViewHolder {
			private TextView item_join_nick;
			private TextView item_join_money;
			private CircleImageView item_join_icon;
			private LinearLayout item_join_ll;
		}

		@Override
		public int getCount() {
			// A null or empty list reports zero rows, so the ListView asks for no items.
			return (list == null || list.size() <= 0 ? 0 : list.size());
		}

		@Override
		public Object getItem(int position) {
			return (list == null || list.size() <= 0 ? null : list.get(position));
		}

		@Override
		public long getItemId(int position) {
			return (list == null || list.size() <= 0 ? 0 : position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// A ViewHolder is built once per inflated row and stored as its tag; recycled rows
				// take it back from getTag instead of searching again.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_support_join_list, null);
				viewHolder = new ViewHolder();
				viewHolder.item_join_nick = (TextView) convertView.findViewById(R.id.item_join_nick);
				viewHolder.item_join_icon = (CircleImageView) convertView.findViewById(R.id.item_join_icon);
				viewHolder.item_join_money = (TextView) convertView.findViewById(R.id.item_join_money);
				convertView.setTag(viewHolder);
				viewHolder.item_join_ll = (LinearLayout) convertView.findViewById(R.id.item_join_ll);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ActivityJoin join = (ActivityJoin) getItem(position);
			// For type "1" the amount row shows each participant's price; for "召集" it is hidden;
			// other types keep whatever visibility the recycled view had.
			if ("1".equals(type)) {
				viewHolder.item_join_ll.setVisibility(View.VISIBLE);
				viewHolder.item_join_money.setText("￥" + join.getPrice());
			} else if ("召集".equals(type)) {
				viewHolder.item_join_ll.setVisibility(View.GONE);
			}
			viewHolder.item_join_nick.setText(join.getMember().getNickname());

			// An empty avatar sets the default drawable directly, which also clears an image left
			// on a recycled row.
			String avatar = join.getMember().getAvatar();
			if (!TextUtils.isEmpty(avatar)) {
				Picasso.with(context).load(EmojParseUtils.parseAvatar(avatar)).config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.avatar_).error(R.drawable.avatar_).into(viewHolder.item_join_icon);
			} else {
				viewHolder.item_join_icon.setImageResource(R.drawable.avatar_);
			}
			return convertView;
		}

	}

	/**
	 * Creates a new dialog on each call and stores it in dialog, which the detail callback
	 * dismisses.
	 */
	private void showDialog() {
		dialog = CustomProgressDialog.createDialog(this, true);
		dialog.show();
	}
}
