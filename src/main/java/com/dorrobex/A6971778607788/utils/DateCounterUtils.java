/*
 * Converts between date strings, Date objects and epoch numbers. It also turns a yyyy-MM-dd
 * HH:mm:ss string into a relative label for time elapsed or time remaining. The two label methods
 * share one ladder of buckets: under a minute, minutes, hours, days, weeks up to four, then a full
 * year-month-day date. Every formatter is built per call, so no SimpleDateFormat instance is
 * shared between threads.
 */
package com.dorrobex.A6971778607788.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateCounterUtils {


    /**
     * 传入一个时间，返回当前时间和这个时间的差距
     */
    public static String twoDateDistance(String dateString) {

        String timeAgo = null;
        // Thresholds are kept in seconds and multiplied by 1000 when compared with the millisecond
        // diff.
        long hourTotalSecond = 3600L;
        long dayTotalSecond = hourTotalSecond * 24L;
        long weekTotalSecond = dayTotalSecond * 7L;

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        try {
            Date givenDate =dateFormat.parse(dateString);
            Date currentDate = new Date(System.currentTimeMillis());
            // Future times give a negative diff and fall into the first branch.
            long diff = currentDate.getTime() - givenDate.getTime();
            // Each bucket truncates by integer division. A diff of 5,400,000 ms (90 minutes) is
            // not below one hour but is below one day, and 5,400,000 / 3,600,000 gives 1 in the
            // hours label.
            if (diff < 60000) {
                timeAgo = "\u521a\u521a";
            } else if (diff < hourTotalSecond * 1000L) {
                timeAgo = (diff / 1000 / 60) + "\u5206\u949f\u524d";
            } else if (diff < dayTotalSecond * 1000L) {
                timeAgo = ((diff / 60 / 60 / 1000)) + "\u5c0f\u65f6\u524d";
            } else if (diff < (weekTotalSecond) * 1000L) {
                timeAgo = ((diff / 1000 / 60 / 60 / 24)) + "\u5929\u524d";
            } else if (diff < (weekTotalSecond * 4) * 1000L) {
                timeAgo = (diff / 1000 / 60 / 60 / 24 / 7) + "\u5468\u524d";
            } else {
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5",
                       Locale.getDefault());
                timeAgo = dayFormat.format(givenDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeAgo;
    }


    public static String long2DateDistance(String date){
        String time = null;
        long hourTotalSecond = 3600L;
        long dayTotalSecond = hourTotalSecond * 24L;
        long weekTotalSecond = dayTotalSecond * 7L;

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        try {
            Date givenDate =dateFormat.parse(date);
            Date currentDate = new Date(System.currentTimeMillis());
            // Reversed subtraction: a positive diff means the time is still in the future, and
            // past times take the first branch.
            long diff = givenDate.getTime() - currentDate.getTime();
            // A time 30 minutes ahead gives a diff of 1,800,000 ms and the minutes label with 30.
            // Anything under one minute ahead shares the label used for past times.
            if (diff < 60000) {
                time = "\u5df2\u7ed3\u675f";
            } else if (diff < hourTotalSecond * 1000L) {
                time = "\u8fd8\u5269" + (diff / 1000 / 60) + "\u5206\u949f";
            } else if (diff < dayTotalSecond * 1000L) {
                time = "\u8fd8\u5269" + ((diff / 60 / 60 / 1000)) + "\u5c0f\u65f6";
            } else if (diff < (weekTotalSecond) * 1000L) {
                time = "\u8fd8\u5269" + ((diff / 1000 / 60 / 60 / 24)) + "\u5929";
            } else if (diff < (weekTotalSecond * 4) * 1000L) {
                time = "\u8fd8\u5269" + (diff / 1000 / 60 / 60 / 24 / 7) + "\u5468";
            } else {
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5",
                        Locale.getDefault());
                time = dayFormat.format(givenDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * 判断传来的时间和现在的时间
     *
     * @param dateString
     * @return 传来的时间早于现在返回1，否则返回0，解析失败返回10
     */
    public static int isNow(String dateString) {

        // This formatter takes the default locale implicitly.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        int result = 10;
        try {
            Date givenDate = dateFormat.parse(dateString);
            Date currentDate = new Date(System.currentTimeMillis());
            long diff = currentDate.getTime() - givenDate.getTime();
            // Equal times fall to the else branch and give 0.
            if (currentDate.getTime() > givenDate.getTime()) {
                result = 1;
            } else {
                result = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * date 转换 String
     *
     * @return 按formatType格式化后的时间
     */
    public static String dateToString(Date data, String formatType) {
        // Uses the default locale; formatType must be a valid SimpleDateFormat pattern, or the
        // constructor throws IllegalArgumentException.
        return new SimpleDateFormat(formatType).format(data);
    }

    /**
     * long 转换 String
     *
     * @param currentTime要转换的long类型的时间（秒）
     * @param formatType要转换的string类型的时间格式
     * @return convertTime返回值，String类型的时间
     */
    public static String longToString(long currentTime, String formatType)
            throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        // The input is in seconds, so it is scaled to milliseconds; for example, 90 becomes
        // 90,000.
        Date date = new Date(currentTime * 1000);
        return sdf.format(date);
    }

    /**
     * string 转换 date
     *
     * @param strTime要转换的string类型的时间
     * @param formatType要转换的格式yyyy-MM-dd HH:mm:ss//yyyy年MM月dd日
     *                   HH:mm:ss//yyyy-MM-dd
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    /**
     * long 转换 date
     *
     * @param currentTime要转换的long类型的时间
     * @param formatType要转换的时间格式yyyy-MM-dd HH:mm:ss//yyyy年MM月dd日
     *                   HH:mm:ss//yyyy-MM-dd
     * @return
     * @throws ParseException
     */
    public static Date longToDate(long currentTime, String formatType)
            throws ParseException {
        // The format-then-parse round trip drops whatever formatType does not show. With
        // yyyy-MM-dd, the result is midnight of that day in the default time zone.
        Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
        String sDateTime = dateToString(dateOld, formatType); // 把date类型的时间转换为string
        return stringToDate(sDateTime, formatType); // 把String类型转换为Date类型
    }

    /**
     * string 转换 long
     *
     * @param strTime要转换的String类型的时间
     * @param formatType时间格式
     * @return
     * @throws ParseException
     */
    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        // Returns epoch milliseconds, and parse errors reach the caller as ParseException.
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date); // date类型转成long类型
        }
    }

    /**
     * date 转换 long
     *
     * @param date要转换的date类型的时间
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }
}
