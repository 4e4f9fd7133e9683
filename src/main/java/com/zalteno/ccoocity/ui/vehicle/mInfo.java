/*
 * Serializable holder for one detailed record, with only fields, getters and setters and no
 * parsing or checks. CH data is kept twice: once as the nested mChehangs object in CheHang and
 * once as flat private CH-prefixed fields. Nothing here keeps the two copies in step, so callers
 * must agree on which one they fill and read. Some names have other types here than in
 * Vehicle_ErshouInfo and mInterestedList, so values cannot be copied across by matching names
 * alone.
 */
package com.zalteno.ccoocity.ui.vehicle;

import java.io.Serializable;

public class mInfo implements Serializable {

	/**
	 * Fixed at 1L. If the fields change while this value stays the same, earlier serialized forms
	 * may fail to read or come back with some fields at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All of these are plain ints, so an unset one reads 0 and cannot be told apart from a real 0;
	 * GouCheYear is an int here but a String in Vehicle_ErshouInfo and mInterestedList.
	 */
	int ID, PID, CID, GongXu, Hit, GouCheYear, XinJiu, ShiYong, DianYa,
			DianChi, Age, FaDongji, Pinche, IsHaveCar, LicenseSell;
	int AreaID, IsBaoyang, IsStatus, IsShigu,Source;
	String Title, Price, Image, Brand, Emission, UpTime, CheXing, Color,
			LicenseYear, Brandn, Mileage;
	/**
	 * Gearbox is a String here, while Vehicle_ErshouInfo and mInterestedList store it as an int.
	 */
	String Gearbox, DriveMode, AreaName, HtmlArea, LinkMan, Tel, QQ, Email;
	String ZhongDian, QiDian, CarpoolCls;
	String DeparTime, Info, PIDName;
	String Map, ShopName, ZuoWei;
	/**
	 * A nested mChehangs, where Vehicle_ErshouInfo has an int CheHang. It is null until setCheHang
	 * is called, and it must stay Serializable for this class to serialize.
	 */
	mChehangs CheHang;
	
	
	public int getSource() {
		return Source;
	}

	public void setSource(int source) {
		Source = source;
	}

	/**
	 * Returns the stored mChehangs object itself, so changes made through it show up in this
	 * record.
	 */
	public mChehangs getCheHang() {
		return CheHang;
	}

	public void setCheHang(mChehangs cheHang) {
		CheHang = cheHang;
	}
	
	
	public int getID() {
		return ID;
	}

	/**
	 * Reads tujingZhan, which is declared near the end of the class; Java lets a method use a
	 * field declared later.
	 */
	public String getTujingZhan() {
		return tujingZhan;
	}

	public void setTujingZhan(String tujingZhan) {
		this.tujingZhan = tujingZhan;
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

	public String getPIDName() {
		return PIDName;
	}

	public void setPIDName(String pIDName) {
		PIDName = pIDName;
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

	public int getGongXu() {
		return GongXu;
	}

	public void setGongXu(int gongXu) {
		GongXu = gongXu;
	}

	public int getHit() {
		return Hit;
	}

	public void setHit(int hit) {
		Hit = hit;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getBrand() {
		return Brand;
	}

	public void setBrand(String brand) {
		Brand = brand;
	}

	public String getBrandn() {
		return Brandn;
	}

	public void setBrandn(String brandn) {
		Brandn = brandn;
	}

	public String getCheXing() {
		return CheXing;
	}

	public void setCheXing(String cheXing) {
		CheXing = cheXing;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public int getLicenseSell() {
		return LicenseSell;
	}

	public void setLicenseSell(int licenseSell) {
		LicenseSell = licenseSell;
	}

	public String getMileage() {
		return Mileage;
	}

	public void setMileage(String mileage) {
		Mileage = mileage;
	}

	public String getEmission() {
		return Emission;
	}

	public void setEmission(String emission) {
		Emission = emission;
	}

	public String getGearbox() {
		return Gearbox;
	}

	public void setGearbox(String gearbox) {
		Gearbox = gearbox;
	}

	public String getDriveMode() {
		return DriveMode;
	}

	public void setDriveMode(String driveMode) {
		DriveMode = driveMode;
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

	public int getAreaID() {
		return AreaID;
	}

	public void setAreaID(int areaID) {
		AreaID = areaID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getHtmlArea() {
		return HtmlArea;
	}

	public void setHtmlArea(String htmlArea) {
		HtmlArea = htmlArea;
	}

	public int getIsBaoyang() {
		return IsBaoyang;
	}

	public void setIsBaoyang(int isBaoyang) {
		IsBaoyang = isBaoyang;
	}

	public int getIsShigu() {
		return IsShigu;
	}

	public void setIsShigu(int isShigu) {
		IsShigu = isShigu;
	}

	public String getLinkMan() {
		return LinkMan;
	}

	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public int getXinJiu() {
		return XinJiu;
	}

	public void setXinJiu(int xinJiu) {
		XinJiu = xinJiu;
	}

	public int getShiYong() {
		return ShiYong;
	}

	public void setShiYong(int shiYong) {
		ShiYong = shiYong;
	}

	/**
	 * Returns an int, so code that moves this value to or from the String GouCheYear of the other
	 * classes must convert it.
	 */
	public int getGouCheYear() {
		return GouCheYear;
	}

	public void setGouCheYear(int gouCheYear) {
		GouCheYear = gouCheYear;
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

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		Age = age;
	}

	public int getFaDongji() {
		return FaDongji;
	}

	public void setFaDongji(int faDongji) {
		FaDongji = faDongji;
	}

	public String getMap() {
		return Map;
	}

	public void setMap(String map) {
		Map = map;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public int getPinche() {
		return Pinche;
	}

	public void setPinche(int pinche) {
		Pinche = pinche;
	}

	public int getIsHaveCar() {
		return IsHaveCar;
	}

	public void setIsHaveCar(int isHaveCar) {
		IsHaveCar = isHaveCar;
	}

	public String getQiDian() {
		return QiDian;
	}

	public void setQiDian(String qiDian) {
		QiDian = qiDian;
	}

	public String getZhongDian() {
		return ZhongDian;
	}

	public void setZhongDian(String zhongDian) {
		ZhongDian = zhongDian;
	}

	public String getCarpoolCls() {
		return CarpoolCls;
	}

	public void setCarpoolCls(String carpoolCls) {
		CarpoolCls = carpoolCls;
	}

	public String getDeparTime() {
		return DeparTime;
	}

	public void setDeparTime(String deparTime) {
		DeparTime = deparTime;
	}

	public String getZuoWei() {
		return ZuoWei;
	}

	public void setZuoWei(String zuoWei) {
		ZuoWei = zuoWei;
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

	/**
	 * Flat CH fields, separate from the nested CheHang object; besides the values mChehangs holds,
	 * they add CHAddr, CHInfo, UserName and CHImage.
	 */
	private int CHID;
	private String CHName;
	private String CHLinkMan;
	private String CHTel;
	private String CHAddr;
	private String CHEmail;
	private String CHQQ;
	private String CHInfo;
	private String UserName;
	private String CHImage;
	/**
	 * Unlike its neighbours, this field is lower-case and package-private; getTujingZhan and
	 * setTujingZhan reach it.
	 */
	String tujingZhan;

	public int getCHID() {
		return CHID;
	}

	public void setCHID(int cHID) {
		CHID = cHID;
	}

	public String getCHName() {
		return CHName;
	}

	public void setCHName(String cHName) {
		CHName = cHName;
	}

	public String getCHLinkMan() {
		return CHLinkMan;
	}

	public void setCHLinkMan(String cHLinkMan) {
		CHLinkMan = cHLinkMan;
	}

	public String getCHTel() {
		return CHTel;
	}

	public void setCHTel(String cHTel) {
		CHTel = cHTel;
	}

	public String getCHAddr() {
		return CHAddr;
	}

	public void setCHAddr(String cHAddr) {
		CHAddr = cHAddr;
	}

	public String getCHEmail() {
		return CHEmail;
	}

	public void setCHEmail(String cHEmail) {
		CHEmail = cHEmail;
	}

	public String getCHQQ() {
		return CHQQ;
	}

	public void setCHQQ(String cHQQ) {
		CHQQ = cHQQ;
	}

	public String getCHInfo() {
		return CHInfo;
	}

	public void setCHInfo(String cHInfo) {
		CHInfo = cHInfo;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getCHImage() {
		return CHImage;
	}

	public void setCHImage(String cHImage) {
		CHImage = cHImage;
	}

}
