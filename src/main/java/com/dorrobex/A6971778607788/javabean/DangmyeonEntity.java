package com.dorrobex.A6971778607788.javabean;

import java.io.Serializable;

/**
 * A group in the group lists (/api/group/ShowGroup): server id, Easemob group id (huanxin_id),
 * name, description, avatar and member count; passed on as "groupinfo". count "2000" means full.
 */
public class DangmyeonEntity implements Serializable {

    /**
     * Serializable because it is passed on as "groupinfo". The fixed id keeps copies readable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * The Easemob group id, separate from the server's id.
     */
    private String huanxin_id;
    private String name;
    private String describe;
    private String avatar;
    /**
     * A string. "2000" means full, so compare it with equals("2000").
     */
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHuanxin_id() {
        return huanxin_id;
    }

    public void setHuanxin_id(String huanxin_id) {
        this.huanxin_id = huanxin_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
