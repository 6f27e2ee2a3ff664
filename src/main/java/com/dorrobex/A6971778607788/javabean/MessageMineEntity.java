/*
 * Holds one item from the user's sent-message list: its id, text, pid, target member id, a nested
 * reply object and the sending user. It implements Serializable but declares no serialVersionUID,
 * so Java derives one from the class shape. Adding or removing members therefore changes that
 * value and stops older serialized copies from loading.
 */
package com.dorrobex.A6971778607788.javabean;

import java.io.Serializable;

public class MessageMineEntity implements Serializable{

	private String id;
	private String content;
	private String pid;
	private String to_member_id;
	private MessageMineReplyEntity huifu;
	private MessageMineReplyUserEntity user;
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
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getTo_member_id() {
		return to_member_id;
	}
	public void setTo_member_id(String to_member_id) {
		this.to_member_id = to_member_id;
	}
	public MessageMineReplyEntity getHuifu() {
		return huifu;
	}
	public void setHuifu(MessageMineReplyEntity huifu) {
		this.huifu = huifu;
	}
	public MessageMineReplyUserEntity getUser() {
		return user;
	}
	public void setUser(MessageMineReplyUserEntity user) {
		this.user = user;
	}
	@Override
	public String toString() {
		return "MessageMineEntity [id=" + id + ", content=" + content
				+ ", pid=" + pid + ", to_member_id=" + to_member_id
				+ ", huifu=" + huifu + ", user=" + user + "]";
	}
	
}
