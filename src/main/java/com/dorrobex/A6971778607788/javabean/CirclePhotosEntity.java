package com.dorrobex.A6971778607788.javabean;

/**
 * An image of a circle post (CircleGroupsEntity.images_ids).
 */
public class CirclePhotosEntity {

    /**
     * The image path as sent. Null until set.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
