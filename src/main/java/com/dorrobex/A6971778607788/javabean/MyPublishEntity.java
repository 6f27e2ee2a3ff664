/*
 * Holds one sent article's title, media, time and review status as plain string properties, with
 * no logic of its own.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * An article I sent (/api/user/MySend, GetUidInfo document); status "0" rejected, "1" approved,
 * "2" under review.
 */
public class MyPublishEntity {

    private String title;
    private String media;
    private String time;
    /**
     * Compared as a string, not a number: "1".equals(status) matches approved, and any value
     * outside "0", "1" and "2", null included, matches none of the three states.
     */
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
