package com.dorrobex.A6971778607788.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel picker that the OnWheel* listeners report on. No screen of the app shows one, and the
 * listeners use only its type, so it has no more than that.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	/**
	 * This is the constructor layout inflation uses, so the view can be declared in XML.
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
