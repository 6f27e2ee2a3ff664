/*
 * Opened when the user taps a JPush notification. It reads the JSON in the notification's extra
 * field and, by its model_id, opens the news, photo grid or video screen with the item id. The
 * news screen also gets the title and an empty cover. The activity then finishes itself.
 */
package com.dorrobex.A6971778607788.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverActivity extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			LogUtils.i(bundle.toString());
			bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			bundle.getString(JPushInterface.EXTRA_ALERT);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				// The extra must be a JSON object with "id", "title" and "model_id". A missing key
				// or bad JSON throws JSONException, which only prints a trace, so no screen is
				// started and finish() is not reached.
				JSONObject jo = new JSONObject(extra);
				if (jo!=null) {
					String id = jo.getString("id");
					String title = jo.getString("title");
					String model_id = jo.getString("model_id");
					Intent intent1 = null;
					if ("新闻".equals(model_id)) {
						intent1 = new Intent(ReceiverActivity.this, NewsContentActivity.class);
						intent1.putExtra("id", id);
						intent1.putExtra("title", title);
						intent1.putExtra("cover", "");
					}else if ("相册".equals(model_id)) {
						intent1 = new Intent(ReceiverActivity.this, PhotoGridActivity.class);
						intent1.putExtra("id", id);
					}else if ("视频".equals(model_id)) {
						intent1 = new Intent(ReceiverActivity.this, VideoPlayActivity.class);
						intent1.putExtra("id", id);
					}
					// For a model_id matching none of the three values, intent1 stays null, so
					// nothing starts but the activity still closes.
					if (intent1 != null) {
						startActivity(intent1);
					}
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	
}
}
