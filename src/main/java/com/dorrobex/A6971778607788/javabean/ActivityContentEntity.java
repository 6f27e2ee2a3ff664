/*
 * Plain bean with one getter and setter per field and no logic. Every scalar is kept as a String,
 * so the reader must parse price and both times. The user field and the join list hold nested
 * objects.
 */
package com.dorrobex.A6971778607788.javabean;

import java.util.List;

/**
 * An activity's detail (/api/activity/ActivityInfo): its creator and the people who joined.
 * price is an integer string, starttime and endtime epoch seconds.
 */
public class ActivityContentEntity {

    private String id;
    private String title;
    private String type;
    private String price;
    private String starttime;
    private String endtime;
    /**
     * Spelled activty_info, and its getter and setter keep that spelling.
     */
    private String activty_info;
    private String img;
    private StarUserInfo user;
    /**
     * Null until set, so readers must check it before iterating.
     */
    private List<ActivityJoin> join;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getActivty_info() {
        return activty_info;
    }

    public void setActivty_info(String activty_info) {
        this.activty_info = activty_info;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public StarUserInfo getUser() {
        return user;
    }

    public void setUser(StarUserInfo user) {
        this.user = user;
    }

    public List<ActivityJoin> getJoin() {
        return join;
    }

    public void setJoin(List<ActivityJoin> join) {
        this.join = join;
    }
}
