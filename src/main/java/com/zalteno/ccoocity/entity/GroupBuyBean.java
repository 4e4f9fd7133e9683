/*
 * Serializable record of a collected group-buy item, all strings. CollectBrowseDao.groupBuyFindAll
 * fills it from COLLECT_GROUPBUY, where Lat and Lon stay text exactly as stored.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/collect/CollectGroupBuyActivity.java
public class GroupBuyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String ImageUrl;
	private String Lat;
	private String Lon;
	private String SoldSum;
	private String Title;
	/**
	 * Holds the Label column; it is reached through getmLabel and setmLabel rather than a Label
	 * accessor.
	 */
	private String mLabel;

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
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		this.Lat = lat;
	}
	public String getLon() {
		return Lon;
	}
	public void setLon(String lon) {
		this.Lon = lon;
	}
	public String getSoldSum() {
		return SoldSum;
	}
	public void setSoldSum(String soldSum) {
		this.SoldSum = soldSum;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getmLabel() {
		return mLabel;
	}
	public void setmLabel(String value) {
		this.mLabel = value;
	}
}
