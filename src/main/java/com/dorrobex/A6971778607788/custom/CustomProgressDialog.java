/*
 * A loading dialog built by createDialog with the progressDialog style and the load_progress
 * layout. It never closes on an outside touch, and setMessage can change the text it shows.
 */
package com.dorrobex.A6971778607788.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;

/**
 * Small "loading" dialog: a spinning ProgressBar above a text.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param cancelable whether the back key closes the dialog
     */
    public static CustomProgressDialog createDialog(Context context, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.progressDialog);
        dialog.setContentView(R.layout.load_progress);
        dialog.setCancelable(cancelable);
        // Separate from cancelable: even a cancelable dialog is cancelled only by the back key,
        // never by a touch outside.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public CustomProgressDialog setMessage(String message) {
        // Looks the text up in the content that createDialog set, skips it quietly if it is
        // absent, and returns this so calls can be chained.
        TextView text = (TextView) findViewById(R.id.load_progress_text);
        if (text != null) {
            text.setText(message);
        }
        return this;
    }
}
