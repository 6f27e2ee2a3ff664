/*
 * Bean for one feed item with plain accessors and no logic. Every scalar stays a String.
 * model_title tells which kind the item is, media_id and media_name name the idol, and userinfo
 * nests the poster's details beside the bare uid.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * An item of the home feed (/api/index/HotInforMattion): news, video or album by model_title
 * (新闻 / 视频 / 相册), about idol media_id, posted by uid.
 */
public class InformationEntity {

    private String id;
    private String title;
    private String cover;
    private String model_title;
    private String view;
    private String comment;
    /**
     * Kept as the text the server sends; nothing here parses it.
     */
    private String create_date;
    private String media_id;
    private String media_name;
    /**
     * The poster's id as a bare string. The nested userinfo object is a separate field and stays
     * null until set.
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

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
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
