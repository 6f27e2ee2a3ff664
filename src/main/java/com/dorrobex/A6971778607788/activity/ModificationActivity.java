/*
 * Collects a recipient name, phone number and address. save returns them to the caller as extras
 * with result code 101 when all three are filled and the phone passes isMobileNO; otherwise it
 * shows a toast naming the problem.
 */
package com.dorrobex.A6971778607788.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.easemob.chatui.activity.BaseActivity;
import com.dorrobex.A6971778607788.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModificationActivity extends BaseActivity {

	@ViewInject(R.id.modification_person)
	private EditText modification_person;
	@ViewInject(R.id.modification_phone)
	private EditText modification_phone;
	@ViewInject(R.id.modification_site)
	private EditText modification_site;
	
	private String person;
	private String phone;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modification);
		ViewUtils.inject(this);
	}

	public void save(View v) {
		person = modification_person.getText().toString();
		phone = modification_phone.getText().toString();
		address = modification_site.getText().toString();
		// All three fields must be non-empty. The else branch reports only the first empty one,
		// checked in the order name, phone, address.
		if (!TextUtils.isEmpty(person) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address)){
			
			if (isMobileNO(phone)) {
				Intent intent = new Intent();
				intent.putExtra("person", person);
				intent.putExtra("phone", phone);
				intent.putExtra("address", address);
				// The three values go back as extras named person, phone and address under result
				// code 101.
				setResult(101, intent);
				finish();
			}else{
				ToastUtils.showToast(this, "手机格式错误");
			}
		}else{
			if (TextUtils.isEmpty(person)) {
				ToastUtils.showToast(this, "请输入收货人姓名");
			}else if (TextUtils.isEmpty(phone)) {
				ToastUtils.showToast(this, "请输入收货人的手机号码");
			}else if (TextUtils.isEmpty(address)) {
				ToastUtils.showToast(this, "请输入收货地址");
			}
		}
	}

	/**
	 * 验证手机格式
	 */
	public boolean isMobileNO(String mobiles) {
		// Matches exactly 11 digits. The prefix must be 13x, 14x, 16x, 17x, 19x or 18x, or 15
		// followed by any digit except 4, and 8 more digits follow. For example, 15912345678
		// passes and 15412345678 fails.
		String telRegex = "^((13[0-9])|(1[4679][0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public void back(View v) {
		finish();
	}
}
