/*
 * Holds string constants that name coordinate types, and a public, mutable array of five float
 * weights.
 */
package com.dorrobex.A6971778607788.service;

/**
 * 常用工具
 *
 */
public class Utils {
	
	public static final String CoorType_BD09MC = "bd09";
	public static final String CoorType_BD09LL = "bd09ll";
	public static final String CoorType_GCJ02 = "gcj02";
	public static float[] EARTH_WEIGHT= {0.1f,0.2f,0.4f,0.6f,0.8f};    //地球记重
}
