/*
 * A vertical overlay of comment rows. myAddView builds each row from a round avatar, loaded with
 * Picasso or taken from the default picture, plus white shadowed text, or an emoji face when the
 * content parses as one. Rows are appended at the bottom, and the oldest is dropped once there are
 * more than five, so the overlay scrolls upward as comments arrive.
 */
package com.dorrobex.A6971778607788.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;
import com.dorrobex.A6971778607788.utils.EmojParseUtils;
import com.squareup.picasso.Picasso;

/**
 * The comment overlay ("danmu") over a photo: each added comment is a row of the commenter's avatar and
 * the comment (an emoji comment shows its face); only the last few rows stay.
 */
public class MyEvalLayout extends LinearLayout {

    /**
     * Beyond this many rows the first one is removed, so adding a sixth row leaves rows two to
     * six.
     */
    private static final int MAX_ROWS = 5;

    public MyEvalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void myAddView(String avatar, String content) {
        // Converts 32 dp to pixels: density 3.0 gives a 96 px avatar.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        CircleImageView icon = new CircleImageView(getContext());
        row.addView(icon, new LayoutParams(size, size));
        if (!TextUtils.isEmpty(avatar)) {
            // Decoded at 100 × 100 in RGB_565 to keep memory small; the default avatar shows while
            // loading and on error.
            Picasso.with(getContext()).load(EmojParseUtils.parseAvatar(avatar)).resize(100, 100).centerCrop()
                    .config(Bitmap.Config.RGB_565).error(R.drawable.avatar_).placeholder(R.drawable.avatar_).into(icon);
        } else {
            icon.setImageResource(R.drawable.avatar_);
        }
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setShadowLayer(2, 1, 1, Color.BLACK);
        // Left padding is a quarter of the avatar size, e.g. 24 px when the avatar is 96 px.
        text.setPadding(size / 4, 0, 0, 0);
        // A non-zero result is a drawable id, shown as an image to the left of an empty text; zero
        // means the content is shown as plain text.
        int face = EmojParseUtils.parseEmoj(content);
        if (face != 0) {
            text.setCompoundDrawablesWithIntrinsicBounds(face, 0, 0, 0);
        } else {
            text.setText(content);
        }
        row.addView(text);
        addView(row);
        // Checked after every add, so the row count never stays above MAX_ROWS.
        if (getChildCount() > MAX_ROWS) {
            removeViewAt(0);
        }
    }
}
