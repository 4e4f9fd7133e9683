/*
 * Holds one listing with nine String fields, including a title, memo, image, two price values, a
 * sold count, a label and a distance. The nine-argument constructor fills every field, and the
 * empty one leaves all of them null for setters to fill.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/MenuFragment.java, ui/PriviligeFragment.java
public class TodayTuan implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Cprice and Oprice, like SoldSum and Distance, are Strings. Comparing or summing them
	 * requires parsing first, and a value that is not a number fails only at that point, in the
	 * caller.
	 */
	private String Cprice;
	private String Image;
	private String Label;
	private String Memo;
	private String Oprice;
	private String SoldSum;
	private String GrouponID;
	private String Title;
	private String Distance;

	public TodayTuan() {
	}
	/**
	 * Arguments run GrouponID, Title, Memo, Image, Oprice, Cprice, SoldSum, Label, Distance.
	 * Passing the two prices the other way round compiles and silently swaps them.
	 */
	public TodayTuan(String grouponID, String title, String memo, String image, String oprice, String cprice, String soldSum, String label, String distance) {
		this.GrouponID = grouponID;
		this.Title = title;
		this.Memo = memo;
		this.Image = image;
		this.Oprice = oprice;
		this.Cprice = cprice;
		this.SoldSum = soldSum;
		this.Label = label;
		this.Distance = distance;
	}
	public String getCprice() {
		return Cprice;
	}
	public void setCprice(String cprice) {
		this.Cprice = cprice;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public String getLabel() {
		return Label;
	}
	public void setLabel(String label) {
		this.Label = label;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		this.Memo = memo;
	}
	public String getOprice() {
		return Oprice;
	}
	public void setOprice(String oprice) {
		this.Oprice = oprice;
	}
	public String getSoldSum() {
		return SoldSum;
	}
	public void setSoldSum(String soldSum) {
		this.SoldSum = soldSum;
	}
	public String getGrouponID() {
		return GrouponID;
	}
	public void setGrouponID(String grouponID) {
		this.GrouponID = grouponID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		this.Distance = distance;
	}
}
