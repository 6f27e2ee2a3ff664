/*
 * Holds a news article's detail as eleven string properties: its author, text and view field, and
 * the current user's like and favourite state with their totals. No method ties a status flag to
 * its count, so setting diggStatus leaves digg unchanged, and the same holds for collectStatus and
 * collect.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * A news article's detail (/Api/Document/NewNewsList). diggStatus / collectStatus "1" when I liked /
 * collected it; digg and collect are integer strings, create_time epoch seconds.
 */
public class NewContentEntity {

    private String uid;
    private String title;
    private String author;
    private String author_avatar;
    private String view;
    private String article;
    /**
     * Only "1" means liked; with "1".equals(diggStatus), null or any other value reads as not
     * liked, and putting the constant first avoids a NullPointerException.
     */
    private String diggStatus;
    /**
     * Integer.parseInt("12") gives 12; a null or empty string throws NumberFormatException, so
     * check the value before parsing.
     */
    private String digg;
    /**
     * Same rules as the like pair: only "1" means collected, and collect holds the total as an
     * integer string.
     */
    private String collectStatus;
    private String collect;
    /**
     * Epoch seconds as text; "1500000000" times 1000 gives the 1500000000000L milliseconds that
     * Date takes.
     */
    private String create_time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getDiggStatus() {
        return diggStatus;
    }

    public void setDiggStatus(String diggStatus) {
        this.diggStatus = diggStatus;
    }

    public String getDigg() {
        return digg;
    }

    public void setDigg(String digg) {
        this.digg = digg;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
