/*
 * Serializable record of nine Strings (ID, Title, LinkMan, Tel, QQ, Email, Addr, Info, Image).
 * They are set all at once through the nine-argument constructor or one at a time through the
 * setters, and no value is validated or trimmed.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/used/UsedShangInformationActivity.java
public class UsedShangInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Email;
	private String Image;
	private String Info;
	private String LinkMan;
	private String QQ;
	private String Tel;
	private String ID;
	private String Title;
	private String Addr;

	public UsedShangInfo() {
	}
	/**
	 * All nine parameters are Strings in the order ID, Title, LinkMan, Tel, QQ, Email, Addr, Info,
	 * Image, which differs from the field order, so a swapped argument still compiles.
	 */
	public UsedShangInfo(String iD, String title, String linkMan, String tel, String qQ, String email, String addr, String info, String image) {
		this.ID = iD;
		this.Title = title;
		this.LinkMan = linkMan;
		this.Tel = tel;
		this.QQ = qQ;
		this.Email = email;
		this.Addr = addr;
		this.Info = info;
		this.Image = image;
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
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		this.Info = info;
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
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		this.Addr = addr;
	}
}
