/*
 * Holds nine String values in a Serializable bean, filled by setters or by the nine-argument
 * constructor.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/LifeFragment.java, ui/Like5Adapter.java, ui/classify/ClassifyMainActivity.java
public class LifeLikeInfo5 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String Image;
	private String Info;
	/**
	 * PID, PIDName and CID are three independent fields; setting PID does not update PIDName, so
	 * callers must keep the pair consistent.
	 */
	private String PID;
	/**
	 * Price is text and is returned exactly as set.
	 */
	private String Price;
	private String Title;
	private String UpTime;
	private String PIDName;
	private String CID;

	public LifeLikeInfo5() {
	}
	/**
	 * Parameters run iD, pID, pIDName, cID, image, title, price, info, upTime, which differs from
	 * the field declaration order. All are Strings, so a swapped argument compiles and lands in
	 * the wrong field.
	 */
	public LifeLikeInfo5(String iD, String pID, String pIDName, String cID, String image, String title, String price, String info, String upTime) {
		this.ID = iD;
		this.PID = pID;
		this.PIDName = pIDName;
		this.CID = cID;
		this.Image = image;
		this.Title = title;
		this.Price = price;
		this.Info = info;
		this.UpTime = upTime;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		this.Info = info;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		this.PID = pID;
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
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		this.UpTime = upTime;
	}
	public String getPIDName() {
		return PIDName;
	}
	public void setPIDName(String pIDName) {
		this.PIDName = pIDName;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		this.CID = cID;
	}
}
