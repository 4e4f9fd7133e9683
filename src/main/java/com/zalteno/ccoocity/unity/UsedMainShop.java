/*
 * Serializable record of six Strings (ID, CompName, LinkMan, Tel, Addr, Image) with plain
 * accessors; each field stays null until the full constructor or its setter fills it.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/used/UsedMainActivity.java, ui/used/UsedShangListActivity.java, ui/used/UsedShopListActivity.java
public class UsedMainShop implements Serializable {
	/**
	 * With this value fixed, serialized objects still read back after fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;
	private String Addr;
	private String CompName;
	private String ID;
	private String Image;
	private String LinkMan;
	private String Tel;

	public UsedMainShop() {
	}
	/**
	 * The arguments come in a different order from the field declarations, and all six are
	 * Strings, so a swapped pair still compiles.
	 */
	public UsedMainShop(String iD, String compName, String linkMan, String tel, String addr, String image) {
		this.ID = iD;
		this.CompName = compName;
		this.LinkMan = linkMan;
		this.Tel = tel;
		this.Addr = addr;
		this.Image = image;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		this.Addr = addr;
	}
	public String getCompName() {
		return CompName;
	}
	public void setCompName(String compName) {
		this.CompName = compName;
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
	public String getLinkMan() {
		return LinkMan;
	}
	public void setLinkMan(String linkMan) {
		this.LinkMan = linkMan;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		this.Tel = tel;
	}
}
