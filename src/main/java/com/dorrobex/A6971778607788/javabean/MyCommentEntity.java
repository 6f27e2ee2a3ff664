package com.dorrobex.A6971778607788.javabean;

/**
 * One of my comments (/api/user/MyComment): id and model_title (xinwen / tupian / shipin) name the
 * commented item; create_time in epoch seconds.
 */
public class MyCommentEntity {

    private String id;
    private String content;
    /**
     * Tells which kind of item id points to; id alone does not tell news, photos and videos apart.
     */
    private String model_title;
    /**
     * Text, and null when the key is absent; parse before comparing, as "99" sorts after "100" as
     * a string.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModel_title() {
        return model_title;
    }

    public void setModel_title(String model_title) {
        this.model_title = model_title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
