/*
 * A serializable detail record that groups IDs and counters, floor numbers, three payment amounts
 * and a month price, many descriptive strings, contact fields, community data and per-ZJID counts.
 * Every field has a getter and setter pair. Most of them store and return values unchanged, but
 * getState clamps State into 0..3 and writes the clamped value back. Many fields are
 * package-private rather than private, so other classes in this package can access them directly,
 * and that direct access skips the clamp in getState.
 */
package com.zalteno.ccoocity.ui.houseinfo;

import java.io.Serializable;

public class MyInfo implements Serializable {

	/**
	 * Java serialization compares this fixed value when reading a stream, so any later field
	 * change must stay compatible with records written before it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * IsZJ, IsNotLoan and the other int flags accept any int; nothing here limits them to 0 or 1.
	 */
	private int ID, Hit, Floor, FloorSum, IsZJ,IsNotLoan;
	/**
	 * These are doubles, while ServerMyIn and ServerMyshou keep Price as a String, so copying
	 * between them needs parsing.
	 */
	private double Price, MonthlyPayment, Payment;

	/**
	 * MonthPrice is package-private and kept apart from Price; nothing here derives one from the
	 * other.
	 */
	double MonthPrice;

	private String Address, Decorate, Direction, Equipment, HClassName, HousingEstate, HType, Images, Info;

	/**
	 * HClass and HClassName are two independent strings; setting one does not change the other.
	 */
	String HClass;

	private String LinkMan, Map, Tel, Title, ZoneName, UpTime, PaymentWay,
			Year, QQ, Email;
	private int Proportion, xqID;

	/**
	 * Package-private, so code in this package that reads State directly gets the raw value, which
	 * may be outside 0..3 because only getState clamps it.
	 */
	int State;

	private int isDuty;

	/**
	 * These package-private ints and the fields declared after the IsNotLoan accessors are still
	 * ordinary instance fields; their place among the methods has no effect.
	 */
	int BoardID, ZJID, ChuShouCount, ChuZuCount;
	public int getIsNotLoan() {
		return IsNotLoan;
	}

	public void setIsNotLoan(int isNotLoan) {
		IsNotLoan = isNotLoan;
	}

	/**
	 * Carbarn and WyMoney are Strings, so any numeric value in them stays as text.
	 */
	String Carbarn, WyMoney, Name, Trade;
	String BuildType, HandTime, Afforest, Volume, Tenement, Developers,
			CommunityAbout, UserName;

	String TrueName, RoleImg;

	/**
	 * Clamps the stored value into 0..3 and writes it back, so reading also changes state. For
	 * example, after setState(7) this returns 3 and State becomes 3, -2 becomes 0, and 2 is
	 * returned unchanged.
	 */
	public int getState() {

		if (State < 0) {
			State = 0;
		}

		if (State > 3) {
			State = 3;
		}

		return State;
	}

	/**
	 * Stores the value unclamped; the range is applied only on the next getState call.
	 */
	public void setState(int state) {
		State = state;
	}

	public double getMonthPrice() {
		return MonthPrice;
	}

	public void setMonthPrice(double monthPrice) {
		MonthPrice = monthPrice;
	}

	public String getHClass() {
		return HClass;
	}

	public void setHClass(String HClass) {
		this.HClass = HClass;
	}

	public String getTrade() {
		return Trade;
	}

	public void setTrade(String Trade) {
		this.Trade = Trade;
	}

	public String getHClassName() {
		return HClassName;
	}

	public void setHClassName(String HClassName) {
		this.HClassName = HClassName;
	}

	/**
	 * Payment, MonthlyPayment and Price are independent doubles; no method computes one from
	 * another.
	 */
	public double getPayment() {
		return Payment;
	}

	public void setPayment(double payment) {
		Payment = payment;
	}

	/**
	 * xqID starts with a lowercase letter, unlike most fields here, so name-based lookups must
	 * match that exact case.
	 */
	public int getXqID() {
		return xqID;
	}

	public void setXqID(int xqID) {
		this.xqID = xqID;
	}

	public double getMonthlyPayment() {
		return MonthlyPayment;
	}

	public void setMonthlyPayment(double monthlyPayment) {
		MonthlyPayment = monthlyPayment;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public int getIsDuty() {
		return isDuty;
	}

	public void setIsDuty(int isDuty) {
		this.isDuty = isDuty;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getQQ() {
		return QQ;
	}

	/**
	 * The parameter name qQ only mirrors the field QQ; the setter stores it unchanged.
	 */
	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getHit() {
		return Hit;
	}

	public void setHit(int hit) {
		Hit = hit;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public int getProportion() {
		return Proportion;
	}

	public void setProportion(int proportion) {
		Proportion = proportion;
	}

	public int getFloor() {
		return Floor;
	}

	public void setFloor(int floor) {
		Floor = floor;
	}

	public int getFloorSum() {
		return FloorSum;
	}

	public void setFloorSum(int floorSum) {
		FloorSum = floorSum;
	}

	public int getIsZJ() {
		return IsZJ;
	}

	public void setIsZJ(int isZJ) {
		IsZJ = isZJ;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUpTime() {
		return UpTime;
	}

	public void setUpTime(String upTime) {
		UpTime = upTime;
	}

	public String getPaymentWay() {
		return PaymentWay;
	}

	public void setPaymentWay(String paymentWay) {
		PaymentWay = paymentWay;
	}

	public String getHType() {
		return HType;
	}

	public void setHType(String hType) {
		HType = hType;
	}

	public String getDecorate() {
		return Decorate;
	}

	public void setDecorate(String decorate) {
		Decorate = decorate;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public String getHousingEstate() {
		return HousingEstate;
	}

	public void setHousingEstate(String housingEstate) {
		HousingEstate = housingEstate;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getZoneName() {
		return ZoneName;
	}

	public void setZoneName(String zoneName) {
		ZoneName = zoneName;
	}

	public String getMap() {
		return Map;
	}

	public void setMap(String map) {
		Map = map;
	}

	public String getEquipment() {
		return Equipment;
	}

	public void setEquipment(String equipment) {
		Equipment = equipment;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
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

	public int getChuZuCount() {
		return ChuZuCount;
	}

	public void setChuZuCount(int chuZuCount) {
		ChuZuCount = chuZuCount;
	}

	/**
	 * ChuShouCount and ChuZuCount are plain counters here; nothing checks them against any list
	 * size.
	 */
	public int getChuShouCount() {
		return ChuShouCount;
	}

	public void setChuShouCount(int chuShouCount) {
		ChuShouCount = chuShouCount;
	}

	public int getBoardID() {
		return BoardID;
	}

	public void setBoardID(int boardID) {
		BoardID = boardID;
	}

	public String getCarbarn() {
		return Carbarn;
	}

	public void setCarbarn(String carbarn) {
		Carbarn = carbarn;
	}

	public String getWyMoney() {
		return WyMoney;
	}

	public void setWyMoney(String wyMoney) {
		WyMoney = wyMoney;
	}

	public String getBuildType() {
		return BuildType;
	}

	public void setBuildType(String buildType) {
		BuildType = buildType;
	}

	public String getHandTime() {
		return HandTime;
	}

	public void setHandTime(String handTime) {
		HandTime = handTime;
	}

	public String getAfforest() {
		return Afforest;
	}

	public void setAfforest(String afforest) {
		Afforest = afforest;
	}

	public String getVolume() {
		return Volume;
	}

	public void setVolume(String volume) {
		Volume = volume;
	}

	public String getTenement() {
		return Tenement;
	}

	public void setTenement(String tenement) {
		Tenement = tenement;
	}

	public String getDevelopers() {
		return Developers;
	}

	public void setDevelopers(String developers) {
		Developers = developers;
	}

	public String getCommunityAbout() {
		return CommunityAbout;
	}

	public void setCommunityAbout(String communityAbout) {
		CommunityAbout = communityAbout;
	}

	/**
	 * ZJID is package-private and defaults to 0 until set.
	 */
	public int getZJID() {
		return ZJID;
	}

	public void setZJID(int zJID) {
		ZJID = zJID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getRoleImg() {
		return RoleImg;
	}

	public void setRoleImg(String roleImg) {
		RoleImg = roleImg;
	}

}
