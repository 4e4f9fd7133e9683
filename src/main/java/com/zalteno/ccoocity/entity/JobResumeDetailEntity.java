/*
 * Carries the full detail of one resume as a serializable record: personal and contact data,
 * education and work history, expectations, a photo, counters, and a company name and address.
 * Work and education history each appear twice, as a single String (WorkRecord, Edurecord) and as
 * a typed list (WorkRecordList, EdurecordList). The setters keep the two forms independent, so
 * code that fills one must also fill the other if both are read. Every accessor stores or returns
 * its argument unchanged.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;
import java.util.List;

public class JobResumeDetailEntity implements Serializable {

	
	/**
	 * Fixed at 1 so the serialized identifier stays the same as fields change. Changing a field's
	 * type still breaks reading older copies.
	 */
	private static final long serialVersionUID = 1L;
	
	private String QQ;
	private String Email; //邮箱地址
	private String WorkRecord;
	private String School;
	private String NativePlace;
	private String Record;
	private String TrueName;
	private String Sex;
	private String KindName;
	private String ExpectDuty;
	private String Education;
	private String EduKind;
	private String ExpectSalary;
	private String MyselfInfo;
	private String Images;
	private String UpTime;
	/**
	 * The birth year is a String here, unlike the int BornYear in ResumeInfo, so any age
	 * calculation must parse it first.
	 */
	private String Bornyear;
	private String Edurecord;
	private String Wohnort;
	
	private String CompName; //  企户名称
	
	private int Hit;
	/**
	 * JLID, Hit and IsResumeSendMsg read as 0 until set, which cannot be told apart from a stored
	 * 0.
	 */
	private int JLID;
	private int IsResumeSendMsg;
	private String TEL;
	/**
	 * Both lists are shared by reference with callers: getWorkRecordList and getEdurecordList
	 * return the exact list given to their setters. Each is null until set.
	 */
	private List<WorkRecordList> WorkRecordList;
	private List<EdurecordList> EdurecordList;
	/**
	 * The only field here that starts with a lower-case letter. setCompaddr needs "this." because
	 * its parameter has the same name as the field.
	 */
	private String compaddr;
	

		public String getCompaddr() {
		return compaddr;
	}

	public void setCompaddr(String compaddr) {
		this.compaddr = compaddr;
	}

		public String getCompName() {
		return CompName;
	}

	public void setCompName(String compName) {
		CompName = compName;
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
		
		public String getTEL() {
			return TEL;
		}

		public void setTEL(String tEL) {
			TEL = tEL;
		}
		

		public int getJLID() {
			return JLID;
		}

		public void setJLID(int jLID) {
			JLID = jLID;
		}
	public int getHit() {
		return Hit;
	}

	public void setHit(int hit) {
		Hit = hit;
	}

	public int getIsResumeSendMsg() {
		return IsResumeSendMsg;
	}

	public void setIsResumeSendMsg(int isResumeSendMsg) {
		IsResumeSendMsg = isResumeSendMsg;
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

	public String getNativePlace() {
		return NativePlace;
	}

	public void setNativePlace(String nativePlace) {
		NativePlace = nativePlace;
	}

	public String getEduKind() {
		return EduKind;
	}

	public void setEduKind(String eduKind) {
		EduKind = eduKind;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getWohnort() {
		return Wohnort;
	}

	public void setWohnort(String wohnort) {
		Wohnort = wohnort;
	}

		public String getWorkRecord() {
		return WorkRecord;
	}

	public void setWorkRecord(String workRecord) {
		WorkRecord = workRecord;
	}

	public String getEdurecord() {
		return Edurecord;
	}

	public void setEdurecord(String edurecord) {
		Edurecord = edurecord;
	}
	public String getMyselfInfo() {
		return MyselfInfo;
	}

	public void setMyselfInfo(String myselfInfo) {
		MyselfInfo = myselfInfo;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
	}
	public String getUpTime() {
		return UpTime;
	}

	public void setUpTime(String upTime) {
		UpTime = upTime;
	}

	public List<WorkRecordList> getWorkRecordList() {
		return WorkRecordList;
	}

	public void setWorkRecordList(List<WorkRecordList> workRecordList) {
		WorkRecordList = workRecordList;
	}

	public List<EdurecordList> getEdurecordList() {
		return EdurecordList;
	}

	public void setEdurecordList(List<EdurecordList> edurecordList) {
		EdurecordList = edurecordList;
	}

	
	
}
