package com.dorrobex.A6971778607788.javabean;

/**
 * A banner of the home slide show (/api/index/Slider): SlideShowView shows img (the image path) and
 * title; model_title (新闻 / 视频 / 相册 / 活动) and link_id name the item the banner is about.
 */
public class HomeLunBoEntity {

    private String id;
    private String title;
    /**
     * The image path shown by SlideShowView.
     */
    private String img;
    /**
     * Says which kind of item link_id refers to. link_id alone does not identify the item.
     */
    private String model_title;
    private String link_id;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getModel_title() {
        return model_title;
    }

    public void setModel_title(String model_title) {
        this.model_title = model_title;
    }

    public String getLink_id() {
        return link_id;
    }

    public void setLink_id(String link_id) {
        this.link_id = link_id;
    }
}
