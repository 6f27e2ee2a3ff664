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
import com.dorrobex.A6971778607788.activity.MainActivity;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.squareup.picasso.Picasso;

/**
 * 我的: the signed-in user's avatar and nickname, and a row for each of the user's screens. A row opens
 * its screen once that screen is in the build (its case in onClick sets target).
 */
public class Myfragment extends Fragment implements View.OnClickListener {

	private static final int[] ROW_IDS = {R.id.frg_my_header, R.id.frg_my_attention, R.id.frg_my_collect,
			R.id.frg_my_comment, R.id.frg_my_publish, R.id.frg_my_order, R.id.frg_my_message, R.id.frg_my_nearby,
			R.id.frg_my_circle, R.id.frg_my_thermalmass, R.id.frg_my_welfare, R.id.frg_my_limits, R.id.frg_my_setting};

	private View view;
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
		showUser();
	}

	/**
	 * 显示用户信息: the stored user's nickname and avatar.
	 */
	private void showUser() {
		UserBean user = RDApplication.getUserInfo(activity);
		if (user == null) {
			return;
		}
		frg_my_name.setText(user.getNickname());
		if (!TextUtils.isEmpty(user.getAvatar())) {
			Picasso.with(activity).load(EmojParseUtils.parseAvatar(user.getAvatar()))
					.placeholder(R.drawable.default_avatar).into(frg_my_avatar);
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.frg_my_header: // 个人资料 UserMessageActivity
			target = com.dorrobex.A6971778607788.activity.UserMessageActivity.class;
			break;
		case R.id.frg_my_attention: // 我的关注 AttentionActivity
			target = com.dorrobex.A6971778607788.activity.AttentionActivity.class;
			break;
		case R.id.frg_my_collect: // 我的收藏 CollectActivity
			target = com.dorrobex.A6971778607788.activity.CollectActivity.class;
			break;
		case R.id.frg_my_comment: // 我的评论 CommentActivity
			target = com.dorrobex.A6971778607788.activity.CommentActivity.class;
			break;
		case R.id.frg_my_publish: // 我的发布 PublishActivity
			target = com.dorrobex.A6971778607788.activity.PublishActivity.class;
			break;
		case R.id.frg_my_order: // 我的订单 MyOrderActivity
			target = com.dorrobex.A6971778607788.activity.MyOrderActivity.class;
			break;
		case R.id.frg_my_message: // 我的消息 (the message screen)
			target = com.dorrobex.A6971778607788.activity.MessageActivity.class;
			break;
		case R.id.frg_my_nearby: // 附近的人 NearByActivity
			target = com.dorrobex.A6971778607788.activity.NearByActivity.class;
			break;
		case R.id.frg_my_circle: // 热度圈 CircleActivity
			target = com.dorrobex.A6971778607788.activity.CircleActivity.class;
			break;
		case R.id.frg_my_thermalmass: // 粉丝会 ThermalmassActivity
			target = com.dorrobex.A6971778607788.activity.ThermalmassActivity.class;
			break;
		case R.id.frg_my_welfare: // 福利 WelfareActivity
			target = com.dorrobex.A6971778607788.activity.WelfareActivity.class;
			break;
		case R.id.frg_my_limits: // 我的权限 LimitsActivity
			target = com.dorrobex.A6971778607788.activity.LimitsActivity.class;
			break;
		case R.id.frg_my_setting: // 设置 SettingActivity
			target = com.dorrobex.A6971778607788.activity.SettingActivity.class;
			break;
		default:
			break;
		}
		if (target != null) {
			startActivity(new Intent(activity, target));
		}
	}
}
