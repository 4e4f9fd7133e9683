/*
 * Serializable record of one collected car-dealer listing, made only of strings.
 * CollectBrowseDao.carBusinessFindAll fills it one setter at a time from COLLECT_CARBUSINESS. No
 * field is checked or converted, so Price and Date hold whatever text was stored.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/collect/lifecollect/CollectCarBusinessActivity.java
public class CarBusinessJavaBean implements Serializable {
	/**
	 * Fixed explicitly so adding or removing fields does not change the serialized class version.
	 */
	private static final long serialVersionUID = 1L;
	private String Date;
	private String ID;
	private String ImageUrl;
	private String LeibieID;
	private String Price;
	private String Title;
	private String Info;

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
	public String getLeibieID() {
		return LeibieID;
	}
	public void setLeibieID(String leibieID) {
		this.LeibieID = leibieID;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		this.Price = price;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		this.Info = info;
	}
}
