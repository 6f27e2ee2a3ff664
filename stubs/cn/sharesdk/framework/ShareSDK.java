/*
 * Stand-in for ShareSDK (a share service, not served by any registry): initSDK has nothing to set up;
 * nothing is sent anywhere.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
