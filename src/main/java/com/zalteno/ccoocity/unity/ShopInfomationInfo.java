/*
 * Holds one shop's details as nine text fields, contact fields included, as a serializable bean
 * filled by its full constructor or by setters.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/used/UsedShopInformationActivity.java
public class ShopInfomationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Addr;
	private String Content;
	private String Email;
	private String Image;
	private String LinkMan;
	/**
	 * QQ, Tel and Email are plain strings with no format check here, so any value given is stored
	 * as is.
	 */
	private String QQ;
	private String Tel;
	private String Title;
	/**
	 * ID is a string, so ids compare with equals rather than ==.
	 */
	private String ID;

	public ShopInfomationInfo() {
	}
	/**
	 * All nine arguments are strings, so the compiler cannot catch a swapped pair such as tel and
	 * qQ. The order is iD, title, linkMan, tel, qQ, email, addr, image, content.
	 */
	public ShopInfomationInfo(String iD, String title, String linkMan, String tel, String qQ, String email, String addr, String image, String content) {
		this.ID = iD;
		this.Title = title;
		this.LinkMan = linkMan;
		this.Tel = tel;
		this.QQ = qQ;
		this.Email = email;
		this.Addr = addr;
		this.Image = image;
		this.Content = content;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		this.Addr = addr;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		this.Content = content;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		this.Email = email;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public String getLinkMan() {
		return LinkMan;
	}
	public void setLinkMan(String linkMan) {
		this.LinkMan = linkMan;
	}
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qQ) {
		this.QQ = qQ;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		this.Tel = tel;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
}
