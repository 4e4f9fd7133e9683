/*
 * Holds one detailed record of fifteen text fields as a serializable bean, created empty or
 * through the fifteen-argument constructor. Eight fields share names with SalesInfo (PromID,
 * CategoryName, PromName, AddTime, StatTime, EndTime, Hit, StoreName). The two classes are
 * unrelated types, so moving data between them means copying field by field.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class SalesInfomationInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private String PromID;
    private String CategoryName;
    private String PromName;
    private String PromInfo;
    private String AddTime;
	private String StatTime;
    private String EndTime;
    /**
     * Hit is text, so incrementing it means parsing, adding and setting the result back.
     */
    private String Hit;
    /**
     * A String rather than a boolean, so any state value is kept verbatim and comparisons against
     * it must be textual.
     */
    private String IsState;
    private String StoreID;
    private String StoreName;
    private String OpenTime;
    /**
     * Tel, Addr and MapbarID are kept exactly as given, with no format check.
     */
    private String Tel;
    private String Addr;
    private String MapbarID;
    
	public SalesInfomationInfo() {
    }
	/**
	 * Fifteen String parameters are bound by position in field declaration order. With no types to
	 * tell them apart, a shifted argument still compiles and lands in the wrong field; for
	 * example, passing tel where openTime belongs stores the phone text in OpenTime.
	 */
	public SalesInfomationInfo(String promID, String categoryName,
			String promName, String promInfo, String addTime, String statTime,
			String endTime, String hit, String isState, String storeID,
			String storeName, String openTime, String tel, String addr,
			String mapbarID) {
		super();
		PromID = promID;
		CategoryName = categoryName;
		PromName = promName;
		PromInfo = promInfo;
		AddTime = addTime;
		StatTime = statTime;
		EndTime = endTime;
		Hit = hit;
		IsState = isState;
		StoreID = storeID;
		StoreName = storeName;
		OpenTime = openTime;
		Tel = tel;
		Addr = addr;
		MapbarID = mapbarID;
	}
	public String getPromID() {
		return PromID;
	}
	public void setPromID(String promID) {
		PromID = promID;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getPromName() {
		return PromName;
	}
	public void setPromName(String promName) {
		PromName = promName;
	}
	public String getPromInfo() {
		return PromInfo;
	}
	public void setPromInfo(String promInfo) {
		PromInfo = promInfo;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getStatTime() {
		return StatTime;
	}
	public void setStatTime(String statTime) {
		StatTime = statTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getHit() {
		return Hit;
	}
	public void setHit(String hit) {
		Hit = hit;
	}
	public String getIsState() {
		return IsState;
	}
	public void setIsState(String isState) {
		IsState = isState;
	}
	public String getStoreID() {
		return StoreID;
	}
	public void setStoreID(String storeID) {
		StoreID = storeID;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getOpenTime() {
		return OpenTime;
	}
	public void setOpenTime(String openTime) {
		OpenTime = openTime;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		Addr = addr;
	}
	public String getMapbarID() {
		return MapbarID;
	}
	public void setMapbarID(String mapbarID) {
		MapbarID = mapbarID;
	}

    
}
