/*
 * Holds one record built from eleven constructor values, plus PhotoAmount and RankNum filled only
 * by setters. No field has an initializer, so anything not set is null, not "". Every field has a
 * plain getter and setter with no checks.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

/**
 * A baby's cover info (GetBB_CoverInfo), fields as given.
 */
public class MyPageBabyInfo {

	/**
	 * Fields default to null; only the constructor and setters give them values.
	 */
	private String Id;
	private String UserID;
	private String nickname;
	private String birthday;
	private String userface;
	private String FensiCount;
	private String QinyouCount;
	private String Weight;
	private String Height;
	private String IsFigure;
	private String gender;
	/**
	 * PhotoAmount and RankNum are not constructor parameters, so they read as null until their
	 * setters run.
	 */
	private String PhotoAmount;
	private String RankNum;

	/**
	 * The eleven values are stored in argument order; all are Strings, so swapped arguments such
	 * as weight and height compile silently.
	 */
	public MyPageBabyInfo(String id, String userID, String nickname, String birthday, String userface, String fensiCount, String qinyouCount, String weight, String height, String isFigure, String gender) {
		this.Id = id;
		this.UserID = userID;
		this.nickname = nickname;
		this.birthday = birthday;
		this.userface = userface;
		this.FensiCount = fensiCount;
		this.QinyouCount = qinyouCount;
		this.Weight = weight;
		this.Height = height;
		this.IsFigure = isFigure;
		this.gender = gender;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		this.UserID = userID;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	/**
	 * Counts such as FensiCount are Strings; callers must parse them and handle null.
	 */
	public String getFensiCount() {
		return FensiCount;
	}

	public void setFensiCount(String fensiCount) {
		this.FensiCount = fensiCount;
	}

	public String getQinyouCount() {
		return QinyouCount;
	}

	public void setQinyouCount(String qinyouCount) {
		this.QinyouCount = qinyouCount;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		this.Weight = weight;
	}

	public String getHeight() {
		return Height;
	}

	public void setHeight(String height) {
		this.Height = height;
	}

	public String getIsFigure() {
		return IsFigure;
	}

	public void setIsFigure(String isFigure) {
		this.IsFigure = isFigure;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Returns null unless setPhotoAmount was called.
	 */
	public String getPhotoAmount() {
		return PhotoAmount;
	}

	public void setPhotoAmount(String photoAmount) {
		this.PhotoAmount = photoAmount;
	}

	public String getRankNum() {
		return RankNum;
	}

	/**
	 * Stores the value as given; null is accepted.
	 */
	public void setRankNum(String rankNum) {
		this.RankNum = rankNum;
	}
}
