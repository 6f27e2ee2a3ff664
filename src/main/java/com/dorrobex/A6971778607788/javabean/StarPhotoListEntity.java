/*
 * Pairs one photo's id with its path and is the base that MyCollectPicEntity and
 * PhotoContentEntity extend, so all three share these two properties.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * A photo {id, path}: an album's photo (StarPhotoEntity.imgList).
 */
public class StarPhotoListEntity {

    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
