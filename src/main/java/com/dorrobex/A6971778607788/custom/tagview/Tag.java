package com.dorrobex.A6971778607788.custom.tagview;

/**
 * One tag of a TagView: its text and how it is drawn. A colour left at 0 is set by TagView.addTag
 * (background R.color.white, text and border R.color.title: an unselected tag).
 */
public class Tag {

	public String text;
	public boolean isSelected;
	/** Not shown by TagView: its tags have no delete mark. */
	public boolean isDeletable;
	/**
	 * A value of 0 counts as unset and addTag replaces it, so fully transparent black cannot be
	 * chosen.
	 */
	public int layoutColor;
	public int tagTextColor;
	public int layoutBorderColor;
	/** Border width in dp. */
	public int layoutBorderSize;
	/** Corner radius in dp. */
	public float radius;

	public Tag(String text) {
		this.text = text;
	}
}
