package com.dorrobex.A6971778607788.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab label: the current tab (setFlag(true)) is drawn in red with a red bar under it.
 */
public class RedTabCustomView extends TextView {

    private static final int RED = Color.rgb(0xe5, 0x39, 0x35);
    private static final int GRAY = Color.rgb(0x61, 0x61, 0x61);

    private boolean flag;
    private final Paint paint = new Paint();

    public RedTabCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(RED);
        setTextColor(GRAY);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        setTextColor(flag ? RED : GRAY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flag) {
            float bar = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, getHeight() - bar, getWidth(), getHeight(), paint);
        }
    }
}
