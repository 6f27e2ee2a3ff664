package com.dorrobex.A6971778607788.pager;

import android.app.Activity;
import android.view.View;

/**
 * A page of a ViewPager that is not a fragment: builds its view once, loads its data in initData.
 */
public abstract class BasePager {

    public Activity activity;
    public View rootView;

    public BasePager(Activity activity) {
        // activity is set first: the subclasses' initView inflates with it.
        this.activity = activity;
        // initView runs inside this constructor, before the subclass's field initializers, so it
        // must not use those fields.
        rootView = initView();
    }

    public abstract View initView();

    public void initData() {
    }
}
