/*
 * Two static helpers. One tells whether the active network is connected. The other picks a
 * BitmapFactory inSampleSize from an image file's width without decoding its pixels.
 */
package com.dorrobex.A6971778607788.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyCommonUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, and null counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * inSampleSize that brings the image at imgPath down to about targetWidth px wide (1 when it
     * is not wider).
     */
    public static int getScale(Context context, String imgPath, int targetWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int scale = 1;
        // A zero or negative target keeps scale 1, and so does an unreadable file, whose outWidth
        // is -1. The division floors, so a 1000 px image with a target of 300 gives 3.
        if (targetWidth > 0 && options.outWidth > targetWidth) {
            scale = options.outWidth / targetWidth;
        }
        return scale;
    }
}
