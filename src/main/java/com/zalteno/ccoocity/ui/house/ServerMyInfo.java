/*
 * Serializable holder for several lists of MyInfo, MyNearXQList and ShopTransferListitem objects,
 * each with a plain getter and setter and no other logic. Being Serializable lets a whole instance
 * be placed in an Intent or Bundle. Setters store the given list as-is, and getters return that
 * same list, so the caller and this object share it; any list stays null until it is set.
 */
package com.zalteno.ccoocity.ui.house;

import com.zalteno.ccoocity.ui.houseinfo.MyInfo;
import com.zalteno.ccoocity.ui.houseinfo.MyNearXQList;
import com.zalteno.ccoocity.ui.houseinfo.ShopTransferListitem;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 服务端发布的信息
 *
 */
public class ServerMyInfo implements Serializable{
	/**
	 * Java serialization checks this value when reading an instance back, so a stored form stays
	 * readable only while the value matches.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Field names start with a capital letter, and the getters and setters use the same names
	 * after get and set.
	 */
	private List<MyInfo> Info;
	//小区租房
	private List<MyNearXQList> NearXQList;
	//周边租房
	private List<MyNearXQList> NearAreaList;
	/**
	 * Holds the same element type as NearXQList and NearAreaList.
	 */
	private List<MyNearXQList> NearPriceList;
	//小区掌柜出租数据
	private List<MyNearXQList> NearXQChuZuList;
	//小区掌柜出售数据
	private List<MyNearXQList> NearXQChuShouList;
	private List<ShopTransferListitem> ShopTransferList;
	private List<ShopTransferListitem> ChuShouList;
	private List<ShopTransferListitem> ChuZuList;
	//个人中心招聘自己的数据
	private List<ShopTransferListitem> StaffList;
	
 	/**
 	 * Returns the stored list itself, not a copy, so changes made by the caller show up here.
 	 */
 	public List<ShopTransferListitem> getStaffList() {
		return StaffList;
	}
	public void setStaffList(List<ShopTransferListitem> staffList) {
		StaffList = staffList;
	}
	public List<ShopTransferListitem> getChuZuList() {
		return ChuZuList;
	}
	public void setChuZuList(List<ShopTransferListitem> chuZuList) {
		ChuZuList = chuZuList;
	}
	public List<ShopTransferListitem> getChuShouList() {
		return ChuShouList;
	}
	public void setChuShouList(List<ShopTransferListitem> chuShouList) {
		ChuShouList = chuShouList;
	}
	public List<ShopTransferListitem> getShopTransferList() {
		return ShopTransferList;
	}
	public void setShopTransferList(List<ShopTransferListitem> shopTransferList) {
		ShopTransferList = shopTransferList;
	}
	public List<MyNearXQList> getNearXQChuZuList() {
		return NearXQChuZuList;
	}
	public void setNearXQChuZuList(List<MyNearXQList> nearXQChuZuList) {
		NearXQChuZuList = nearXQChuZuList;
	}
	public List<MyNearXQList> getNearXQChuShouList() {
		return NearXQChuShouList;
	}
	public void setNearXQChuShouList(List<MyNearXQList> nearXQChuShouList) {
		NearXQChuShouList = nearXQChuShouList;
	}
	public List<MyInfo> getInfo() {
		return Info;
	}
	public void setInfo(List<MyInfo> info) {
		Info = info;
	}
	public List<MyNearXQList> getNearXQList() {
		return NearXQList;
	}
	public void setNearXQList(List<MyNearXQList> nearXQList) {
		NearXQList = nearXQList;
	}
	public List<MyNearXQList> getNearAreaList() {
		return NearAreaList;
	}
	public void setNearAreaList(List<MyNearXQList> nearAreaList) {
		NearAreaList = nearAreaList;
	}
	public List<MyNearXQList> getNearPriceList() {
		return NearPriceList;
	}
	public void setNearPriceList(List<MyNearXQList> nearPriceList) {
		NearPriceList = nearPriceList;
	}

}
