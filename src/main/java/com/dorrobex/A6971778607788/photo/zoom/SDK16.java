/*
 * Wraps View.postOnAnimation, which queues the runnable for the next animation frame and exists
 * only from API 16 on.
 */
package com.dorrobex.A6971778607788.photo.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}
}
