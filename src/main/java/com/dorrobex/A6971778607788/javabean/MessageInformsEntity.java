/*
 * Holds one notice's text and time as two strings with plain accessors; create_time must be parsed
 * before it can be used as a date.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * A notice for me (/api/user/SendMessage); create_time in epoch seconds.
 */
public class MessageInformsEntity {

    private String content;
    private String create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
