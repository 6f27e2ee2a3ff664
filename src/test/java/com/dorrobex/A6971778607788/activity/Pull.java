/*
 * Test helper: scrolls a PullToRefresh view to its end and pulls it up with the finger, as a user asks for the
 * next page.
 */
package com.dorrobex.A6971778607788.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.Duration;

class Pull {

    static void up(PullToRefreshBase<?> ptr) {
        View content = ptr.getRefreshableView();
        if (content instanceof ListView) {
            // the last row; the pull view's own footer after it cannot be selected
            ((ListView) content).setSelection(((ListView) content).getCount() - 2);
        } else {
            content.scrollTo(0, Integer.MAX_VALUE / 2);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        float y = ptr.getHeight() - 1;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            y -= 30;
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
    }
}
