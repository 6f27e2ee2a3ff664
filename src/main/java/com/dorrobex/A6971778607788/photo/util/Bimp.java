package com.dorrobex.A6971778607788.photo.util;

import java.util.ArrayList;

/**
 * The images picked for a release, kept until the release screen is left.
 */
public class Bimp {

    /**
     * Static, so every screen shares this one list; nothing here ever empties it.
     */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
