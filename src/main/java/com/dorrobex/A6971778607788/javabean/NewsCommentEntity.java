/*
 * Holds one news comment: its text, author id, like count, like status, parent id, two time fields
 * and a StarUserInfo for the author. All values, counts and times included, are kept as Strings,
 * so callers must parse digg before arithmetic and compare commentDiggStatus as text. The
 * ten-argument constructor and the setters are the two ways to fill it, and neither validates
 * input.
 */
package com.dorrobex.A6971778607788.javabean;

public class NewsCommentEntity {
	private String id;		//评论id
	private String content;	//评论信息
	private String member_id;//评论人ID
	/**
	 * A count such as "12" is stored as text; Integer.parseInt on a null or empty value throws
	 * NumberFormatException, so check before parsing.
	 */
	private String digg;	//点赞
	private String pid;
	private String create_time;//时间
	private String commentDiggStatus; //点赞状态
	/**
	 * Kept separately from create_time; nothing in this class derives one from the other.
	 */
	private String timeago;
	private StarUserInfo userinfo;
	private String cont;
	
	public NewsCommentEntity() {
		super();
	}

	/**
	 * Eight of the ten parameters are Strings and their order differs from the getter order, so a
	 * swapped argument compiles without warning.
	 */
	public NewsCommentEntity(String id, String content, String member_id,
			String digg, String pid, String create_time,
			String commentDiggStatus, String timeago, StarUserInfo userinfo,
			String cont) {
		super();
		this.id = id;
		this.content = content;
		this.member_id = member_id;
		this.digg = digg;
		this.pid = pid;
		this.create_time = create_time;
		this.commentDiggStatus = commentDiggStatus;
		this.timeago = timeago;
		this.userinfo = userinfo;
		this.cont = cont;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getDigg() {
		return digg;
	}

	public void setDigg(String digg) {
		this.digg = digg;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public StarUserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(StarUserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public String getCont() {
		return cont;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}

	public String getCommentDiggStatus() {
		return commentDiggStatus;
	}

	public void setCommentDiggStatus(String commentDiggStatus) {
		this.commentDiggStatus = commentDiggStatus;
	}

	public String getTimeago() {
		return timeago;
	}

	public void setTimeago(String timeago) {
		this.timeago = timeago;
	}

	@Override
	public String toString() {
		return "NewsCommentEntity [id=" + id + ", content=" + content
				+ ", member_id=" + member_id + ", digg=" + digg + ", pid="
				+ pid + ", create_time=" + create_time
				+ ", commentDiggStatus=" + commentDiggStatus + ", timeago="
				+ timeago + ", userinfo=" + userinfo + ", cont=" + cont + "]";
	}

}
