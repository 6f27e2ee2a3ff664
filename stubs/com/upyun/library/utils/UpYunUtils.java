/*
 * Stand-in for UpYun for Android (a storage service, not served by any registry): the md5 hex digest that
 * signs an upload policy.
 */
package com.upyun.library.utils;

import java.security.MessageDigest;

public class UpYunUtils {

    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
