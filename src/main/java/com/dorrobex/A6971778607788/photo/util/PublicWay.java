/*
 * Keeps process-wide static state: an int set to 9 and one shared list of activities.
 */
package com.dorrobex.A6971778607788.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放公用的方法和类
 */
public class PublicWay {
    public static int num = 9;
    //存放Activity的列表
    public static List<Activity> activityList = new ArrayList<Activity>();
}
