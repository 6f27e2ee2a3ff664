/*
 * Static helpers that show, hide or set the text of a TextView and a RelativeLayout kept in public
 * static fields.
 */
package com.dorrobex.A6971778607788.utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 控制公共的TextView和Item的显示与隐藏
 */
public class PubUtils {
	
	/**
	 * Both fields must be assigned before any method is called, or the call throws
	 * NullPointerException.
	 */
	public static TextView textView;

	public static RelativeLayout item;
	
	public static void setViewVisibility(){
		textView.setVisibility(View.VISIBLE);	
	}
	
	public static void setViewText(String text){
		textView.setText(text);
	}
	
	public static void setViewGone(){
		textView.setVisibility(View.GONE);	
	}
	

	
	public static void setItemVisibility(){
		item.setVisibility(View.VISIBLE);
	}
	
	public static void setItemGone(){
		item.setVisibility(View.GONE);
	}
}
