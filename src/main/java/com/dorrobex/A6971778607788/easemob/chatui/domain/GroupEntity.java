package com.dorrobex.A6971778607788.easemob.chatui.domain;

/**
 * A chat group cached in easemob/group.db by DBHelper, found by its Easemob id (huanxin_id);
 * id is the row key.
 */
public class GroupEntity {

    /**
     * Row key only; the Easemob group id is huanxin_id.
     */
    private int id;
    private String huanxin_id;
    private String name;
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
