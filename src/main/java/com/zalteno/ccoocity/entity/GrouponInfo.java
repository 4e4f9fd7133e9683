/*
 * Holds one Groupon item together with its store: title, memo, three image strings, Oprice and
 * Cprice strings, sold and score counts, back flag, remain text, store name, ID, address, phone,
 * distance, reminder and type. Each accessor reads or writes its field directly, with no
 * validation or derived values. Unset String fields stay null and unset int fields read 0.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class GrouponInfo implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization matches fields by name across changes to the class; a
	 * renamed field is not restored from older streams.
	 */
	private static final long serialVersionUID = 1L;
	private String MapbarID;
	private int GrouponID;
	private String 	Title;
	private String 	Memo;
	/**
	 * Images are held in three fixed slots rather than a list, so code that shows all images has
	 * to check each slot for null on its own.
	 */
	private String 	Image1;
	private String 	Image2;
	private String 	Image3;
	private String 	Oprice;
	private String 	Cprice;
	private int 	SoldSum;
	private int 	AvgScore;
	private int 	PostNum;
	private String 	BackFlag;
	/**
	 * Remain is a String while SoldSum is an int, so any arithmetic between them needs Remain
	 * parsed first.
	 */
	private String Remain; //剩余
	private String StoreName; //店铺名称
	private int StoreID; //店铺编号
	private String Address; //店铺地址
	private String Tel; //电话号
	private int Distance; //距离
	private String Remind; //提醒
	private int GrouponType;
	
	public String getMapbarID() {
		return MapbarID;
	}
	public void setMapbarID(String mapbarID) {
		MapbarID = mapbarID;
	}
	public int getGrouponID() {
		return GrouponID;
	}
	public void setGrouponID(int grouponID) {
		GrouponID = grouponID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getImage1() {
		return Image1;
	}
	public void setImage1(String image1) {
		Image1 = image1;
	}
	public String getImage2() {
		return Image2;
	}
	public void setImage2(String image2) {
		Image2 = image2;
	}
	public String getImage3() {
		return Image3;
	}
	public void setImage3(String image3) {
		Image3 = image3;
	}
	public String getOprice() {
		return Oprice;
	}
	public void setOprice(String oprice) {
		Oprice = oprice;
	}
	public String getCprice() {
		return Cprice;
	}
	public void setCprice(String cprice) {
		Cprice = cprice;
	}
	public int getSoldSum() {
		return SoldSum;
	}
	public void setSoldSum(int soldSum) {
		SoldSum = soldSum;
	}
	public int getAvgScore() {
		return AvgScore;
	}
	public void setAvgScore(int avgScore) {
		AvgScore = avgScore;
	}
	public int getPostNum() {
		return PostNum;
	}
	public void setPostNum(int postNum) {
		PostNum = postNum;
	}
	public String getBackFlag() {
		return BackFlag;
	}
	public void setBackFlag(String backFlag) {
		BackFlag = backFlag;
	}
	public String getRemain() {
		return Remain;
	}
	public void setRemain(String remain) {
		Remain = remain;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public int getStoreID() {
		return StoreID;
	}
	public void setStoreID(int storeID) {
		StoreID = storeID;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public int getDistance() {
		return Distance;
	}
	public void setDistance(int distance) {
		Distance = distance;
	}
	public String getRemind() {
		return Remind;
	}
	public void setRemind(String remind) {
		Remind = remind;
	}
	public int getGrouponType() {
		return GrouponType;
	}
	public void setGrouponType(int grouponType) {
		GrouponType = grouponType;
	}
	
	
}
