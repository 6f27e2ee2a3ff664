package com.dorrobex.A6971778607788.javabean;

/**
 * The user who replied to me (MessageMineEntity.user, /api/user/ReplyMySend).
 */
public class MessageMineReplyUserEntity extends StarUserInfo {

    /**
     * Fixed so serialized copies keep matching this class.
     */
    private static final long serialVersionUID = 1L;
}
