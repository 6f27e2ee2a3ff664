/*
 * Shows the stored user's name and avatar each time the fragment resumes, so changes made on other
 * screens appear on return. It also makes every row open its own screen. ROW_IDS and TARGETS are
 * parallel arrays: the row at index i opens the activity at index i. Both arrays must therefore
 * keep the same order and length.
 */
package com.dorrobex.A6971778607788.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.activity.AttentionActivity;
import com.dorrobex.A6971778607788.activity.CircleActivity;
import com.dorrobex.A6971778607788.activity.CollectActivity;
import com.dorrobex.A6971778607788.activity.CommentActivity;
import com.dorrobex.A6971778607788.activity.LimitsActivity;
import com.dorrobex.A6971778607788.activity.MainActivity;
import com.dorrobex.A6971778607788.activity.MessageActivity;
import com.dorrobex.A6971778607788.activity.MyOrderActivity;
import com.dorrobex.A6971778607788.activity.NearByActivity;
import com.dorrobex.A6971778607788.activity.PublishActivity;
import com.dorrobex.A6971778607788.activity.SettingActivity;
import com.dorrobex.A6971778607788.activity.ThermalmassActivity;
import com.dorrobex.A6971778607788.activity.UserMessageActivity;
import com.dorrobex.A6971778607788.activity.WelfareActivity;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.squareup.picasso.Picasso;

/**
 * 我的: the signed-in user's avatar and nickname, and a row for each of the user's screens.
 */
public class Myfragment extends Fragment implements View.OnClickListener {

	/**
	 * Index-aligned with TARGETS; for example, frg_my_header at index 0 opens UserMessageActivity.
	 */
	private static final int[] ROW_IDS = {R.id.frg_my_header, R.id.frg_my_attention, R.id.frg_my_collect,
			R.id.frg_my_comment, R.id.frg_my_publish, R.id.frg_my_order, R.id.frg_my_message, R.id.frg_my_nearby,
			R.id.frg_my_circle, R.id.frg_my_thermalmass, R.id.frg_my_welfare, R.id.frg_my_limits, R.id.frg_my_setting};
	// The screen each row opens: 个人资料, 我的关注, 我的收藏, 我的评论, 我的发布, 我的订单, 我的消息, 附近的人,
	// 热度圈, 粉丝会, 福利, 我的权限, 设置.
	private static final Class<?>[] TARGETS = {UserMessageActivity.class, AttentionActivity.class,
			CollectActivity.class, CommentActivity.class, PublishActivity.class, MyOrderActivity.class,
			MessageActivity.class, NearByActivity.class, CircleActivity.class, ThermalmassActivity.class,
			WelfareActivity.class, LimitsActivity.class, SettingActivity.class};

	private View view;
	/**
	 * Cast in onCreate, so the fragment must be hosted by MainActivity.
	 */
	private MainActivity activity;
	private ImageView frg_my_avatar;
	private TextView frg_my_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout attributes are not resolved against a
		// container here.
		view = View.inflate(activity, R.layout.fragment_my, null);
		frg_my_avatar = (ImageView) view.findViewById(R.id.frg_my_avatar);
		frg_my_name = (TextView) view.findViewById(R.id.frg_my_name);
		for (int id : ROW_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume rather than once at creation.
		showUser();
	}

	/**
	 * 显示用户信息: the stored user's nickname and avatar.
	 */
	private void showUser() {
		UserBean user = RDApplication.getUserInfo(activity);
		// With no stored user, the current name and avatar stay as they are.
		if (user == null) {
			return;
		}
		frg_my_name.setText(user.getNickname());
		// An empty avatar leaves the current image alone. Otherwise the default avatar shows until
		// the parsed address loads.
		if (!TextUtils.isEmpty(user.getAvatar())) {
			Picasso.with(activity).load(EmojParseUtils.parseAvatar(user.getAvatar()))
					.placeholder(R.drawable.default_avatar).into(frg_my_avatar);
		}
	}

	@Override
	public void onClick(View v) {
		// A linear scan over the 13 ids; a click that matches none of them does nothing.
		for (int i = 0; i < ROW_IDS.length; i++) {
			if (v.getId() == ROW_IDS[i]) {
				startActivity(new Intent(activity, TARGETS[i]));
			}
		}
	}
}
