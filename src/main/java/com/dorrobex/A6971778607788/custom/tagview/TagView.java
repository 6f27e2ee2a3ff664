/*
 * A ViewGroup that lays tag TextViews out in rows that wrap, with an 8dp gap. addTag fills in
 * default colours, then appends the tag and its inflated view at the same index. The tags list and
 * the children therefore stay aligned by position, and paint and notifyTags rely on that to find a
 * tag's view. onMeasure and onLayout run the same row-breaking walk: the first sizes the group,
 * the second places the children.
 */
package com.dorrobex.A6971778607788.custom.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6971778607788.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out left to right in rows that wrap; each tag is a R.layout.tagview_item TextView.
 */
public class TagView extends ViewGroup {

	private final List<Tag> tags = new ArrayList<Tag>();
	/**
	 * 8dp, used both between tags in a row and between rows.
	 */
	private final int margin;
	private OnTagClickListener listener;

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		margin = dp(8);
	}

	public void addTag(final Tag tag) {
		// 0 means unset here, so a colour given as fully transparent black (0x00000000) is
		// replaced by the default too.
		if (tag.layoutColor == 0) {
			tag.layoutColor = getResources().getColor(R.color.white);
		}
		if (tag.tagTextColor == 0) {
			tag.tagTextColor = getResources().getColor(R.color.title);
		}
		if (tag.layoutBorderColor == 0) {
			tag.layoutBorderColor = getResources().getColor(R.color.title);
		}
		// The position is read before the add, so it equals the new child's index. The click
		// listener captures it and reports it.
		final int position = tags.size();
		tags.add(tag);
		// Inflated against this view for its layout params but not attached, because addView
		// attaches it below.
		TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tagview_item, this, false);
		view.setText(tag.text);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTagClick(tag, position);
				}
			}
		});
		addView(view);
		// paint runs after addView, so getChildAt(position) finds the new view.
		paint(position);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

	/** Gives the tag at position new background and text colours. */
	public void notifyTags(int position, int layoutColor, int textColor) {
		// ArrayList.get throws IndexOutOfBoundsException for a position that was never added.
		Tag tag = tags.get(position);
		tag.layoutColor = layoutColor;
		tag.tagTextColor = textColor;
		paint(position);
	}

	private void paint(int position) {
		Tag tag = tags.get(position);
		TextView view = (TextView) getChildAt(position);
		// Each paint builds a fresh drawable. The tag's border width and corner radius are given
		// in dp and converted to pixels.
		GradientDrawable background = new GradientDrawable();
		background.setColor(tag.layoutColor);
		background.setStroke(dp(tag.layoutBorderSize), tag.layoutBorderColor);
		background.setCornerRadius(dp(tag.radius));
		view.setBackgroundDrawable(background);
		view.setTextColor(tag.tagTextColor);
	}

	private int dp(float value) {
		// Rounds to the nearest pixel. 8dp at density 1.5 gives 12.0+0.5 = 12.5, which truncates
		// to 12. 1dp at 1.5 gives 1.5+0.5 = 2.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// A tag wraps when it would cross the right padding, but not when it is first in its
			// row (x still at the left padding), so an over-wide tag gets a row of its own.
			// Example: width 300, no padding, tags 100 wide put x at 0, then 108, then 216; the
			// third tag wraps because 216+100 > 300.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
				x = getPaddingLeft();
				// The next row starts below the tallest tag of the previous row, plus the margin.
				y += rowHeight + margin;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + margin;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// Height is the last row's bottom plus the bottom padding, which resolveSize fits to the
		// parent's spec. Width is the spec's size as given.
		setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the laid-out width. Rows must break here exactly as in onMeasure, or children would
		// fall outside the measured height.
		int width = r - l;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += rowHeight + margin;
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + margin;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
