package com.dorrobex.A6971778607788.javabean;

/**
 * A face in the emoji grid; id is its drawable (Config.FACE_IDS).
 */
public class Emoji {

    /**
     * A drawable resource id from Config.FACE_IDS, not a position in the grid.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
