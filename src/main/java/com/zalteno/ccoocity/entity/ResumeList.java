/*
 * Holds one entry of a resume list as a plain serializable bean. The class declares no
 * constructor, so instances come from the implicit no-argument one and are filled through the
 * setters. Each getter returns exactly what its setter last stored, with no checks or conversion
 * in between.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class ResumeList implements Serializable {
	
	/**
	 * 英才网简历列表信息
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * An int, so an instance whose setter was never called reads 0 here, while the String fields
	 * read null.
	 */
	private int JLID;
	
	private String TrueName;
	
	private String  Sex;
	
	/**
	 * Kept as text, so any age or year arithmetic needs parsing by the caller first.
	 */
	private String Bornyear;
	
	private String KindName;
	
	private String ExpectDuty;
	
	private String Education;
	
	private String Record;
	
	private String ExpectSalary;
	
	/**
	 * Kept as an int exactly as supplied; no range of values is checked.
	 */
	private int IsImages;
	
	private String UpTime;

	public int getJLID() {
		return JLID;
	}

	public void setJLID(int jLID) {
		JLID = jLID;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getBornyear() {
		return Bornyear;
	}

	public void setBornyear(String bornyear) {
		Bornyear = bornyear;
	}

	public String getKindName() {
		return KindName;
	}

	public void setKindName(String kindName) {
		KindName = kindName;
	}

	public String getExpectDuty() {
		return ExpectDuty;
	}

	public void setExpectDuty(String expectDuty) {
		ExpectDuty = expectDuty;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getRecord() {
		return Record;
	}

	public void setRecord(String record) {
		Record = record;
	}

	public String getExpectSalary() {
		return ExpectSalary;
	}

	public void setExpectSalary(String expectSalary) {
		ExpectSalary = expectSalary;
	}

	public int getIsImages() {
		return IsImages;
	}

	public void setIsImages(int isImages) {
		IsImages = isImages;
	}

	public String getUpTime() {
		return UpTime;
	}

	public void setUpTime(String upTime) {
		UpTime = upTime;
	}
	
	
	
}
