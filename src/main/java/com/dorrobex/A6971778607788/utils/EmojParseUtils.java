/*
 * Maps emoji codes to drawable resource ids by reflection on R.drawable, and adds a fixed base
 * prefix to relative avatar paths.
 */
package com.dorrobex.A6971778607788.utils;

import com.dorrobex.A6971778607788.R;

public class EmojParseUtils {


    public static int parseEmoj(String icon) {
        String num = null;
        // A .png path keeps the text between the last slash and the last dot, so a/b/12.png gives
        // 12. A /: code keeps what follows the last colon, so /:12 gives 12. Otherwise num stays
        // null.
        if (icon.endsWith(".png")) {
            int start = icon.lastIndexOf("/") + 1;
            int end = icon.lastIndexOf(".");
            num = icon.substring(start, end);
        } else if (icon.startsWith("/:")) {
            int start = icon.lastIndexOf(":") + 1;
            num = icon.substring(start);
        }

        int result = 0;
        try {
            // Any reflection or parse failure is swallowed and yields 0.
            result = Integer.parseInt(R.drawable.class.getField("biaoqing" + num)
                    .get(null).toString());

        } catch (Exception e) {
        }
        return result;
    }

    public static int getResourceId(String num) {
        int result = 0;
        try {
            result = Integer.parseInt(R.drawable.class.getField("biaoqing" + num)
                    .get(null).toString());

        } catch (Exception e) {
        }
        return result;
    }

    public static String parseAvatar(String avatarUrl){
        String avatar;
        if (avatarUrl.startsWith("http://")){
            avatar = avatarUrl;

        }else{
            avatar = "http://pic.example"+avatarUrl;
        }
        return avatar;
    }
}
