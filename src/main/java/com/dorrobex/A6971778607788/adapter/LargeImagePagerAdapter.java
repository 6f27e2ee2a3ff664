/*
 * Pages the large-image viewer. The caller builds one ImageView per picture, and this adapter adds
 * the matching view to the ViewPager when a page is needed and removes it when the pager drops
 * that page.
 */
package com.dorrobex.A6971778607788.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages of the large-image viewer: one ImageView a page.
 */
public class LargeImagePagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> list;

    public LargeImagePagerAdapter(ArrayList<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must have removed this ImageView before
        // the same position is instantiated again.
        ImageView view = list.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
