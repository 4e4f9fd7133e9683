/*
 * Holds four String values for one user record: IUserID, UserName, UserFace and Nick. The
 * constructor fills all four at once and each setter replaces one. Nothing is validated, so a null
 * passed in comes back unchanged from the getter.
 */
package com.zalteno.ccoocity.ui.tieba.info;

public class TiebaHuatiDakaInfo {
	private String IUserID;
	private String UserName;
	private String UserFace;
	private String Nick;
	public TiebaHuatiDakaInfo(String iUserID, String userName,
			String userFace, String nick) {
		super();
		IUserID = iUserID;
		UserName = userName;
		UserFace = userFace;
		Nick = nick;
	}

	public String getIUserID() {
		return IUserID;
	}

	public String getNick() {
		return Nick;
	}

	public String getUserFace() {
		return UserFace;
	}

	public String getUserName() {
		return UserName;
	}

	public void setIUserID(String iUserID) {
		IUserID = iUserID;
	}

	public void setNick(String nick) {
		Nick = nick;
	}

	public void setUserFace(String userFace) {
		UserFace = userFace;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

}
