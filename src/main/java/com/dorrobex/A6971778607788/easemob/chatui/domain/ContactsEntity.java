package com.dorrobex.A6971778607788.easemob.chatui.domain;

/**
 * A contact's card: uid, Easemob username, nickname and avatar (friend lists such as
 * /api/user/HeAttention_new). Cached in easemob/contacts.db by DBHelper; id is the row key.
 */
public class ContactsEntity {

    /**
     * Row key only; the server's user id is uid.
     */
    private int id;
    private String uid;
    private String username;
    private String nickname;
    private String avatar;

    /**
     * No-argument constructor for the database library, which builds rows through it.
     */
    public ContactsEntity() {
    }

    /**
     * Only the username is set; uid, nickname and avatar stay null until filled in.
     */
    public ContactsEntity(String username) {
        this.username = username;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
