/*
 * Read-only record of one entry. All six values are fixed at construction and have getters only,
 * with no setters.
 */
package com.zalteno.ccoocity.ui.tieba.info;

import java.io.Serializable;

/**
 * 打赏记录
 */
public class TiebaDashangInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String UserName = "";
	private String Nick = "";
	private String Userface = "";
	private String CoinNum = "";
	private String CreateTime = "";
	private String UserID = "";

	/**
	 * Arguments are stored as given; a null argument replaces the "" default, so getters can
	 * return null.
	 */
	public TiebaDashangInfo(String UserName, String Nick, String Userface, String CoinNum, String CreateTime, String UserID) {
		this.UserName = UserName;
		this.Nick = Nick;
		this.Userface = Userface;
		this.CoinNum = CoinNum;
		this.CreateTime = CreateTime;
		this.UserID = UserID;
	}

	public String getUserName() {
		return UserName;
	}

	public String getNick() {
		return Nick;
	}

	public String getUserface() {
		return Userface;
	}

	/**
	 * CoinNum is a String; callers needing a number must parse it.
	 */
	public String getCoinNum() {
		return CoinNum;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getUserID() {
		return UserID;
	}

}
