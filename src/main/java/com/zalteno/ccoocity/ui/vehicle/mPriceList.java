/*
 * Holds one priced vehicle entry as plain mutable fields, read and written through matching
 * getters and setters that neither check nor convert values. It has the same fields as
 * mTrafficInfoList except IsTJ, PIDName and Tel, and no method here converts between the two
 * classes.
 */
package com.zalteno.ccoocity.ui.vehicle;

import java.io.Serializable;

//选车-----选车里面的价格
public class mPriceList implements Serializable {
	/**
	 * Fixing the UID at 1L stops Java serialization from deriving one from the class shape, so
	 * adding or removing a field does not by itself make older serialized copies fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These fields have package access, so any class in this package can read or write them
	 * directly and skip the setters. Unset int fields read as 0 and unset Strings as null.
	 */
	int ID;
	int PID;
	int CID;
	String Image;
	String Title;
	/**
	 * Price, Mileage and the year fields are kept as text, so any arithmetic or sorting on them
	 * needs parsing first.
	 */
	String Price;
	String Emission;
	/**
	 * Gearbox is stored exactly as given; the setter accepts any int.
	 */
	int Gearbox;
	String Mileage;
	String LicenseYear;
	String GouCheYear;
	String UpTime;
	String HtmlArea;
	int IsStatus;
	int DianYa;
	int DianChi;
	int ShiYong;
	String Info;
	int IsHaveCar;
	
	public int getIsHaveCar() {
		return IsHaveCar;
	}

	public void setIsHaveCar(int isHaveCar) {
		IsHaveCar = isHaveCar;
	}

	public String getGouCheYear() {
		return GouCheYear;
	}

	public void setGouCheYear(String gouCheYear) {
		GouCheYear = gouCheYear;
	}
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getPID() {
		return PID;
	}
	public void setPID(int pID) {
		PID = pID;
	}
	public int getCID() {
		return CID;
	}
	public void setCID(int cID) {
		CID = cID;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getEmission() {
		return Emission;
	}
	public void setEmission(String emission) {
		Emission = emission;
	}
	public int getGearbox() {
		return Gearbox;
	}
	public void setGearbox(int gearbox) {
		Gearbox = gearbox;
	}
	public String getMileage() {
		return Mileage;
	}
	public void setMileage(String mileage) {
		Mileage = mileage;
	}
	public String getLicenseYear() {
		return LicenseYear;
	}
	public void setLicenseYear(String licenseYear) {
		LicenseYear = licenseYear;
	}
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		UpTime = upTime;
	}
	public String getHtmlArea() {
		return HtmlArea;
	}
	public void setHtmlArea(String htmlArea) {
		HtmlArea = htmlArea;
	}
	public int getDianYa() {
		return DianYa;
	}
	public void setDianYa(int dianYa) {
		DianYa = dianYa;
	}
	public int getDianChi() {
		return DianChi;
	}
	public void setDianChi(int dianChi) {
		DianChi = dianChi;
	}
	public int getShiYong() {
		return ShiYong;
	}
	public void setShiYong(int shiYong) {
		ShiYong = shiYong;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public int getIsStatus() {
		return IsStatus;
	}
	public void setIsStatus(int isStatus) {
		IsStatus = isStatus;
	}
	

}
