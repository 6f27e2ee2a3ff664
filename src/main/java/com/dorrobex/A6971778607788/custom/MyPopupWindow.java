package com.dorrobex.A6971778607788.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;

/**
 * A full-width popup on a layout; the activity's @OnClick methods for that layout's views are bound
 * to them. A touch outside closes it. (It holds its PopupWindow: PopupWindow's hidden
 * showAtLocation(IBinder, ...) would make the callers' showAtLocation(findViewById(..), ...) ambiguous.)
 */
public class MyPopupWindow {

    private final PopupWindow popupWindow;

    public MyPopupWindow(Activity activity, int layoutResId) {
        View contentView = LayoutInflater.from(activity).inflate(layoutResId, null);
        // Focusable, so back and outside touches reach the popup.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Without a background, setOutsideTouchable does not close it on a touch outside.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Binds the activity's @OnClick methods to views in this layout, not in the activity's
        // own.
        ViewUtils.inject(activity, contentView);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
