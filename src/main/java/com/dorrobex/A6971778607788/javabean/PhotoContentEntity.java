/*
 * Adds like and favourite totals and a list of comments to a photo's id and path, reusing
 * VideoCommentEntity for each comment.
 */
package com.dorrobex.A6971778607788.javabean;

import java.util.List;

/**
 * A photo's detail (/api/redu/PhotoList_New): counts (integer strings) and a page of comments.
 */
public class PhotoContentEntity extends StarPhotoListEntity {

    private String digg;
    private String collect;
    /**
     * Stays null until setComment is called, so check for null as well as for empty before
     * iterating.
     */
    private List<VideoCommentEntity> comment;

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

    public List<VideoCommentEntity> getComment() {
        return comment;
    }

    public void setComment(List<VideoCommentEntity> comment) {
        this.comment = comment;
    }
}
