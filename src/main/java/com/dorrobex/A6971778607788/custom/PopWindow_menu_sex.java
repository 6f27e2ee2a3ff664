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
 * Drop-down menu of the people-nearby screen (R.layout.pop_menu_sex): the caller wires its
 * pop_menu_male, pop_menu_female and pop_menu_all rows through getConentView().
 */
public class PopWindow_menu_sex extends PopupWindow {

    private View contentView;

    public PopWindow_menu_sex(Activity context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_menu_sex, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the back key closes the menu first.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for setOutsideTouchable to close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getConentView() {
        return contentView;
    }

    /** Shows the menu under the anchor, or closes it when it is showing. */
    public void showPopupWindow(View parent) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(parent);
        }
    }
}
