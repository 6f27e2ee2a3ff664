/*
 * A FrameLayout holding a ViewPager of remote images, with a translucent title strip across the
 * bottom. setHomeImgData replaces the slide list and returns to the first slide. It also restarts
 * a runnable that reposts itself and advances one page every SLIDE_MS, wrapping back to the start.
 * A page-change listener keeps the title in step with the selected slide, and the runnable is
 * removed when the view leaves its window.
 */
package com.dorrobex.A6971778607788.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.javabean.HomeLunBoEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banner: the slides' images (img) in a ViewPager with the shown slide's title over their foot.
 * It moves on to the next slide every few seconds.
 */
public class SlideShowView extends FrameLayout {

    /**
     * 4000 ms between automatic page turns.
     */
    private static final long SLIDE_MS = 4000;

    private ViewPager pager;
    private TextView title;
    /**
     * Backs both the adapter and the title. setHomeImgData replaces its contents in place, so the
     * adapter keeps reading the same list.
     */
    private List<HomeLunBoEntity> list = new ArrayList<HomeLunBoEntity>();

    private Runnable next = new Runnable() {
        @Override
        public void run() {
            // Advances with wrap-around. With 3 slides, from index 2 it goes to (2+1)%3 = 0. With
            // no slides the turn is skipped, but the runnable still reposts.
            if (list.size() > 0) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % list.size());
            }
            // Reposting itself keeps the cycle going until removeCallbacks stops it.
            postDelayed(this, SLIDE_MS);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        // ARGB black with alpha 0x88 (136 of 255), about half opaque, so the image shows through
        // behind the title.
        title.setBackgroundColor(0x88000000);
        title.setTextColor(Color.WHITE);
        // Padding is given in raw pixels, not dp.
        title.setPadding(16, 8, 16, 8);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.setAdapter(new SlideAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for user swipes and for timer turns alike, so the title follows the shown
                // page.
                title.setText(list.get(position).getTitle());
            }
        });
    }

    public void setHomeImgData(List<HomeLunBoEntity> data) {
        list.clear();
        list.addAll(data);
        // With getItemPosition returning POSITION_NONE, this call discards the old pages and
        // builds new ones from the new list.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0);
        // setCurrentItem(0) does not report a selection when the pager is already on page 0, so
        // the title is set here directly. An empty list clears it.
        title.setText(list.isEmpty() ? "" : list.get(0).getTitle());
        // Removing the pending runnable first prevents a second chain of page turns when data is
        // set more than once.
        removeCallbacks(next);
        postDelayed(next, SLIDE_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting runnable so it does not keep turning pages of a detached view.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone after notifyDataSetChanged, so a new list shows new
            // images instead of cached pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HomeLunBoEntity slide = list.get(position);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The entity's img path is appended to a fixed prefix. The same drawable serves as the
            // placeholder while loading and after a failed load.
            Picasso.with(getContext()).load("http://img.example" + slide.getImg())
                    .placeholder(R.drawable.redu_xiangce_weijiazai_tupian)
                    .error(R.drawable.redu_xiangce_weijiazai_tupian)
                    .into(image);
            // The ImageView itself is returned as the page key. This matches the identity check in
            // isViewFromObject and the cast in destroyItem.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
