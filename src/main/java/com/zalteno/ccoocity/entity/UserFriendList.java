/*
 * Holds one entry made of an int FriendID and six strings, in a serializable holder with plain
 * getters and setters. An entry is either built empty and filled through the setters, or filled in
 * one step by the six-argument constructor.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/percenter/MyFriendSearchActivity.java, ui/percenter/MyFriendsActivity2.java
public class UserFriendList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int FriendID;
	private String Nick;
	private String Sex;
	private String Title;
	private String UserFace;
	private String UserName;
	private String FUsername;

	public UserFriendList() {
	}
	/**
	 * Fills every field except UserName, which stays null. FUsername is a separate field, so after
	 * new UserFriendList(3, "n", "m", "t", "f", "u1"), getFUsername() returns "u1" while
	 * getUserName() still returns null.
	 */
	public UserFriendList(int friendID, String nick, String sex, String title, String userFace, String fUsername) {
		this.FriendID = friendID;
		this.Nick = nick;
		this.Sex = sex;
		this.Title = title;
		this.UserFace = userFace;
		this.FUsername = fUsername;
	}
	public int getFriendID() {
		return FriendID;
	}
	public void setFriendID(int friendID) {
		this.FriendID = friendID;
	}
	public String getNick() {
		return Nick;
	}
	public void setNick(String nick) {
		this.Nick = nick;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		this.Sex = sex;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getUserFace() {
		return UserFace;
	}
	public void setUserFace(String userFace) {
		this.UserFace = userFace;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
	public String getFUsername() {
		return FUsername;
	}
	public void setFUsername(String fUsername) {
		this.FUsername = fUsername;
	}
}
