/*
 * Holds one comment as twelve string properties: its id and pid, the uid, nickname and avatar
 * shown with it, its text and member_id, the like total with is_digg, two time fields and
 * source_title. The same shape serves comments listed under a video or photo and the single
 * comment returned after posting one.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * A comment on a video or photo (/api/redu/VideoList_New, PhotoList_New) and the comment that
 * /api/comment/add returns. digg is an integer string, create_time epoch seconds.
 */
public class VideoCommentEntity {

    private String id;
    private String uid;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * member_id is a separate field from uid; neither is checked against the other.
     */
    private String member_id;
    private String pid;
    /**
     * Integer.parseInt("7") gives 7; null or empty input throws NumberFormatException, so check
     * before parsing.
     */
    private String digg;
    /**
     * Compare as text with the constant first, e.g. "1".equals(is_digg), so that a null value
     * gives false instead of a NullPointerException.
     */
    private String is_digg;
    /**
     * create_time holds epoch seconds and create_date is set on its own; nothing here derives one
     * from the other, so they can disagree if only one is updated.
     */
    private String create_time;
    private String create_date;
    private String source_title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDigg() {
        return digg;
    }

    public void setDigg(String digg) {
        this.digg = digg;
    }

    public String getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(String is_digg) {
        this.is_digg = is_digg;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getSource_title() {
        return source_title;
    }

    public void setSource_title(String source_title) {
        this.source_title = source_title;
    }
}
