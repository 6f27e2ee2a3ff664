/*
 * Serves two shapes of an album. A list row uses the plain fields, while the detail also fills
 * imgList with the album's photos as StarPhotoListEntity {id, path} pairs. Fields that the current
 * shape does not set stay null.
 */
package com.dorrobex.A6971778607788.javabean;

import java.util.List;

/**
 * An idol's album (/api/Redu/photo): its list row, or its detail with the photos (imgList).
 */
public class StarPhotoEntity {

    private String id;
    private String title;
    private String cover;
    private String digg;
    private String collect;
    private String author;
    /**
     * create_date is a field of its own; no conversion to or from any other time field happens
     * here.
     */
    private String create_date;
    private String view;
    /**
     * Null for a list row; for the detail, the order is whatever the list holds, since nothing
     * here sorts it.
     */
    private List<StarPhotoListEntity> imgList;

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

    public String getDigg() {
        return digg;
    }

    public void setDigg(String digg) {
        this.digg = digg;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public List<StarPhotoListEntity> getImgList() {
        return imgList;
    }

    public void setImgList(List<StarPhotoListEntity> imgList) {
        this.imgList = imgList;
    }
}
