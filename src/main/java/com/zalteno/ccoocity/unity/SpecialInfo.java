/*
 * Holds one special entry: a long ZTID, an int SpecoalID derived from it, and text fields for
 * title, image, class type, hit count, editor and times. The ten-argument constructor fills every
 * field and copies ZTID into SpecoalID. The empty constructor leaves both numbers at 0 and the
 * text fields null.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/BbsHuodongFregment.java, ui/SpecialListDragment.java, ui/bbs/BbsBankuaiHuodong.java ...
public class SpecialInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ClassType;
	private String EndTime;
	private String Hit;
	private String Image;
	private String OtherID;
	/**
	 * SpecoalID is set from ZTID only in the full constructor. setZTID and setSpecoalID each
	 * change just their own field, so calling one alone lets the two differ; for example,
	 * setZTID(42) on an object built with 7 leaves SpecoalID at 7.
	 */
	private int SpecoalID;
	private String StartTime;
	private String Title;
	private long ZTID;
	private String AddTime;
	private String Editor;

	public SpecialInfo() {
	}
	public SpecialInfo(long zTID, String title, String image, String classType, String hit, String addTime, String startTime, String endTime, String otherID, String editor) {
		this.ZTID = zTID;
		// The screens open a special by getSpecoalID: it is this ZTID.
		this.SpecoalID = (int) zTID;
		this.Title = title;
		this.Image = image;
		this.ClassType = classType;
		this.Hit = hit;
		this.AddTime = addTime;
		this.StartTime = startTime;
		this.EndTime = endTime;
		this.OtherID = otherID;
		this.Editor = editor;
	}
	public String getClassType() {
		return ClassType;
	}
	public void setClassType(String classType) {
		this.ClassType = classType;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}
	public String getHit() {
		return Hit;
	}
	public void setHit(String hit) {
		this.Hit = hit;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public String getOtherID() {
		return OtherID;
	}
	public void setOtherID(String otherID) {
		this.OtherID = otherID;
	}
	public int getSpecoalID() {
		return SpecoalID;
	}
	public void setSpecoalID(int specoalID) {
		this.SpecoalID = specoalID;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		this.StartTime = startTime;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public long getZTID() {
		return ZTID;
	}
	public void setZTID(long zTID) {
		this.ZTID = zTID;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getEditor() {
		return Editor;
	}
	public void setEditor(String editor) {
		this.Editor = editor;
	}
}
