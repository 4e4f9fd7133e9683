/*
 * Serializable bean Gson fills as the Info object of mServerInfo, combining String fields with two
 * nested lists, Msort of mStoreList and ZtAttr of mUserList. Absent keys leave fields null and
 * ClassID at 0.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;
import java.util.List;

public class mZthdInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int ClassID;
	private String Otitle;
	private String PhoneBanner;
	private String LinkTel;
	private String LinkPhone;
	private String QQ;
	private String Email;
	private String Address;
	/**
	 * A JSON number or boolean under this key is stored as its text, since the Gson String adapter
	 * accepts both.
	 */
	private String Open;

	/**
	 * Declared as List, so Gson builds an ArrayList for each JSON array; a JSON null or absent key
	 * leaves the field null rather than empty.
	 */
	private List<mStoreList> Msort;
	private List<mUserList> ZtAttr;
	
	
	
	
	public List<mStoreList> getMsort() {
		return Msort;
	}
	public void setMsort(List<mStoreList> msort) {
		Msort = msort;
	}
	public List<mUserList> getZtAttr() {
		return ZtAttr;
	}
	public void setZtAttr(List<mUserList> ztAttr) {
		ZtAttr = ztAttr;
	}
	public int getClassID() {
		return ClassID;
	}
	public void setClassID(int classID) {
		ClassID = classID;
	}
	public String getOtitle() {
		return Otitle;
	}
	public void setOtitle(String otitle) {
		Otitle = otitle;
	}
	public String getPhoneBanner() {
		return PhoneBanner;
	}
	public void setPhoneBanner(String phoneBanner) {
		PhoneBanner = phoneBanner;
	}
	public String getLinkTel() {
		return LinkTel;
	}
	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
	}
	public String getLinkPhone() {
		return LinkPhone;
	}
	public void setLinkPhone(String linkPhone) {
		LinkPhone = linkPhone;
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
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getOpen() {
		return Open;
	}
	public void setOpen(String open) {
		Open = open;
	}
}
