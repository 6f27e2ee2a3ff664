/*
 * Bean for one idol with getters and setters only. The id, name, avatar, description and follower
 * count are all kept as strings.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * An idol (/api/redu/idol idols / no_idols); fans is the follower count.
 */
public class IdolsEntity {

    private String id;
    private String name;
    private String avatar;
    private String description;
    /**
     * Text such as "120"; it must be parsed before it can be compared or added as a number.
     */
    private String fans;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }
}
