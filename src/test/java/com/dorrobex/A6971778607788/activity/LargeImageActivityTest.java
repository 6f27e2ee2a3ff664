/*
 * Opens LargeImageActivity with an index, a total and three image paths in a Bundle. It checks
 * that the pager holds three pages, starts on index 1 and moves both ways with setCurrentItem, and
 * that a tap on an image finishes the activity.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorrobex.A6971778607788.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LargeImageActivityTest {

    @Test
    public void opensAtTheGivenIndexAndPagesThroughTheImages() {
        // as a circle post's photo opens it (CircleListAdapter): index, total, imgs in a Bundle
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        // total matches the list size here, so the count check below cannot tell which of the two
        // the adapter reads.
        bundle.putInt("total", 3);
        bundle.putStringArrayList("imgs", new ArrayList<String>(Arrays.asList("/up/circle/1.jpg", "/up/circle/2.jpg", "/up/circle/3.jpg")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImageActivity.class);
        intent.putExtras(bundle);
        LargeImageActivity a = Robolectric.buildActivity(LargeImageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.ac_largeimage_pager);

        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 selects the second path, so the viewer must honour the index instead of starting
        // at page 0.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());

        // a tap on the image closes the viewer
        pager.getChildAt(0).performClick();
        // getChildAt(0) is the first attached child, not necessarily the current page, so a click
        // on any image view is expected to finish the viewer.
        assertTrue(a.isFinishing());
    }
}
