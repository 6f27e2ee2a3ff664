/*
 * Bean with one getter and setter per field and no checks. Every value is a String, so list code
 * parses price, member and endtime itself and compares type against "1" or "2" as text.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * An activity in the lists (/api/Activity/NewActivityList, ActivityList). type "1" support,
 * "2" recruit; price and member are integer strings, endtime epoch seconds.
 */
public class ActivityPagerEntity {

    private String id;
    private String title;
    private String type;
    private String price;
    private String member;
    private String img;
    /**
     * Epoch seconds as text. Multiply by 1000 for a millisecond time, so "1000" becomes 1,000,000
     * ms.
     */
    private String endtime;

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

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
