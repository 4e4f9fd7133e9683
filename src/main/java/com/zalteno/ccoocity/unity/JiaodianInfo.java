/*
 * Holds one record of String values plus a nested list of JiaodianItemInfo, with a getter and
 * setter for each. The six-argument constructor sets TheirID, TheirType, Title, Describe, Image
 * and AddTime, and the two-argument one sets only TheirID and AddTime; either leaves the other
 * fields null. It is Serializable, so the nested list travels with it.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.List;

// Filled and read by database/JiaoDianBrowseDao.java, ui/JiaodianFragment.java, ui/collect/CollectJiaodianActivity.java
public class JiaodianInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AddTime;
	private String Describe;
	private String ID;
	private String Image;
	/**
	 * The field is named List like its type; Java keeps type and variable names apart, so return
	 * List in getList yields this field. Serializing the record also requires the stored list
	 * object itself to be serializable.
	 */
	private List<JiaodianItemInfo> List;
	private String Second;
	private String TheirID;
	private String TheirType;
	private String Title;
	private String Ftime;
	public String field0;

	public JiaodianInfo() {
	}
	public JiaodianInfo(String theirID, String theirType, String title, String describe, String image, String addTime) {
		this.TheirID = theirID;
		this.TheirType = theirType;
		this.Title = title;
		this.Describe = describe;
		this.Image = image;
		this.AddTime = addTime;
	}
	public JiaodianInfo(String theirID, String addTime) {
		this.TheirID = theirID;
		this.AddTime = addTime;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		this.Describe = describe;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	/**
	 * Returns the stored reference, not a copy, so changes to the returned list show up in this
	 * object.
	 */
	public List<JiaodianItemInfo> getList() {
		return List;
	}
	public void setList(List<JiaodianItemInfo> list) {
		this.List = list;
	}
	public String getSecond() {
		return Second;
	}
	public void setSecond(String second) {
		this.Second = second;
	}
	public String getTheirID() {
		return TheirID;
	}
	public void setTheirID(String theirID) {
		this.TheirID = theirID;
	}
	public String getTheirType() {
		return TheirType;
	}
	public void setTheirType(String theirType) {
		this.TheirType = theirType;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getFtime() {
		return Ftime;
	}
	public void setFtime(String ftime) {
		this.Ftime = ftime;
	}
}
