/*
 * Holds one entry made of eight text fields, ids included, as a serializable bean filled by its
 * full constructor or by setters. Even ID and TheirType are strings, so comparing two entries' ids
 * needs equals rather than ==.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/phonebook/PhoneBookOther.java
public class PhoneOtherInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String Info;
	private String TheirType;
	private String Title;
	private String TypeName;
	private String UpTime;
	private String Url;
	private String Image;

	public PhoneOtherInfo() {
	}
	/**
	 * The argument order is iD, theirType, typeName, title, info, image, upTime, url, which
	 * differs from the field declaration order. All arguments are strings, so a swapped pair still
	 * compiles; check positions when calling.
	 */
	public PhoneOtherInfo(String iD, String theirType, String typeName, String title, String info, String image, String upTime, String url) {
		this.ID = iD;
		this.TheirType = theirType;
		this.TypeName = typeName;
		this.Title = title;
		this.Info = info;
		this.Image = image;
		this.UpTime = upTime;
		this.Url = url;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		this.Info = info;
	}
	public String getTheirType() {
		return TheirType;
	}
	public void setTheirType(String theirType) {
		this.TheirType = theirType;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		this.TypeName = typeName;
	}
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		this.UpTime = upTime;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		this.Url = url;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
}
