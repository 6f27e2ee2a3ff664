/*
 * Stand-in for BarrageView (a barrage view library, not served by any registry): a view that shows the
 * texts sent to it, newest at the bottom, the last few only, each in the colour and size set before it.
 */
package com.anler.barrage.barrageview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BarrageView extends LinearLayout {

    private static final int MAX_LINES = 5;

    private int textColor = Color.WHITE;
    private int textSize = 16;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void sendBarrage(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(textColor);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(line);
        if (getChildCount() > MAX_LINES) {
            removeViewAt(0);
        }
    }

    public void clearScreen() {
        removeAllViews();
    }
}
