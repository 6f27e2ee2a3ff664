/*
 * Draws a fixed column of 27 index letters ('#' then A to Z) in equal-height cells and turns
 * touches into list scrolls. onTouchEvent maps the touch's y position to a cell. selectLetter then
 * looks that letter up among the adapter's sections and moves the list to the section's first
 * position. Touches act on whichever list was last given to setListView.
 */
package com.dorrobex.A6971778607788.easemob.chatui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter index at the side of a list: touching a letter scrolls the list to the first row of
 * that letter (the list's adapter is a SectionIndexer whose sections are those letters).
 */
public class Sidebar extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the letters follow the user's font-size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits 80% of the way down each cell. With a height of 540, each cell is
            // 20 px and 'A' (i=1) is drawn at y=36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Maps y to a cell. For example, y=100 on a 540-px view gives 100/540*27 = 5, the
            // letter 'E'. A drag to the bottom edge or past it gives 27 or more, which the check
            // below skips.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            if (index >= 0 && index < LETTERS.length) {
                selectLetter(LETTERS[index]);
            }
        }
        // Returns true for every action so the view keeps receiving the rest of the gesture,
        // including the moves.
        return true;
    }

    private void selectLetter(String letter) {
        SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
        Object[] sections = indexer.getSections();
        for (int i = 0; i < sections.length; i++) {
            // Matching ignores case, and a letter with no matching section leaves the list where
            // it is.
            if (letter.equalsIgnoreCase((String) sections[i])) {
                listView.setSelection(indexer.getPositionForSection(i));
                return;
            }
        }
    }
}
