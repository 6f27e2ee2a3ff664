/*
 * Pairs a row_id with one MyCollectNewsEntity for a collection list entry; unlike
 * VideoCollectEntity it is not Serializable, so it cannot go where Java serialization is required.
 */
package com.dorrobex.A6971778607788.javabean;

/**
 * 我的收藏
 *
 */
public class MyCollectEntity {
	
	private String row_id;
	private MyCollectNewsEntity collect;
	public String getRow_id() {
		return row_id;
	}
	public void setRow_id(String row_id) {
		this.row_id = row_id;
	}
	public MyCollectNewsEntity getCollect() {
		return collect;
	}
	public void setCollect(MyCollectNewsEntity collect) {
		this.collect = collect;
	}
	@Override
	public String toString() {
		return "MyCollectEntity [row_id=" + row_id + ", collect=" + collect
				+ "]";
	}
	
	
	

}
