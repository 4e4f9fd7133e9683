/*
 * Holds one category entry's details as a plain serializable bean. Every field is private and is
 * reached only through a matching getter and setter, which read or write it directly with no
 * checks or conversions. The Next field links to a list of mNext sub-entries, and each of those
 * holds its own Nextinfo list, so one instance can carry a nested category tree. The serial
 * version is fixed at 1, so Java serialization still reads streams that differ only by added or
 * removed fields; those fields take their defaults. Unset int fields read as 0, and unset String
 * and list fields read as null, so callers must handle both.
 */
package com.zalteno.ccoocity.ui.classlifeInfo;

import java.io.Serializable;
import java.util.List;

public class classMyInfo implements Serializable {
	/**
	 * 首页分类详细数据
	 */
	private static final long serialVersionUID = 1L;
	private int ID;
	private String Name;
	/**
	 * Child entries. Serialising this object also serialises this list and every element in it, so
	 * the list implementation and each element must be serializable, as mNext is.
	 */
	private List<mNext>Next;
	private int Hit;
	private int ClassID1;
	private int ClassID2;
	/**
	 * ClassID3_1 to ClassID3_5 are five separate slots with no shared array behind them, so code
	 * that walks all of them must call each getter by name.
	 */
	private int ClassID3_1;
	private int ClassID3_2;
	private int ClassID3_3;
	private int ClassID3_4;
	private int ClassID3_5;
	private int Source;
	private int AreaID;
	private int DX_1;
	private int DX_2;
	private int DX_3;
	private int DX_4;
	private int AuthType;
	private int AuthStatus;
	private String Title;
	private String Info;
	private String Image;
	private String ClassID2Name;
	private String ClassID3Name;
	private String ClassID3_2Name;
	private String ClassID3_3Name;
	private String ClassID3_4Name;
	private String ClassID3_5Name;
	private String FWarea;
	private String Address;
	private String FX_1;
	private String FX_2;
	private String LinkMan;
	private String LinkTel;
	private String Email;
	private String QQ;
	private String CompanyName;
	/**
	 * Kept exactly as the text that was set; nothing here parses it as a date, so any formatting
	 * or comparison is left to the caller.
	 */
	private String UpTime;
	
	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * object and in anything that later serialises it.
	 */
	public List<mNext> getNext() {
		return Next;
	}
	/**
	 * Stores the reference as given, and null is accepted. Later changes to the caller's list
	 * therefore also change this object's children.
	 */
	public void setNext(List<mNext> next) {
		Next = next;
	}
	public int getHit() {
		return Hit;
	}
	public void setHit(int hit) {
		Hit = hit;
	}
	public int getClassID1() {
		return ClassID1;
	}
	public void setClassID1(int classID1) {
		ClassID1 = classID1;
	}
	public int getClassID2() {
		return ClassID2;
	}
	public void setClassID2(int classID2) {
		ClassID2 = classID2;
	}
	public int getClassID3_1() {
		return ClassID3_1;
	}
	public void setClassID3_1(int classID3_1) {
		ClassID3_1 = classID3_1;
	}
	public int getClassID3_2() {
		return ClassID3_2;
	}
	public void setClassID3_2(int classID3_2) {
		ClassID3_2 = classID3_2;
	}
	public int getClassID3_3() {
		return ClassID3_3;
	}
	public void setClassID3_3(int classID3_3) {
		ClassID3_3 = classID3_3;
	}
	public int getClassID3_4() {
		return ClassID3_4;
	}
	public void setClassID3_4(int classID3_4) {
		ClassID3_4 = classID3_4;
	}
	public int getClassID3_5() {
		return ClassID3_5;
	}
	public void setClassID3_5(int classID3_5) {
		ClassID3_5 = classID3_5;
	}
	public int getSource() {
		return Source;
	}
	public void setSource(int source) {
		Source = source;
	}
	public int getAreaID() {
		return AreaID;
	}
	public void setAreaID(int areaID) {
		AreaID = areaID;
	}
	public int getDX_1() {
		return DX_1;
	}
	public void setDX_1(int dX_1) {
		DX_1 = dX_1;
	}
	public int getDX_2() {
		return DX_2;
	}
	public void setDX_2(int dX_2) {
		DX_2 = dX_2;
	}
	public int getDX_3() {
		return DX_3;
	}
	public void setDX_3(int dX_3) {
		DX_3 = dX_3;
	}
	public int getDX_4() {
		return DX_4;
	}
	public void setDX_4(int dX_4) {
		DX_4 = dX_4;
	}
	public int getAuthType() {
		return AuthType;
	}
	public void setAuthType(int authType) {
		AuthType = authType;
	}
	public int getAuthStatus() {
		return AuthStatus;
	}
	public void setAuthStatus(int authStatus) {
		AuthStatus = authStatus;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getClassID2Name() {
		return ClassID2Name;
	}
	public void setClassID2Name(String classID2Name) {
		ClassID2Name = classID2Name;
	}
	public String getClassID3Name() {
		return ClassID3Name;
	}
	public void setClassID3Name(String classID3Name) {
		ClassID3Name = classID3Name;
	}
	public String getClassID3_2Name() {
		return ClassID3_2Name;
	}
	public void setClassID3_2Name(String classID3_2Name) {
		ClassID3_2Name = classID3_2Name;
	}
	public String getClassID3_3Name() {
		return ClassID3_3Name;
	}
	public void setClassID3_3Name(String classID3_3Name) {
		ClassID3_3Name = classID3_3Name;
	}
	public String getClassID3_4Name() {
		return ClassID3_4Name;
	}
	public void setClassID3_4Name(String classID3_4Name) {
		ClassID3_4Name = classID3_4Name;
	}
	public String getClassID3_5Name() {
		return ClassID3_5Name;
	}
	public void setClassID3_5Name(String classID3_5Name) {
		ClassID3_5Name = classID3_5Name;
	}
	public String getFWarea() {
		return FWarea;
	}
	public void setFWarea(String fWarea) {
		FWarea = fWarea;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getFX_1() {
		return FX_1;
	}
	public void setFX_1(String fX_1) {
		FX_1 = fX_1;
	}
	public String getFX_2() {
		return FX_2;
	}
	public void setFX_2(String fX_2) {
		FX_2 = fX_2;
	}
	public String getLinkMan() {
		return LinkMan;
	}
	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}
	public String getLinkTel() {
		return LinkTel;
	}
	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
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
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		UpTime = upTime;
	}
	
	

}
