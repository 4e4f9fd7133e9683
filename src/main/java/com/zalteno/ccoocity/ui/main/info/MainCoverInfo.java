/*
 * Carries one profile card as thirteen strings fixed at construction. Numeric-looking values such
 * as Age, LikeTotal and fensiCount stay text, and the getters return every value unchanged, null
 * included.
 */
package com.zalteno.ccoocity.ui.main.info;

/** 同城美眉/帅哥/萌宝 */
public class MainCoverInfo {

	private String Id;
	private String UserID;
	private String Photo;
	private String MapName;
	private String tName;
	private String nick;
	private String positionName;
	private String Age;
	private String CreateTime;
	private String LikeTotal;
	private String isDZ;
	private String fensiCount;
	private String liwuUrl;

	/**
	 * Thirteen String parameters in a fixed order: a misplaced argument still compiles and
	 * silently lands in the wrong field, so callers must match this order exactly.
	 */
	public MainCoverInfo(String id, String userID, String photo, String mapName, String tName, String nick, String positionName, String age, String createTime, String likeTotal, String isDZ, String fensiCount, String liwuUrl) {
		Id = id;
		UserID = userID;
		Photo = photo;
		MapName = mapName;
		// Parameters spelled exactly like their fields (tName, nick, positionName, isDZ,
		// fensiCount, liwuUrl) need this.; the others differ in case and assign directly.
		this.tName = tName;
		this.nick = nick;
		this.positionName = positionName;
		Age = age;
		CreateTime = createTime;
		LikeTotal = likeTotal;
		this.isDZ = isDZ;
		this.fensiCount = fensiCount;
		this.liwuUrl = liwuUrl;
	}

	public String getId() {
		return Id;
	}

	public String getUserID() {
		return UserID;
	}

	public String getPhoto() {
		return Photo;
	}

	public String getMapName() {
		return MapName;
	}

	public String getTName() {
		return tName;
	}

	public String getNick() {
		return nick;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getAge() {
		return Age;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getLikeTotal() {
		return LikeTotal;
	}

	public String getIsDZ() {
		return isDZ;
	}

	public String getFensiCount() {
		return fensiCount;
	}

	public String getLiwuUrl() {
		return liwuUrl;
	}

}
