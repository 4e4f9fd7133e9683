/*
 * Holds eleven String values in a Serializable bean, filled by setters or by the eleven-argument
 * constructor. It repeats the seven fields of LifeTelInfo and adds Tag, YPID, IsAuth and YPType,
 * with no inheritance linking the two classes.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/collect/CollectPhoneActivity.java, ui/phonebook/PhoneBookInformation.java, ui/phonebook/PhoneBookJoin.java
public class LifeTelInformationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	/**
	 * IsVIP, IsAuth and IsYP are Strings, not booleans, so tests on them compare text.
	 */
	private String IsVIP;
	private String Moblie;
	private String ShopID;
	private String Tag;
	private String Tel;
	private String TelName;
	/**
	 * YPID and ShopID are separate fields, and nothing here links either to YPType.
	 */
	private String YPID;
	private String IsAuth;
	private String IsYP;
	private String YPType;

	public LifeTelInformationInfo() {
	}
	/**
	 * Parameter order iD, telName, tag, tel, moblie, isAuth, isVIP, isYP, yPType, yPID, shopID
	 * differs from both the field order and LifeTelInfo's constructor. All eleven are Strings, so
	 * a misplaced argument compiles and fills the wrong field.
	 */
	public LifeTelInformationInfo(String iD, String telName, String tag, String tel, String moblie, String isAuth, String isVIP, String isYP, String yPType, String yPID, String shopID) {
		this.ID = iD;
		this.TelName = telName;
		this.Tag = tag;
		this.Tel = tel;
		this.Moblie = moblie;
		this.IsAuth = isAuth;
		this.IsVIP = isVIP;
		this.IsYP = isYP;
		this.YPType = yPType;
		this.YPID = yPID;
		this.ShopID = shopID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getIsVIP() {
		return IsVIP;
	}
	public void setIsVIP(String isVIP) {
		this.IsVIP = isVIP;
	}
	public String getMoblie() {
		return Moblie;
	}
	public void setMoblie(String moblie) {
		this.Moblie = moblie;
	}
	public String getShopID() {
		return ShopID;
	}
	public void setShopID(String shopID) {
		this.ShopID = shopID;
	}
	public String getTag() {
		return Tag;
	}
	public void setTag(String tag) {
		this.Tag = tag;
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
	public String getYPID() {
		return YPID;
	}
	public void setYPID(String yPID) {
		this.YPID = yPID;
	}
	public String getIsAuth() {
		return IsAuth;
	}
	public void setIsAuth(String isAuth) {
		this.IsAuth = isAuth;
	}
	public String getIsYP() {
		return IsYP;
	}
	public void setIsYP(String isYP) {
		this.IsYP = isYP;
	}
	public String getYPType() {
		return YPType;
	}
	public void setYPType(String yPType) {
		this.YPType = yPType;
	}
}
