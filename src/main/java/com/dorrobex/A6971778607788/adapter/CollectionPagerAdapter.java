/*
 * Supplies the three collection pages to a ViewPager. Each page is a new CollectFragment, and its
 * "position" argument (0, 1 or 2) tells the fragment which kind of collection to show.
 */
package com.dorrobex.A6971778607788.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrobex.A6971778607788.fragment.CollectFragment;

/**
 * 我的收藏的三页: a CollectFragment for news (0), pictures (1) and videos (2), each told its page
 * through the "position" argument.
 */
public class CollectionPagerAdapter extends FragmentPagerAdapter {

    public CollectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        CollectFragment fragment = new CollectFragment();
        Bundle args = new Bundle();
        // The page index is passed as a fragment argument, so the fragment can read it back even
        // after the FragmentManager recreates it.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at three, matching the positions 0 to 2 that getItem hands out.
        return 3;
    }
}
