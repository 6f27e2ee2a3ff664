/*
 * Holds a video's id, title, author, source, view field and creation time as plain strings, each
 * behind its own getter and setter.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * A video's detail (/api/redu/VideoList_New data.info); create_time in epoch seconds.
 */
public class VideoContentEntity {

    private String id;
    private String title;
    private String author;
    /**
     * Kept as given; nothing here checks or rewrites the value.
     */
    private String source;
    private String view;
    /**
     * Epoch seconds as text; "1500000000" times 1000 gives the 1500000000000L milliseconds that
     * Date takes.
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
