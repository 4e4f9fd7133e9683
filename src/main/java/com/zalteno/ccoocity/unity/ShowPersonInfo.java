/*
 * Holds one entry of a person list as plain String fields, built either by the 14-argument
 * constructor or empty and then through setters. The constructor fills every field except
 * RoleName, which stays null until setRoleName is called. No field is checked or converted, so
 * empty or null values pass through unchanged, and as a Serializable object the whole entry can
 * travel through Java serialization.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/show/ShowListActivity.java, ui/show/ShowPersonActivity.java
public class ShowPersonInfo implements Serializable {
	/**
	 * Kept at 1 so instances written earlier still deserialize after the class changes; a field
	 * renamed since then comes back null instead of raising an error.
	 */
	private static final long serialVersionUID = 1L;
	private String AddTime;
	private String Constellation;
	private String EducationLevel;
	private String Info;
	private String Nper;
	private String Occupation;
	private String Photo;
	private String RoleName;
	private String TopicID;
	private String ID;
	private String RoleImg;
	private String Title;
	private String RealName;
	private String Hobby;
	private String WeChatCode;

	/**
	 * Leaves all fourteen fields null until setters run.
	 */
	public ShowPersonInfo() {
	}
	/**
	 * All fourteen parameters are Strings in an order unlike the fields', so the compiler cannot
	 * catch two swapped arguments. For instance, argument 12 becomes Photo and argument 13 becomes
	 * Nper.
	 */
	public ShowPersonInfo(String iD, String topicID, String roleImg, String title, String realName, String occupation, String constellation, String educationLevel, String hobby, String weChatCode, String info, String photo, String nper, String addTime) {
		this.ID = iD;
		this.TopicID = topicID;
		this.RoleImg = roleImg;
		this.Title = title;
		this.RealName = realName;
		this.Occupation = occupation;
		this.Constellation = constellation;
		this.EducationLevel = educationLevel;
		this.Hobby = hobby;
		this.WeChatCode = weChatCode;
		this.Info = info;
		this.Photo = photo;
		this.Nper = nper;
		this.AddTime = addTime;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getConstellation() {
		return Constellation;
	}
	public void setConstellation(String constellation) {
		this.Constellation = constellation;
	}
	public String getEducationLevel() {
		return EducationLevel;
	}
	public void setEducationLevel(String educationLevel) {
		this.EducationLevel = educationLevel;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		this.Info = info;
	}
	public String getNper() {
		return Nper;
	}
	public void setNper(String nper) {
		this.Nper = nper;
	}
	public String getOccupation() {
		return Occupation;
	}
	public void setOccupation(String occupation) {
		this.Occupation = occupation;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		this.Photo = photo;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		this.RoleName = roleName;
	}
	public String getTopicID() {
		return TopicID;
	}
	public void setTopicID(String topicID) {
		this.TopicID = topicID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getRoleImg() {
		return RoleImg;
	}
	public void setRoleImg(String roleImg) {
		this.RoleImg = roleImg;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		this.RealName = realName;
	}
	public String getHobby() {
		return Hobby;
	}
	public void setHobby(String hobby) {
		this.Hobby = hobby;
	}
	public String getWeChatCode() {
		return WeChatCode;
	}
	public void setWeChatCode(String weChatCode) {
		this.WeChatCode = weChatCode;
	}
}
