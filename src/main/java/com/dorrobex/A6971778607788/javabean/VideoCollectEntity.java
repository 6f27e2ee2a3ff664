/*
 * Pairs a row_id with a MyCollectVideoEntity, the video counterpart of MyCollectEntity. It is
 * Serializable without a declared serialVersionUID, so Java derives one from the class shape.
 */
package com.dorrobex.A6971778607788.javabean;

import java.io.Serializable;

/**
 * 我的收藏列表
 */
public class VideoCollectEntity implements Serializable{

	
	private String row_id;
	private MyCollectVideoEntity collect;
	
	public String getRow_id() {
		return row_id;
	}

	public void setRow_id(String row_id) {
		this.row_id = row_id;
	}

	public MyCollectVideoEntity getCollect() {
		return collect;
	}

	public void setCollect(MyCollectVideoEntity collect) {
		this.collect = collect;
	}

	@Override
	public String toString() {
		return "MyCollectEntivity [row_id=" + row_id + ", collect=" + collect
				+ "]";
	}
}
