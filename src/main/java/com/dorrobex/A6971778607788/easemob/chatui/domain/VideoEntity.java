/*
 * Mutable public fields for one video file, with no behaviour.
 */
package com.dorrobex.A6971778607788.easemob.chatui.domain;

public class VideoEntity {
	/**文件名*/
	public String title;
	/**文件在磁盘上的位置*/
	public String filePath;
	
	public int size;
	public int duration;
	
	public int ID;
}
