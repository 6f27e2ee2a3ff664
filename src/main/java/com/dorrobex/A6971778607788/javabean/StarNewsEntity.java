/*
 * Holds one item of an idol's news feed: its id, title, cover, kind, counters, time and author.
 * The author appears both as a bare uid and as an embedded StarUserInfo summary. model_id is the
 * field to branch on for the item's kind.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * An item of an idol's news (/api/Redu/news, piazza). model_id "2" news, "5" album;
 * create_time in epoch seconds.
 */
public class StarNewsEntity {

    private String id;
    private String title;
    private String cover;
    /**
     * Compare as text: "2".equals(model_id) picks news and "5" an album; null and any other value
     * match neither.
     */
    private String model_id;
    private String model_title;
    private String view;
    private String comment;
    /**
     * Epoch seconds as text; multiply the parsed value by 1000 for a Date, e.g. "1500000000"
     * becomes 1500000000000L.
     */
    private String create_time;
    /**
     * uid and userinfo.uid are separate fields that nothing here keeps equal, and userinfo stays
     * null until it is set.
     */
    private String uid;
    private StarUserInfo userinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_title() {
        return model_title;
    }

    public void setModel_title(String model_title) {
        this.model_title = model_title;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public StarUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(StarUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
