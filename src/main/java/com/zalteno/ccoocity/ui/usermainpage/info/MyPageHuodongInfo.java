/*
 * Holds one entry with eight String values, all set by the constructor and each with a plain
 * getter and setter. Numbers and times stay unparsed Strings.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

/**
 * One activity of a user (GetUserActiveList Content row), fields as given.
 */
public class MyPageHuodongInfo {

	/**
	 * No initializers, so a field holds null only if the constructor or a setter was given null.
	 */
	private String Id;
	private String Title;
	private String CoverImg;
	private String ShowNum;
	private String Stime;
	private String ETime;
	private String CreateTime;
	private String Type;

	/**
	 * Values are stored in argument order. stime and eTime are adjacent Strings and can be swapped
	 * without any error.
	 */
	public MyPageHuodongInfo(String id, String title, String coverImg, String showNum, String stime, String eTime, String createTime, String type) {
		this.Id = id;
		this.Title = title;
		this.CoverImg = coverImg;
		this.ShowNum = showNum;
		this.Stime = stime;
		this.ETime = eTime;
		this.CreateTime = createTime;
		this.Type = type;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getCoverImg() {
		return CoverImg;
	}

	public void setCoverImg(String coverImg) {
		this.CoverImg = coverImg;
	}

	/**
	 * ShowNum is a String, so callers must parse it to use it as a number.
	 */
	public String getShowNum() {
		return ShowNum;
	}

	public void setShowNum(String showNum) {
		this.ShowNum = showNum;
	}

	public String getStime() {
		return Stime;
	}

	public void setStime(String stime) {
		this.Stime = stime;
	}

	public String getETime() {
		return ETime;
	}

	public void setETime(String eTime) {
		this.ETime = eTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public String getType() {
		return Type;
	}

	/**
	 * Stores the value as given, with no check.
	 */
	public void setType(String type) {
		this.Type = type;
	}
}
