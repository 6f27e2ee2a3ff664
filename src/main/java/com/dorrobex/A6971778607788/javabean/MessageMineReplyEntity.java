/*
 * Holds a reply's text and time as two strings with plain accessors. Being Serializable, it can be
 * stored in a Bundle or Intent extra.
 */
package com.dorrobex.A6971778607788.javabean;

import java.io.Serializable;

/**
 * The reply in a message to me (MessageMineEntity.huifu); create_time in epoch seconds.
 */
public class MessageMineReplyEntity implements Serializable {

    /**
     * An explicit id, so serialization does not rely on one computed from the class's shape.
     */
    private static final long serialVersionUID = 1L;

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
