/*
 * Holds seven text values of one saved entry as strings in a serializable holder with plain
 * getters and setters. Nothing is checked or converted, so numeric-looking values such as ID and
 * LeibieID stay text, and any unset value is null.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/collect/lifecollect/CollectLifeServiceActivity.java
public class LifeServiceJavaBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Date;
	private String ID;
	private String ImageUrl;
	private String Info;
	private String LeibieID;
	/**
	 * Kept as a string, so leading zeros or a plus sign survive unchanged.
	 */
	private String Mobile;
	private String Title;

	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		this.Date = date;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		this.Info = info;
	}
	public String getLeibieID() {
		return LeibieID;
	}
	public void setLeibieID(String leibieID) {
		this.LeibieID = leibieID;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
}
