/*
 * Builds a ProgressDialog from a stored message and an outside-touch flag, and dismisses the last
 * dialog it built.
 */
package com.dorrobex.A6971778607788.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dorrobex.A6971778607788.R;

public class ProgressDialogUtils {
	private ProgressDialog progressDialog;
	private Context context;
	private boolean isOnTouchOutSide = false;
	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	public ProgressDialogUtils(Context context) {
		this.context = context;

	}

	public void setOnTouchOutSide(boolean onTouchOutSide) {
		isOnTouchOutSide = onTouchOutSide;
	}

	public ProgressDialog getProgressDialog() {
		// Each call creates a new dialog and replaces the field, so setters take effect only on
		// later calls and hideDialog reaches only the newest dialog. The dialog is not shown here.
		progressDialog = new ProgressDialog(context);
		// An empty or null message falls back to the loading string resource.
		if (TextUtils.isEmpty(message)) {
			progressDialog.setMessage(context.getResources().getString(
					R.string.dialog_text_loading));
		} else {
			progressDialog.setMessage(message);
		}
		progressDialog.setCanceledOnTouchOutside(isOnTouchOutSide);
		return progressDialog;
	}

	/**
	 * 隐藏对话框
	 */
	public void hideDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
