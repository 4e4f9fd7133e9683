/*
 * Holds one listing of ten text fields as a serializable bean. Callers either pass all ten values
 * to the full constructor or start from the empty one and use the setters. No field is derived
 * from another, and every getter returns what was last stored.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class SalesInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private String PromID;
    private String CategoryName;
    private String PromName;
    private String AddTime;
	/**
	 * AddTime, StatTime and EndTime are plain text; nothing checks their format or that StatTime
	 * comes before EndTime.
	 */
	private String StatTime;
    private String EndTime;
    private String Hit;
    private String StoreName;
    /**
     * Stored as supplied rather than computed from EndTime, so it changes only when a caller sets
     * it again.
     */
    private String RemainingDay;
    private String Image;
		public SalesInfo() {
    }
		/**
		 * Ten String parameters are bound in field order, which puts Image last even though its
		 * getter and setter appear first below; because all are Strings, a misordered call still
		 * compiles.
		 */
		public SalesInfo(String promID, String categoryName, String promName,
			String addTime, String statTime, String endTime, String hit,
			String storeName, String remainingDay, String image) {
		super();
		PromID = promID;
		CategoryName = categoryName;
		PromName = promName;
		AddTime = addTime;
		StatTime = statTime;
		EndTime = endTime;
		Hit = hit;
		StoreName = storeName;
		RemainingDay = remainingDay;
		Image = image;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getPromID() {
		return PromID;
	}
	public void setPromID(String promID) {
		PromID = promID;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getPromName() {
		return PromName;
	}
	public void setPromName(String promName) {
		PromName = promName;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getStatTime() {
		return StatTime;
	}
	public void setStatTime(String statTime) {
		StatTime = statTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getHit() {
		return Hit;
	}
	public void setHit(String hit) {
		Hit = hit;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getRemainingDay() {
		return RemainingDay;
	}
	public void setRemainingDay(String remainingDay) {
		RemainingDay = remainingDay;
	}
	
}
