/*
 * Holds one ranking entry. The five identity and count values are fixed by the constructor and
 * have only getters. Level and LifeAddr start as "" and change only through their setters.
 */
package com.zalteno.ccoocity.ui.tieba.info;

import java.io.Serializable;

/**
 * 贴吧榜单的一项(用户和数量)
 */
public class TiebaBangdanInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String UserID = "";
	private String UserName = "";
	private String Nick = "";
	private String UserFace = "";
	private String Sum = "";
	private String Level = "";
	private String LifeAddr = "";

	/**
	 * Level and LifeAddr are not taken here and stay "" until set; a null argument replaces that
	 * field's "" default with null.
	 */
	public TiebaBangdanInfo(String UserID, String UserName, String Nick, String UserFace, String Sum) {
		this.UserID = UserID;
		this.UserName = UserName;
		this.Nick = Nick;
		this.UserFace = UserFace;
		this.Sum = Sum;
	}

	public String getUserID() {
		return UserID;
	}

	public String getUserName() {
		return UserName;
	}

	public String getNick() {
		return Nick;
	}

	public String getUserFace() {
		return UserFace;
	}

	public String getSum() {
		return Sum;
	}

	/**
	 * Returns "" unless setLevel was called after construction.
	 */
	public String getLevel() {
		return Level;
	}

	public void setLevel(String Level) {
		this.Level = Level;
	}

	public String getLifeAddr() {
		return LifeAddr;
	}

	public void setLifeAddr(String LifeAddr) {
		this.LifeAddr = LifeAddr;
	}

}
