/*
 * Holds four String and three int values, built either empty and filled through setters or in one
 * step by the seven-argument constructor; it is Serializable.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/MyPlateFragment.java
public class HuaTiHuifuInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Body;
	private String CreateTime;
	private int TID;
	private String Title;
	private int Ding;
	private int Tchild;
	private String Image;

	public HuaTiHuifuInfo() {
	}
	/**
	 * Argument order (tID, body, ding, tchild, title, createTime, image) differs from field order.
	 * Because body, title, createTime and image are all Strings, swapping two of them still
	 * compiles and silently stores values in the wrong fields.
	 */
	public HuaTiHuifuInfo(int tID, String body, int ding, int tchild, String title, String createTime, String image) {
		this.TID = tID;
		this.Body = body;
		this.Ding = ding;
		this.Tchild = tchild;
		this.Title = title;
		this.CreateTime = createTime;
		this.Image = image;
	}
	public String getBody() {
		return Body;
	}
	public void setBody(String body) {
		this.Body = body;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}
	public int getTID() {
		return TID;
	}
	public void setTID(int tID) {
		this.TID = tID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public int getDing() {
		return Ding;
	}
	public void setDing(int ding) {
		this.Ding = ding;
	}
	public int getTchild() {
		return Tchild;
	}
	public void setTchild(int tchild) {
		this.Tchild = tchild;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
}
