/*
 * Holds one entry as nine strings in a serializable holder, with look-alike fields stored apart:
 * Address and Addr, Mobile and MobileString, ImageUrl and Image, Title and CompName. Nothing
 * copies one field into its partner, so a reader must use the same field its writer filled.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/classify/YellowInfoActivity.java, ui/collect/lifecollect/CollectYPActivity.java
public class YPCollectBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Address;
	private String ID;
	private String ImageUrl;
	private String Mobile;
	private String Title;
	private String Image;
	private String CompName;
	private String MobileString;
	private String Addr;

	public YPCollectBean() {
	}
	/**
	 * Fills only ID and the second field of each pair. On an object built this way, getAddress(),
	 * getImageUrl(), getMobile() and getTitle() return null unless their setters are called.
	 */
	public YPCollectBean(String iD, String image, String compName, String mobileString, String addr) {
		this.ID = iD;
		this.Image = image;
		this.CompName = compName;
		this.MobileString = mobileString;
		this.Addr = addr;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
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
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public String getCompName() {
		return CompName;
	}
	public void setCompName(String compName) {
		this.CompName = compName;
	}
	public String getMobileString() {
		return MobileString;
	}
	public void setMobileString(String mobileString) {
		this.MobileString = mobileString;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		this.Addr = addr;
	}
}
