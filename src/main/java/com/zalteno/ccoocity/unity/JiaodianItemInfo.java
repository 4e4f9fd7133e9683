/*
 * Holds nine String values in a Serializable bean with a getter and setter for each. With no
 * declared constructor, instances start with every field null.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by database/JiaoDianBrowseDao.java, ui/JiaodianFragment.java
public class JiaodianItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AddTime;
	/**
	 * Cprice, Oprice and SoldSum are kept as Strings, so no numeric check happens on set. A caller
	 * comparing Cprice with Oprice must parse them first, because as text "12" sorts before "9".
	 */
	private String Cprice;
	private String Describe;
	private String Image;
	private String Oprice;
	private String SoldSum;
	/**
	 * TheirID and TheirType share names with fields of JiaodianInfo, but nothing here ties an item
	 * to a parent record.
	 */
	private String TheirID;
	private String TheirType;
	private String Title;

	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getCprice() {
		return Cprice;
	}
	public void setCprice(String cprice) {
		this.Cprice = cprice;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		this.Describe = describe;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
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
	public String getTheirID() {
		return TheirID;
	}
	public void setTheirID(String theirID) {
		this.TheirID = theirID;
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
}
