/*
 * A TextView tab label. setFlag switches the text between red and dark grey, and it makes onDraw
 * paint a red bar along the bottom edge while the tab is selected.
 */
package com.dorrobex.A6971778607788.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab header: its text, red with a red line under it while it is the shown tab (setFlag(true)).
 */
public class RedTabCustomView extends TextView {

    private static final int RED = Color.rgb(0xe8, 0x45, 0x5f);

    private boolean flag;
    private final Paint paint = new Paint();

    public RedTabCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setColor(RED);
        // The tab starts unselected, so a tab from XML shows grey text and no bar until
        // setFlag(true) is called.
        setFlag(false);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        setTextColor(flag ? RED : Color.rgb(0x33, 0x33, 0x33));
        // Redraws the view so onDraw adds or drops the underline bar for the new state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flag) {
            // The bar is 3dp in pixels. At density 2.0 it is 6px tall and runs from getHeight()-6
            // down to getHeight().
            float line = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, getHeight() - line, getWidth(), getHeight(), paint);
        }
    }
}
