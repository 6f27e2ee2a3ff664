/*
 * Carries one hot-circle comment as a serializable value: its ids, text and parent id, plus two
 * CircleReplyUserEntity objects for the author and the replied-to user. It is filled either
 * through the six-argument constructor or through the no-argument constructor followed by setters.
 * No field is checked or defaulted, so anything not set stays null.
 */
package com.dorrobex.A6971778607788.javabean;

import java.io.Serializable;

//热圈评论Bean;
public class CircleCommentsEntity implements Serializable{
	/**
	 * A fixed serialVersionUID lets copies serialized earlier still load after compatible field
	 * changes; change it when fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String id;                                   //评论ID;
	private String uid;                                  //发布用户ID;
	private String title;                                // 评论内容;
	private String parent_id;                            //父级ID;
	private CircleReplyUserEntity user;                  //返回发布评论用户信息;
	private CircleReplyUserEntity huifu_user;            //返回被回复评论用户信息;
	
	/**
	 * Parameters follow field order, and four of them are Strings, so swapping id and uid still
	 * compiles and silently stores the wrong values.
	 */
	public CircleCommentsEntity(String id, String uid, String title, 
			String parent_id, CircleReplyUserEntity user,
			CircleReplyUserEntity huifu_user) {
		super();
		this.id = id;
		this.uid = uid;
		this.title = title;
		this.parent_id = parent_id;
		this.user = user;
		this.huifu_user = huifu_user;
	}

	public CircleCommentsEntity() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public CircleReplyUserEntity getUser() {
		return user;
	}

	public void setUser(CircleReplyUserEntity user) {
		this.user = user;
	}

	public CircleReplyUserEntity getHuifu_user() {
		return huifu_user;
	}

	public void setHuifu_user(CircleReplyUserEntity huifu_user) {
		this.huifu_user = huifu_user;
	}

	@Override
	public String toString() {
		// Output starts with the label CommentsEntity rather than this class's name, and nests the
		// author and reply user through their own toString.
		return "CommentsEntity [id=" + id + ", uid=" + uid
				+ ", title=" + title + ", parent_id=" + parent_id 
				+ ", user=" + user + ", huifu_user=" + huifu_user + "]";
	}
}
