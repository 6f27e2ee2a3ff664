/*
 * Holds one idol video's id, title, cover, view and source fields, plus the uploader's summary, as
 * plain properties.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * An idol's video (/api/Redu/video).
 */
public class StarVideoEntity {

    private String id;
    private String title;
    private String cover;
    private String view;
    private String source;
    /**
     * A nested StarUserInfo that stays null until set; StarVideoEntity itself is not Serializable,
     * so it cannot go into an Intent as a Serializable extra, even though this field could.
     */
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

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public StarUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(StarUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
