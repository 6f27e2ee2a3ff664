/*
 * Bean of three fields with plain accessors. member_id and price stay strings, and member holds
 * the person's details as a StarUserInfo.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * One person who joined an activity (ActivityContentEntity.join).
 */
public class ActivityJoin {

    private String member_id;
    /**
     * Kept as text, so readers convert it before any arithmetic.
     */
    private String price;
    private StarUserInfo member;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public StarUserInfo getMember() {
        return member;
    }

    public void setMember(StarUserInfo member) {
        this.member = member;
    }
}
