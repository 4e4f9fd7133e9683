/*
 * Holds the summary of one Groupon entry as a Serializable bean: ID, title, memo, one image,
 * Oprice and Cprice strings, sold count, label and distance, each with direct accessors and no
 * checks.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class GrouponList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int GrouponID;
	private String 	Title;
	private String 	Memo;
	/**
	 * One image string here, unlike the three slots Image1 to Image3 in GrouponInfo.
	 */
	private String 	Image;
	private String 	Oprice;
	private String 	Cprice;
	private int 	SoldSum;
	private String Label;
	private int Distance;
	public int getGrouponID() {
		return GrouponID;
	}
	public void setGrouponID(int grouponID) {
		GrouponID = grouponID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getOprice() {
		return Oprice;
	}
	public void setOprice(String oprice) {
		Oprice = oprice;
	}
	public String getCprice() {
		return Cprice;
	}
	public void setCprice(String cprice) {
		Cprice = cprice;
	}
	public int getSoldSum() {
		return SoldSum;
	}
	public void setSoldSum(int soldSum) {
		SoldSum = soldSum;
	}
	public String getLabel() {
		return Label;
	}
	public void setLabel(String label) {
		Label = label;
	}
	public int getDistance() {
		return Distance;
	}
	public void setDistance(int distance) {
		Distance = distance;
	}
	
	
}
