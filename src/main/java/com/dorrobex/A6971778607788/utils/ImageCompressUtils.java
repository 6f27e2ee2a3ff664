package com.dorrobex.A6971778607788.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture as a compressed JPEG file for upload.
 */
public class ImageCompressUtils {

    /** The bitmap as a JPEG (quality 80) in a new file under dirPath. */
    public static File saveBitmapToFile(Bitmap bitmap, String dirPath) throws IOException {
        File dir = new File(dirPath);
        // If the folder cannot be made, the FileOutputStream below throws FileNotFoundException.
        dir.mkdirs();
        // Named by the current milliseconds; two calls in the same millisecond write the same
        // file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return file;
    }
}
