package com.dorrobex.A6971778607788.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.applcation.RDApplication;
import com.dorrobex.A6971778607788.javabean.TokenModel;
import com.dorrobex.A6971778607788.javabean.UserBean;

/**
 * 欢迎页, the launcher: shows the start picture, then opens the main screen when a user is stored (its uid
 * back in TokenModel, which lives only in memory) or the login screen when none is.
 */
public class WelcomeActivity extends Activity {

	/**
	 * Delay in ms before leaving the start picture.
	 */
	private static final long DELAY = 2000;

	/**
	 * Created with the activity on the main thread, so next runs on the main thread.
	 */
	private Handler handler = new Handler();
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			// Read only when the delay ends, so a user stored during the wait is still seen.
			UserBean user = RDApplication.getUserInfo(WelcomeActivity.this);
			Intent intent;
			if (user == null) {
				intent = new Intent(WelcomeActivity.this, LoginActivity.class);
			} else {
				// TokenModel keeps the uid only in memory, so it must be set here, before
				// MainActivity starts.
				TokenModel.getInstance().setUid(user.getUid());
				intent = new Intent(WelcomeActivity.this, MainActivity.class);
			}
			startActivity(intent);
			// Finished so that back from the next screen does not return to the start picture.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		handler.postDelayed(next, DELAY);
	}

	@Override
	protected void onDestroy() {
		// Without this, leaving during the delay would still open the next screen after this one
		// is gone.
		handler.removeCallbacks(next);
		super.onDestroy();
	}
}
