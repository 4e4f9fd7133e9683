package com.zalteno.ccoocity.ui.tieba.info;

/**
 * One user of a ranking list (打卡榜, 活动榜). Image holds the count shown in the row, Tag the medal
 * images joined by commas.
 */
public class TiebaDakaInfo {

	private String Image;
	private String Level;
	private String Nick;
	private String Tag;
	private String UserFace;
	private String UserID;
	private String UserName;

	public TiebaDakaInfo(String image, String level, String nick, String tag, String userFace, String userID, String userName) {
		Image = image;
		Level = level;
		Nick = nick;
		Tag = tag;
		UserFace = userFace;
		UserID = userID;
		UserName = userName;
	}

	public String getImage() {
		return Image;
	}

	public String getLevel() {
		return Level;
	}

	public String getNick() {
		return Nick;
	}

	public String getTag() {
		return Tag;
	}

	public String getUserFace() {
		return UserFace;
	}

	public String getUserID() {
		return UserID;
	}

}
