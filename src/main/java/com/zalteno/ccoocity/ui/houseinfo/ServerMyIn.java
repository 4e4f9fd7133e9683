/*
 * A serializable row with three int fields and thirteen String fields, each with a getter and
 * setter that store and return values unchanged. JsonGroupDetamag carries a list of these rows.
 */
package com.zalteno.ccoocity.ui.houseinfo;

import java.io.Serializable;

public class ServerMyIn implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The int fields default to 0 and the String fields to null until their setters run, because
	 * none has an initializer.
	 */
	private int ID,Hit,Proportion;
	/**
	 * Price is text here, unlike the double Price in MyInfo, so arithmetic needs parsing, and
	 * non-numeric content has to be handled at that point.
	 */
	private String Address,Decorate,Equipment,HType,Info,LinkMan,QQ,Tel,Title,ZoneName,Email,UpTime,Price;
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
	public int getProportion() {
		return Proportion;
	}
	public void setProportion(int proportion) {
		Proportion = proportion;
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
	/**
	 * Returns the price text exactly as stored, or null if setPrice was never called.
	 */
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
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
	
}
