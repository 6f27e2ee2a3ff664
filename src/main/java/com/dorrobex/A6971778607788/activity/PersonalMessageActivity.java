/*
 * Shows a user's profile details in read-only text views. The "type" int extra picks the source:
 * with 0 it reads a serialized PersonalUserEntity and fills name, sign, level, area, sex and
 * certification. With any other value it fills only the nickname and level from two string extras.
 */
package com.dorrobex.A6971778607788.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.javabean.PersonalUserEntity;
import com.dorrobex.A6971778607788.utils.IntegralParseUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @ClassName: PersonalMessageActivity
 * @Description:个人信息
 */
public class PersonalMessageActivity extends BaseActivity {

	@ViewInject(R.id.ac_personal_message_uname)
	private TextView ac_personal_message_uname;//昵称
	@ViewInject(R.id.ac_personal_message_sign)
	private TextView ac_personal_message_sign;//签名
	@ViewInject(R.id.ac_personal_message_sex)
	private TextView ac_personal_message_sex;//性别
	@ViewInject(R.id.ac_personal_message_level)
	private TextView ac_personal_message_level;//等级
	@ViewInject(R.id.ac_personal_message_country)
	private TextView ac_personal_message_country;//地区
	@ViewInject(R.id.ac_personal_message_certification)
	private TextView ac_personal_message_certification;//认证

	/**
	 * Set only on the type 0 path; it stays null on the other path.
	 */
	private PersonalUserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_message);
		ViewUtils.inject(this);
		
		// A missing extra defaults to 0, so a caller that sends only "user" takes the first
		// branch.
		int type=getIntent().getIntExtra("type", 0);
		if (type==0) {
			user=(PersonalUserEntity) getIntent().getSerializableExtra("user");
			setData2ViewByUid();
		}else{
			String nickname=getIntent().getStringExtra("nickname");
			String score=getIntent().getStringExtra("score");
			setData2ViewByUsername(nickname,score);
		}
	}
	/***
	 * 
	 * @Title: setData2ViewByUsername
	 * @Description: (通过昵称和级别设置数据)
	 * @return void 返回类型
	 */
	private void setData2ViewByUsername(String nickname, String score) {
		ac_personal_message_uname.setText(nickname);
		// IntegralParseUtils turns the score string into the text shown as the level.
		ac_personal_message_level.setText(IntegralParseUtils.parseIntegral(score));
	}
	/**
	 * @Title: setData2ViewByUid
	 * @Description: (设置数据)
	 * @return void 返回类型
	 */
	private void setData2ViewByUid() {
		ac_personal_message_uname.setText(user.getNickname());
		ac_personal_message_sign.setText(user.getSign());
		// The certification text is set to empty on this path.
		ac_personal_message_certification.setText("");//认证
		ac_personal_message_level.setText(IntegralParseUtils.parseIntegral(user.getScore()));
		ac_personal_message_country.setText(user.getArea());
		// The sex string is parsed as an int. 0, 1 and 2 each map to their own label, and any
		// other number leaves the view's text unchanged.
		int sex=Integer.parseInt(user.getSex());
		switch (sex) {
		case 0:
			ac_personal_message_sex.setText("未知");
			break;
		case 1:
			ac_personal_message_sex.setText("男");
			break;
		case 2:
			ac_personal_message_sex.setText("女");
			break;
		default:
			break;
		}
	}

	@Override
	public void back(View view) {
		finish();
	}
}
