/*
 * Serializable holder for a shorter record whose fields share names and types with the matching
 * fields of Vehicle_ErshouInfo, including int Gearbox and String GouCheYear. It has no PIDName,
 * IsTJ, Tel or CheHang, and it only stores values through getters and setters.
 */
package com.zalteno.ccoocity.ui.vehicle;

import java.io.Serializable;

public class mInterestedList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * These package-private ints start at 0, so an unset flag or ID cannot be told apart from a
	 * real 0.
	 */
	int ID, PID, CID, Gearbox, DianYa, DianChi, ShiYong, IsStatus, IsHaveCar;
	/**
	 * Each of these String fields is null until its setter runs.
	 */
	String Title, Price, Image, Emission, UpTime, HtmlArea, LicenseYear, Mileage,Info, GouCheYear;
	
	public int getIsHaveCar() {
		return IsHaveCar;
	}
	public void setIsHaveCar(int isHaveCar) {
		IsHaveCar = isHaveCar;
	}
	/**
	 * GouCheYear is a String here, while mInfo stores it as an int.
	 */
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
	/**
	 * An int here, as in Vehicle_ErshouInfo, but mInfo keeps Gearbox as a String, so moving the
	 * value there needs a conversion.
	 */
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
