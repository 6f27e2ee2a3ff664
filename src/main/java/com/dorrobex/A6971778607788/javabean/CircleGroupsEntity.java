/*
 * Bean for one circle post, with accessors only. It nests the author as a StarUserInfo and holds
 * the post's images and comments as lists. Counts and flags are kept as strings.
 */
package com.dorrobex.A6971778607788.javabean;

import java.util.List;

/**
 * A post in the hot circle (/api/rejv/HotCircle). zan is an integer string, is_praise "1" when
 * I liked it, create_time epoch seconds.
 */
public class CircleGroupsEntity {

    private String id;
    /**
     * The poster's id, kept separately from the nested user object.
     */
    private String uid;
    private String title;
    private String create_time;
    /**
     * Held as text, so "7" and "07" differ as strings even though they are equal as numbers.
     */
    private String zan;
    /**
     * Compared as text; any value other than "1" reads as not liked.
     */
    private String is_praise;
    private StarUserInfo user;
    /**
     * Null until set, as is the comment list, so readers check both before iterating.
     */
    private List<CirclePhotosEntity> images_ids;
    private List<CircleCommentsEntity> comment;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public StarUserInfo getUser() {
        return user;
    }

    public void setUser(StarUserInfo user) {
        this.user = user;
    }

    public List<CirclePhotosEntity> getImages_ids() {
        return images_ids;
    }

    public void setImages_ids(List<CirclePhotosEntity> images_ids) {
        this.images_ids = images_ids;
    }

    public List<CircleCommentsEntity> getComment() {
        return comment;
    }

    public void setComment(List<CircleCommentsEntity> comment) {
        this.comment = comment;
    }
}
