/*
 * Test helper: pulls a PullToRefresh list, grid or scroll view up from its end, as a finger does (scroll to
 * the end, press, drag up past the footer, release), so that the view's own listener gets the pull-up.
 */
package com.dorrobex.A6971778607788;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullUp {

    public static void pull(PullToRefreshBase<?> view) {
        View content = view.getRefreshableView();
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // Capped at 100 steps so a list that keeps reporting it can scroll cannot loop
            // forever.
            for (int i = 0; i < 100 && list.canScrollList(1); i++) {
                list.scrollListBy(list.getHeight() / 2);
            }
        } else {
            // An offset far past any content height takes other views to their end.
            content.scrollTo(0, Integer.MAX_VALUE / 2);
        }
        float x = view.getWidth() / 2f;
        // Starts 10 px above the bottom edge, so the press lands inside the view.
        float y = view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        send(view, t, MotionEvent.ACTION_DOWN, x, y);
        // Steps of 4 px up to twice the view's height, so the drag goes well past the footer.
        for (int dy = 4; dy <= view.getHeight() * 2; dy += 4) {
            send(view, t, MotionEvent.ACTION_MOVE, x, y - dy);
        }
        send(view, t, MotionEvent.ACTION_UP, x, y - view.getHeight() * 2);
    }

    private static void send(PullToRefreshBase<?> view, long t, int action, float x, float y) {
        // Every event carries the same down time t, so the view reads them as one gesture.
        MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
