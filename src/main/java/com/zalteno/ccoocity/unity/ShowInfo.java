/*
 * Holds one item as ten text fields, ids included, as a serializable bean filled by its full
 * constructor or by setters.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/show/ShowListActivity.java
public class ShowInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AddTime;
	/**
	 * Ding and ReplySum are strings. Turning them into numbers needs Integer.parseInt, which
	 * throws NumberFormatException on non-numeric text.
	 */
	private String Ding;
	private String Info;
	private String Photo;
	private String ReplySum;
	private String RoleImg;
	private String RoleName;
	private String Title;
	/**
	 * TopicID and ID are separate strings, so each item carries both its own ID and its TopicID.
	 */
	private String TopicID;
	private String ID;

	public ShowInfo() {
	}
	/**
	 * Takes ten string arguments in the order iD, topicID, roleName, roleImg, title, info, photo,
	 * ding, addTime, replySum. Every type is the same, so a swapped pair still compiles; match
	 * positions carefully.
	 */
	public ShowInfo(String iD, String topicID, String roleName, String roleImg, String title, String info, String photo, String ding, String addTime, String replySum) {
		this.ID = iD;
		this.TopicID = topicID;
		this.RoleName = roleName;
		this.RoleImg = roleImg;
		this.Title = title;
		this.Info = info;
		this.Photo = photo;
		this.Ding = ding;
		this.AddTime = addTime;
		this.ReplySum = replySum;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getDing() {
		return Ding;
	}
	public void setDing(String ding) {
		this.Ding = ding;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		this.Info = info;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		this.Photo = photo;
	}
	public String getReplySum() {
		return ReplySum;
	}
	public void setReplySum(String replySum) {
		this.ReplySum = replySum;
	}
	public String getRoleImg() {
		return RoleImg;
	}
	public void setRoleImg(String roleImg) {
		this.RoleImg = roleImg;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		this.RoleName = roleName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getTopicID() {
		return TopicID;
	}
	public void setTopicID(String topicID) {
		this.TopicID = topicID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
}
