/*
 * Mirrors one row of the signed-in user's local record: an int row key plus the user's text
 * fields, with no logic of its own.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * The signed-in user as login stores it in rddb/userinfor.db (DBHelper.getCurrentUser);
 * username is the Easemob name, score an integer string, id the row key.
 */
public class UserBean {

    /**
     * An int, so an unset bean reads 0 rather than null.
     */
    private int id;
    private String uid;
    private String username;
    private String nickname;
    private String avatar;
    /**
     * Integer.parseInt("120") gives 120; null or empty input throws NumberFormatException, so
     * check the value first.
     */
    private String score;
    /**
     * Kept as one string; this class does not split it into separate tags.
     */
    private String tags;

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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
