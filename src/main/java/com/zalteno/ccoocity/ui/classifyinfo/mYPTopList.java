/*
 * Bean with getters and setters for one featured business. Gson fills it by exact field name; a
 * missing key leaves ID at 0 and the strings null.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;

/**
 * mServerInfo.YPTopList的元素：黄页首页的推荐(最新入驻)商家，Gson按字段名填。
 */
public class mYPTopList implements Serializable{
	/**
	 * Fixed at 1 so serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private int ID;
	private String CompName;
	private String Tel;
	private String Addr;
	private String Image;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getCompName() {
		return CompName;
	}
	public void setCompName(String compName) {
		CompName = compName;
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
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
}
