/*
 * Holds one nested reply line with text fields and an int UserID. There are three constructors: an
 * empty one, a five-argument one that leaves UserID at 0, and a six-argument one that also sets
 * it.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

//论坛-- -回复列表2子框
public class BbsChildInfo implements   Serializable{
	private static final long serialVersionUID = 1L;
	private String ReplyID;
	private String UserName;
	private String RoleName;
	private String AddTime;
	private String ReplyMemo;
	/**
	 * UserID is the only non-text field and reads 0 when the constructor used did not set it.
	 */
	private int UserID;
	
	
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public BbsChildInfo() {
		
	}
	/**
	 * UserID is not among these parameters and stays 0; use the six-argument form or setUserID
	 * when it matters.
	 */
	public BbsChildInfo(String replyID, String userName, String roleName,
			String addTime, String replyMemo) {
		super();
		ReplyID = replyID;
		UserName = userName;
		RoleName = roleName;
		AddTime = addTime;
		ReplyMemo = replyMemo;
	}
	/**
	 * Same as the five-argument form, plus userId stored in UserID.
	 */
	public BbsChildInfo(String replyID, String userName, String roleName,
			String addTime, String replyMemo, int userId) {
		super();
		ReplyID = replyID;
		UserName = userName;
		RoleName = roleName;
		AddTime = addTime;
		ReplyMemo = replyMemo;
		UserID=userId;
	}
	public String getReplyID() {
		return ReplyID;
	}
	public void setReplyID(String replyID) {
		ReplyID = replyID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getReplyMemo() {
		return ReplyMemo;
	}
	public void setReplyMemo(String replyMemo) {
		ReplyMemo = replyMemo;
	}
	
}
