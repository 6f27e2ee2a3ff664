/*
 * Plain holder for one contact's username, nickname and avatar. Every field starts null and is set
 * only through the constructors or setters, with no checks or defaults.
 */
package com.dorrobex.A6971778607788.easemob.chatui.domain;

/**
 * An Easemob contact as kept in DemoHXSDKHelper's contact list, keyed by username.
 */
public class User {

    private String username;
    private String nick;
    private String avatar;

    public User() {
    }

    /**
     * Sets only the username, so nick and avatar stay null until set.
     */
    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
