/*
 * Holds one friend entry with eight values fixed at construction, plus a selection flag b. Only b
 * changes afterwards, through setB.
 */
package com.zalteno.ccoocity.ui.tieba.info;

import java.io.Serializable;

/**
 * 好友(@人、关注、粉丝列表)；b为是否选中
 */
public class TiebaFriendInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String FriendID = "";
	private String UserName = "";
	private String RoleName = "";
	private String RoleImg = "";
	private String UserID = "";
	private String Sex = "";
	private String Age = "";
	private String OWERSIGN = "";
	/**
	 * Starts false; callers set it to mark the friend as chosen, and nothing here clears other
	 * entries' flags.
	 */
	private boolean b;

	/**
	 * The eight values go into fields in argument order. All are Strings, so a swapped pair such
	 * as UserName and RoleName compiles but shows the wrong data.
	 */
	public TiebaFriendInfo(String FriendID, String UserName, String RoleName, String RoleImg, String UserID, String Sex, String Age, String OWERSIGN) {
		this.FriendID = FriendID;
		this.UserName = UserName;
		this.RoleName = RoleName;
		this.RoleImg = RoleImg;
		this.UserID = UserID;
		this.Sex = Sex;
		this.Age = Age;
		this.OWERSIGN = OWERSIGN;
	}

	public String getFriendID() {
		return FriendID;
	}

	public String getUserName() {
		return UserName;
	}

	public String getRoleName() {
		return RoleName;
	}

	public String getRoleImg() {
		return RoleImg;
	}

	public String getUserID() {
		return UserID;
	}

	public String getSex() {
		return Sex;
	}

	public String getAge() {
		return Age;
	}

	public String getOWERSIGN() {
		return OWERSIGN;
	}

	/**
	 * Reflects only the last setB call, or false if none.
	 */
	public boolean isB() {
		return b;
	}

	public void setB(boolean b) {
		this.b = b;
	}

}
