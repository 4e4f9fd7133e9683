/*
 * Holds one received-gift row as eleven plain String fields. The constructor sets all of them at
 * once, and each has its own getter and setter. No field is parsed, checked or defaulted, so
 * values such as age and total stay text, and any field is null if the caller passed null.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

/**
 * One giver in a user's received gifts (GetUserGiftList GiftList row), fields as given.
 */
public class MyPageResiveGiftInfo {

	private String UserId;
	private String UserName;
	private String UserNick;
	private String UserFace;
	private String Age;
	private String Gender;
	private String Address;
	private String CID;
	private String Images;
	private String Total;
	private String SendTime;

	/**
	 * All eleven arguments are String and are assigned in declaration order. Swapping two
	 * neighbours, such as userName and userNick, still compiles silently, so check each call
	 * site's argument order when adding or moving a field.
	 */
	public MyPageResiveGiftInfo(String userId, String userName, String userNick, String userFace, String age, String gender, String address, String cID, String images, String total, String sendTime) {
		this.UserId = userId;
		this.UserName = userName;
		this.UserNick = userNick;
		this.UserFace = userFace;
		this.Age = age;
		this.Gender = gender;
		this.Address = address;
		this.CID = cID;
		this.Images = images;
		this.Total = total;
		this.SendTime = sendTime;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public String getUserNick() {
		return UserNick;
	}

	public void setUserNick(String userNick) {
		this.UserNick = userNick;
	}

	public String getUserFace() {
		return UserFace;
	}

	public void setUserFace(String userFace) {
		this.UserFace = userFace;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		this.Age = age;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		this.Gender = gender;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		this.CID = cID;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		this.Images = images;
	}

	/**
	 * Total is stored as text. A caller that adds or compares totals must parse it and handle a
	 * null or non-numeric value itself.
	 */
	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		this.Total = total;
	}

	/**
	 * SendTime is kept exactly as passed, with no format imposed or checked here.
	 */
	public String getSendTime() {
		return SendTime;
	}

	public void setSendTime(String sendTime) {
		this.SendTime = sendTime;
	}
}
