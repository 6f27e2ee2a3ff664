package com.dorrobex.A6971778607788.custom.tagview;

/**
 * Told when a tag of a TagView is clicked, with its position in the order the tags were added.
 */
public interface OnTagClickListener {

	/**
	 * position is the tag's index when addTag was called. tag is the same object that was added.
	 */
	void onTagClick(Tag tag, int position);
}
