package com.dorrobex.A6971778607788.javabean;

/**
 * A user near me (NearByEntity.user, /api/rejv/neighbor_new); sex is "0" unknown, "1" male,
 * "2" female.
 */
public class NearByUser extends StarUserInfo {

    /**
     * Its own serial id; the superclass's fields are serialized along with it.
     */
    private static final long serialVersionUID = 1L;

    private String sex;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
