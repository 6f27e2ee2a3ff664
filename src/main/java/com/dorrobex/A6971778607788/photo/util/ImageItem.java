package com.dorrobex.A6971778607788.photo.util;

/**
 * One picked image: the path of its file on the device.
 */
public class ImageItem {

    /**
     * Null until set; check it before opening the file.
     */
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
