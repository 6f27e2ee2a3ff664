/*
 * Holds one favourited news item's four text fields as plain properties, each read and written
 * through its own getter and setter with no checks or conversion.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * The news of a favourite (MyCollectEntity.collect, /api/user/Collect discern 1);
 * create_time in epoch seconds.
 */
public class MyCollectNewsEntity {

    private String title;
    private String media_name;
    private String media_avatar;
    /**
     * Kept as text; a java.util.Date needs milliseconds, so multiply the parsed value by 1000,
     * e.g. "1500000000" becomes 1500000000000L.
     */
    private String create_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getMedia_avatar() {
        return media_avatar;
    }

    public void setMedia_avatar(String media_avatar) {
        this.media_avatar = media_avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
