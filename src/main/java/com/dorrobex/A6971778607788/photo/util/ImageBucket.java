/*
 * Plain holder for a named group of image items with a count.
 */
package com.dorrobex.A6971778607788.photo.util;

import java.util.List;

/**
 * 封装图片类
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;

}
