/*
 * Holds one vehicle entry in a recommended listing, as private fields reached only through getters
 * and setters that store values unchanged. It carries every field of mPriceList plus IsTJ, PIDName
 * and Tel. A new instance has 0 in every int and null in every String until the setters run.
 */
package com.zalteno.ccoocity.ui.vehicle;

import java.io.Serializable;

//开个车 -----推荐
public class mTrafficInfoList implements Serializable {
	/**
	 * With the UID fixed at 1L, Java serialization matches instances by this constant rather than
	 * by the field layout, so field changes do not on their own reject older serialized data.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * IsTJ is an int rather than a boolean, so any value passes through the setter; an instance
	 * never given one reads as 0.
	 */
	private int IsTJ;      //是不是推荐
	private int ID;           //编号 文章ID
	private int PID;          //品牌ID
	private int CID;          //车型ID
	private String Image;     //封面
	private String Title;     //标题
	private String Price;     //价格
	private String Emission;  //排量
	/**
	 * The setter does not restrict Gearbox to the three listed codes; a value such as 4 or 0 is
	 * stored and returned unchanged.
	 */
	private int Gearbox;      //变速箱1自排，2手排,3手自一体
	private String Mileage;   //公里数
	private String LicenseYear;  //车牌年份
	private String GouCheYear;     //购车年份
	private String UpTime; 
	private String HtmlArea;
	/**
	 * PIDName and Tel have no counterpart in mPriceList, so data moved from that class leaves them
	 * null.
	 */
	private String PIDName;
	private String Tel;
	private int IsStatus;
	private int DianYa;
	private int DianChi;
	private int ShiYong;
	private String Info;
	private int IsHaveCar;
	
	public int getIsTJ() {
		return IsTJ;
	}
	public void setIsTJ(int isTJ) {
		IsTJ = isTJ;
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
	public int getGearbox() {
		return Gearbox;
	}
	public void setGearbox(int gearbox) {
		Gearbox = gearbox;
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
	public int getIsStatus() {
		return IsStatus;
	}
	public void setIsStatus(int isStatus) {
		IsStatus = isStatus;
	}
	public String getPIDName() {
		return PIDName;
	}
	public void setPIDName(String pIDName) {
		PIDName = pIDName;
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
	public String getGouCheYear() {
		return GouCheYear;
	}
	public void setGouCheYear(String gouCheYear) {
		GouCheYear = gouCheYear;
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
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public int getIsHaveCar() {
		return IsHaveCar;
	}
	public void setIsHaveCar(int isHaveCar) {
		IsHaveCar = isHaveCar;
	}

}
