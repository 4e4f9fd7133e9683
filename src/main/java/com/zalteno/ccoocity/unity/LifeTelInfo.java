/*
 * Holds seven String values in a Serializable bean, filled by setters or by the seven-argument
 * constructor.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/phonebook/PhoneBookMain.java, ui/phonebook/PhoneBookTel.java
public class LifeTelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	/**
	 * Moblie and Tel are separate fields, and nothing requires either to be set, so one may be
	 * null while the other holds a value; callers check each.
	 */
	private String Moblie;
	private String Tel;
	private String TelName;
	private String IsYP;
	private String ShopID;
	private String IsVIP;

	public LifeTelInfo() {
	}
	/**
	 * Parameters run iD, telName, tel, moblie, isYP, shopID, isVIP. All are Strings, so swapping
	 * tel and moblie compiles and stores each number in the other field.
	 */
	public LifeTelInfo(String iD, String telName, String tel, String moblie, String isYP, String shopID, String isVIP) {
		this.ID = iD;
		this.TelName = telName;
		this.Tel = tel;
		this.Moblie = moblie;
		this.IsYP = isYP;
		this.ShopID = shopID;
		this.IsVIP = isVIP;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getMoblie() {
		return Moblie;
	}
	public void setMoblie(String moblie) {
		this.Moblie = moblie;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		this.Tel = tel;
	}
	public String getTelName() {
		return TelName;
	}
	public void setTelName(String telName) {
		this.TelName = telName;
	}
	public String getIsYP() {
		return IsYP;
	}
	public void setIsYP(String isYP) {
		this.IsYP = isYP;
	}
	public String getShopID() {
		return ShopID;
	}
	public void setShopID(String shopID) {
		this.ShopID = shopID;
	}
	public String getIsVIP() {
		return IsVIP;
	}
	public void setIsVIP(String isVIP) {
		this.IsVIP = isVIP;
	}
}
