/*
 * Builds a popup from R.layout.pop_order, sized to its content. The caller reaches its buttons
 * through getConentView() and chooses where to show it.
 */
package com.dorrobex.A6971778607788.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorrobex.A6971778607788.R;

/**
 * Confirmation popup for deleting an order (R.layout.pop_order): the caller wires its
 * pop_order_sure and pop_order_cancel buttons through getConentView().
 */
public class PopWindow_order extends PopupWindow {

    private View contentView;

    public PopWindow_order(Activity context) {
        // The layout is inflated with no parent, so its root layout params are not applied; the
        // WRAP_CONTENT width and height set below size the window instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_order, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The window is focusable and touchable outside, and it has a background drawable, so a
        // tap outside it closes it. The transparent drawable keeps the layout's own look.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getConentView() {
        return contentView;
    }
}
