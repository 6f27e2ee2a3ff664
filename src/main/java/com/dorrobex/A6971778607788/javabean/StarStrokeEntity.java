/*
 * Holds one itinerary entry's time, weekday, title, date and destination as plain strings, with no
 * parsing.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * An entry of an idol's itinerary (/api/Redu/xingcheng); date is "yyyy-MM-dd HH:mm:ss".
 */
public class StarStrokeEntity {

    private String time;
    private String week;
    private String title;
    /**
     * For a Date, parse with new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); a value in any other
     * layout makes parse throw ParseException.
     */
    private String date;
    private String destination;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
}
