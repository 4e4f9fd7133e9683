/*
 * Holds the settings of one post event as seven String fields: begin and end time, end floor,
 * group name, required content and two count limits, all kept as text. Both constructors and
 * setters store values as given, so parsing and range checks belong to the reader.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/BbsTieInformation.java
public class BbsQianglouInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Times are stored as passed. Nothing here parses them or checks that BeginTime comes before
	 * EndTime.
	 */
	private String BeginTime;
	private String EndFloor;
	private String EndTime;
	private String GroupName;
	private String MustContent;
	private String ContinuousNum;
	private String SingleMaxNum;

	public BbsQianglouInfo() {
	}
	/**
	 * Parameter order differs from field order: endTime comes before endFloor, and continuousNum
	 * and singleMaxNum come before mustContent. A call that follows field order would therefore
	 * put values in the wrong fields.
	 */
	public BbsQianglouInfo(String beginTime, String endTime, String endFloor, String groupName, String continuousNum, String singleMaxNum, String mustContent) {
		this.BeginTime = beginTime;
		this.EndTime = endTime;
		this.EndFloor = endFloor;
		this.GroupName = groupName;
		this.ContinuousNum = continuousNum;
		this.SingleMaxNum = singleMaxNum;
		this.MustContent = mustContent;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		this.BeginTime = beginTime;
	}
	public String getEndFloor() {
		return EndFloor;
	}
	public void setEndFloor(String endFloor) {
		this.EndFloor = endFloor;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		this.GroupName = groupName;
	}
	public String getMustContent() {
		return MustContent;
	}
	public void setMustContent(String mustContent) {
		this.MustContent = mustContent;
	}
	public String getContinuousNum() {
		return ContinuousNum;
	}
	public void setContinuousNum(String continuousNum) {
		this.ContinuousNum = continuousNum;
	}
	public String getSingleMaxNum() {
		return SingleMaxNum;
	}
	public void setSingleMaxNum(String singleMaxNum) {
		this.SingleMaxNum = singleMaxNum;
	}
}
