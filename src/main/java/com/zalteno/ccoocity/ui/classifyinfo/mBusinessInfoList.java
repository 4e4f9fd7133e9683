/*
 * Bean with getters and setters for one related business entry in a detail reply. Renaming a
 * field, even just changing its case, stops Gson from reading that key. A missing key leaves ID at
 * 0 and the strings null.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;

/**
 * mServerInfo1.BusinessInfoList的元素：商机详情下的相关商机信息，Gson按字段名填。
 */
public class mBusinessInfoList implements Serializable{
	/**
	 * Fixed at 1 so serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A long, so ids above the int range still parse.
	 */
	private long ID;
	private String Title;
	private String LinkTel;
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
	public String getLinkTel() {
		return LinkTel;
	}
	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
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
