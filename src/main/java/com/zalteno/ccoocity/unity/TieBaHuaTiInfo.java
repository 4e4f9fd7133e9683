/*
 * Holds one topic entry, mixing int fields (Id, Hit, Ding, Tchild) with String fields for text and
 * times. The ten-argument constructor fills everything except ReturnCount, which stays null until
 * setReturnCount is called. The empty constructor leaves the ints at 0 and the strings null.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/MyattentionFragment.java
public class TieBaHuaTiInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String BName;
	/**
	 * Id, Hit, Ding and Tchild are ints, so an empty object reports 0 for each rather than null,
	 * and a caller cannot tell an unset value from a real zero.
	 */
	private int Id;
	private String Images;
	private String LastTime;
	private String ReturnCount;
	private String Title;
	private String Description;
	private int Hit;
	private int Ding;
	private int Tchild;
	private String CreateTime;

	public TieBaHuaTiInfo() {
	}
	/**
	 * Four ints sit among six Strings here, so the compiler catches a String passed where an int
	 * belongs. It does not catch two swapped Strings or two swapped ints, such as hit and ding.
	 */
	public TieBaHuaTiInfo(int id, String title, String description, int hit, int ding, int tchild, String createTime, String lastTime, String images, String bName) {
		this.Id = id;
		this.Title = title;
		this.Description = description;
		this.Hit = hit;
		this.Ding = ding;
		this.Tchild = tchild;
		this.CreateTime = createTime;
		this.LastTime = lastTime;
		this.Images = images;
		this.BName = bName;
	}
	public String getBName() {
		return BName;
	}
	public void setBName(String bName) {
		this.BName = bName;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	public String getImages() {
		return Images;
	}
	public void setImages(String images) {
		this.Images = images;
	}
	public String getLastTime() {
		return LastTime;
	}
	public void setLastTime(String lastTime) {
		this.LastTime = lastTime;
	}
	public String getReturnCount() {
		return ReturnCount;
	}
	public void setReturnCount(String returnCount) {
		this.ReturnCount = returnCount;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		this.Description = description;
	}
	public int getHit() {
		return Hit;
	}
	public void setHit(int hit) {
		this.Hit = hit;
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
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}
}
