/*
 * Extends the uid, nickname and avatar summary with the profile's extra fields. It inherits
 * Serializable from StarUserInfo, so the whole profile can be put in an Intent extra.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * A user's profile (/api/user/GetUidInfo data.user); passed to PersonalMessageActivity as "user".
 * score and sex ("0" unknown, "1" male, "2" female) are integer strings.
 */
public class PersonalUserEntity extends StarUserInfo {

    /**
     * Declared again here because each class in a Serializable hierarchy carries its own
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    private String huanxin_id;
    private String sign;
    private String area;
    /**
     * Integer strings: Integer.parseInt("2") gives 2, which for sex means female; null or empty
     * input throws NumberFormatException.
     */
    private String score;
    private String sex;

    public String getHuanxin_id() {
        return huanxin_id;
    }

    public void setHuanxin_id(String huanxin_id) {
        this.huanxin_id = huanxin_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
