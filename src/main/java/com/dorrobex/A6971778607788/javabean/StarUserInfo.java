/*
 * Holds the three identity fields of an embedded or listed user and is the Serializable base that
 * NearByUser and PersonalUserEntity extend.
 */
package com.dorrobex.A6971778607788.javabean;

import java.io.Serializable;

/**
 * A user's summary {uid, nickname, avatar} as the server embeds it (userinfo, user, member)
 * and lists it (/api/redu/RecommendFans).
 */
public class StarUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String nickname;
    private String avatar;

    /**
     * Written out because declaring the three-argument constructor removes Java's implicit
     * no-argument one, which bean-style creation and the subclasses' implicit super() call both
     * need.
     */
    public StarUserInfo() {
    }

    public StarUserInfo(String uid, String nickname, String avatar) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
