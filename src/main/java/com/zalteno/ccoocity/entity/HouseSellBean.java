/*
 * Holds five text values of one record as strings, with plain getters and setters and no checks,
 * so each value stays null until its setter runs.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/collect/lifecollect/housecollect/CollectHouseRentalActivity.java, ui/collect/lifecollect/housecollect/CollectHouseSellActivity.java
public class HouseSellBean implements Serializable {
	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding a field does not by itself make older serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String Date;
	private String ID;
	private String ImageUrl;
	private String Info;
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
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
}
