/*
 * Holds one forum topic as thirteen strings, all set by one constructor and exposed through
 * getters and setters. That includes its counts, flags, timestamps, body, images and avatar. No
 * value is parsed or checked here, so numeric fields such as Reply, SUP and SDown must be parsed
 * by whoever compares or adds them.
 */
package com.zalteno.ccoocity.entity;

public class BbsNewInfo {
	private String TopicID;
	private String Title;
	private String Role;
	private String Reply;	//回复数量
	private String AddTime;
	private String ReplyTime;
	private String Tbody;
	/**
	 * A single string. Any split into several image entries happens outside this class.
	 */
	private String Images;
	/**
	 * Stored as text rather than a boolean, so readers compare it as a string.
	 */
	private String IsTop;
	private String Userface;
	/**
	 * SUP and SDown are both strings, so a count shown from them is used exactly as received.
	 */
	private String SUP;
	private String SDown;
	private String IsBlog;//是否是手机上传的 1是0否
	/**
	 * The thirteen arguments map one-to-one, in order, onto the fields declared above. Since every
	 * one is a String, swapping two of them still compiles, and the wrong value lands in that
	 * field.
	 */
	public BbsNewInfo(String topicID, String title, String role, String reply,
			String addTime, String replyTime, String tbody, String images,
			String isTop, String userface, String sUP, String sDown,
			String isBlog) {
		super();
		TopicID = topicID;
		Title = title;
		Role = role;
		Reply = reply;
		AddTime = addTime;
		ReplyTime = replyTime;
		Tbody = tbody;
		Images = images;
		IsTop = isTop;
		Userface = userface;
		SUP = sUP;
		SDown = sDown;
		IsBlog = isBlog;
	}
	public String getIsBlog() {
		return IsBlog;
	}
	public void setIsBlog(String isBlog) {
		IsBlog = isBlog;
	}
	public String getImages() {
		return Images;
	}
	public void setImages(String images) {
		Images = images;
	}
	public String getTopicID() {
		return TopicID;
	}
	public void setTopicID(String topicID) {
		TopicID = topicID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getRole() {
		return Role;
	}
	public void setRole(String role) {
		Role = role;
	}
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		Reply = reply;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getReplyTime() {
		return ReplyTime;
	}
	public void setReplyTime(String replyTime) {
		ReplyTime = replyTime;
	}
	public String getTbody() {
		return Tbody;
	}
	public void setTbody(String tbody) {
		Tbody = tbody;
	}
	public String getIsTop() {
		return IsTop;
	}
	public void setIsTop(String isTop) {
		IsTop = isTop;
	}
	public String getUserface() {
		return Userface;
	}
	public void setUserface(String userface) {
		Userface = userface;
	}
	public String getSUP() {
		return SUP;
	}
	public void setSUP(String sUP) {
		SUP = sUP;
	}
	public String getSDown() {
		return SDown;
	}
	public void setSDown(String sDown) {
		SDown = sDown;
	}
}
