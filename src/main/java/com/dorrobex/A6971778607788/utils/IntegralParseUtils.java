/*
 * Turns a numeric points string into a level label and a matching level icon, using the same bands
 * in both methods. The bands run below 1, then up to 99, 199, 499, 999, 4,999, 9,999, 29,999,
 * 49,999 and 99,999, and finally 100,000 and above.
 */
package com.dorrobex.A6971778607788.utils;

import com.dorrobex.A6971778607788.R;

public class IntegralParseUtils {
    public static String parseIntegral(String num) {
        // Non-numeric or null input makes parseInt throw NumberFormatException, which is not
        // caught here.
        int intValue = Integer.parseInt(num);

        String integralString;
        // Values below 1 get only the number and suffix, with no level text. For example, 150
        // lands in the 100 to 199 band and gets the lv2 label followed by 150 and the suffix.
        if (intValue < 1) {
            integralString = num + "\u5ea6";
        } else if (intValue >= 1 && intValue <= 99) {
            integralString = "lv1  \u5c0f\u706b\u67f4 " +num+"\u5ea6";
        } else if (intValue >= 100 && intValue <= 199) {
            integralString = "lv2  \u706b\u628a "+num+"\u5ea6";
        } else if (intValue >= 200 && intValue <= 499) {
            integralString = "lv3  \u706b\u70ac "+num+"\u5ea6";
        } else if (intValue >= 500 && intValue <= 999) {
            integralString = "lv4  \u706b\u5806 "+num+"\u5ea6";
        } else if (intValue >= 1000 && intValue <= 4999) {
            integralString = "lv5  \u706b\u7089 "+num+"\u5ea6";
        } else if (intValue >= 5000 && intValue <= 9999) {
            integralString = "lv6  \u706b\u7bad "+num+"\u5ea6";
        } else if (intValue >= 10000 && intValue <= 29999) {
            integralString = "lv7  \u661f\u661f "+num+"\u5ea6";
        } else if (intValue >= 30000 && intValue <= 49999) {
            integralString = "lv8  \u6708\u4eae "+num+"\u5ea6";
        } else if (intValue >= 50000 && intValue <= 99999) {
            integralString = "lv9  \u592a\u9633 "+num+"\u5ea6";
        } else if (intValue >= 100000) {
            integralString = "lv10  \u70ed\u5ea6\u661f\u7403 "+num+"\u5ea6";
        } else {
            integralString = null;
        }

        return integralString;
    }

    public static int getIntegralIcon(String num) {
        // Like parseIntegral, this throws NumberFormatException on text that is not a number.
        int intValue = Integer.parseInt(num);

        int resourceId;
        if (intValue < 1) {
            // Values below 1 share the lv1 icon, so the first two bands map to the same drawable.
            resourceId = R.drawable.match;
        } else if (intValue >= 1 && intValue <= 99) {
            resourceId = R.drawable.match;
        } else if (intValue >= 100 && intValue <= 199) {
            resourceId = R.drawable.huoba;
        } else if (intValue >= 200 && intValue <= 499) {
            resourceId = R.drawable.torch;
        } else if (intValue >= 500 && intValue <= 999) {
            resourceId = R.drawable.thefire;
        } else if (intValue >= 1000 && intValue <= 4999) {
            resourceId = R.drawable.stove;
        } else if (intValue >= 5000 && intValue <= 9999) {
            resourceId = R.drawable.rocket;
        } else if (intValue >= 10000 && intValue <= 29999) {
            resourceId = R.drawable.star;
        } else if (intValue >= 30000 && intValue <= 49999) {
            resourceId = R.drawable.moon;
        } else if (intValue >= 50000 && intValue <= 99999) {
            resourceId = R.drawable.sun;
        } else if (intValue >= 100000) {
            // Anything of 100000 or more, for example 250000, gets the top-level icon.
            resourceId = R.drawable.planet;
        } else {
            resourceId =0;
        }
        return resourceId;
    }

}
