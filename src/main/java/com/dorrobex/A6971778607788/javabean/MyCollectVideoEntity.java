/*
 * Carries one favourited video's id, title, media name, cover and creation time as plain string
 * properties. Because it is Serializable, an instance can be put whole into an Intent or Bundle.
 */
package com.dorrobex.A6971778607788.javabean;

import java.io.Serializable;

/**
 * The video of a favourite (VideoCollectEntity.collect, /api/user/Collect discern 2);
 * create_time in epoch seconds.
 */
public class MyCollectVideoEntity implements Serializable {

    /**
     * A fixed serialVersionUID stops Java from deriving one from the class shape, so a stored
     * instance still reads back after fields change instead of throwing InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String media_name;
    private String cover;
    /**
     * Epoch seconds as text; Long.parseLong then times 1000 gives the milliseconds that Date
     * expects.
     */
    private String create_time;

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

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
