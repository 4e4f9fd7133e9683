/*
 * Bean with getters and setters for one related friend entry in a detail reply. Renaming a field,
 * even just changing its case, stops Gson from reading that key. A missing key leaves the strings
 * null and ID at 0.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;

/**
 * mServerInfo1.FrindInfoList的元素：交友详情下的相关交友信息，Gson按字段名填。
 */
public class mFrindInfoList implements Serializable{
	/**
	 * Fixed at 1 so serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private long ID;
	private String Title;
	/**
	 * An int, so a missing Age reads as 0, which looks the same as a real age of 0.
	 */
	private int Age;
	private String Vocation;
	private String Info;
	private String Image;
	private String UpTime;
	public long getID() {
		return ID;
	}
	public void setID(long iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getAge() {
		return Age;
	}
	public void setAge(int age) {
		Age = age;
	}
	public String getVocation() {
		return Vocation;
	}
	public void setVocation(String vocation) {
		Vocation = vocation;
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
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		UpTime = upTime;
	}
}
