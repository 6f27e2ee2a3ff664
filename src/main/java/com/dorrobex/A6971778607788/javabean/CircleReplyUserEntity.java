package com.dorrobex.A6971778607788.javabean;

/**
 * The author of a circle comment, or the user it answers (CircleCommentsEntity user / huifu_user).
 */
public class CircleReplyUserEntity extends StarUserInfo {

    /**
     * Fixed, so serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    public CircleReplyUserEntity() {
    }

    /**
     * No avatar: passes null as the third StarUserInfo value.
     */
    public CircleReplyUserEntity(String uid, String nickname) {
        super(uid, nickname, null);
    }
}
