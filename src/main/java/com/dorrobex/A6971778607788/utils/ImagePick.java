/*
 * show() starts either the camera or a gallery picker for a result, tagged with REQ_CAMERA or
 * REQ_CHOOSE. The host activity must forward its onActivityResult arguments to this class's
 * onActivityResult. That method turns a gallery result into its returned Uri, or a camera
 * thumbnail into a JPEG file and that file's Uri, and hands the Uri to the MyUri callback.
 */
package com.dorrobex.A6971778607788.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks one image for the activity: a dialog offers the camera or the gallery, the activity gets the
 * answer in onActivityResult and hands it here; the image comes back as a Uri (the camera's picture
 * saved to a file in the cache folder), or null when nothing was picked.
 */
public class ImagePick {

    /**
     * Request codes this class both sends and matches, so they must differ from any other request
     * codes the host activity uses.
     */
    public static final int REQ_CAMERA = 2;
    public static final int REQ_CHOOSE = 3;

    public interface MyDismiss {
        void dismiss();
    }

    public interface MyUri {
        void getUri(Uri uri);
    }

    private Activity activity;
    /**
     * Must be set before show(): the Cancel button and closing the dialog by back press or outside
     * touch both call it without a null check.
     */
    private MyDismiss cancel;

    public ImagePick(Activity activity) {
        this.activity = activity;
    }

    /** Called when the dialog is closed without a choice. */
    public void setCancel(MyDismiss cancel) {
        this.cancel = cancel;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new String[] {"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Without EXTRA_OUTPUT the camera returns only a small Bitmap
                            // thumbnail in the "data" extra, which onActivityResult saves.
                            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, REQ_CHOOSE);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel.dismiss();
                    }
                })
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, MyUri myUri) {
        Uri uri = null;
        // Only requestCode and data decide the branch. A result without data, or an unknown
        // requestCode, leaves uri null, and myUri is still called exactly once.
        if (requestCode == REQ_CHOOSE && data != null) {
            uri = data.getData();
        } else if (requestCode == REQ_CAMERA && data != null && data.getParcelableExtra("data") != null) {
            uri = save(data.getParcelableExtra("data"));
        }
        myUri.getUri(uri);
    }

    private Uri save(Bitmap bitmap) {
        // Timestamped name in the app cache folder; the system may clear that folder when storage
        // runs low, and DataClearManager.cleanInternalCache empties it too.
        File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            // Null on a write failure, which the caller sees exactly as it sees an empty pick.
            return null;
        }
    }
}
