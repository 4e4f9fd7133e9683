/*
 * Holds one search result row as a serializable bean. Its only constructor fills six fields:
 * JobID, Title, ZomeName, CompName, Salary and EditTime. The remaining eight keep Java defaults, 0
 * for ints and null for Strings, until their setters are called.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class SearchJobEntity implements Serializable {
	/**
	 * 搜索结果实体类
	 */
	private static final long serialVersionUID = 1L;
	
	public int getJobType() {
		return JobType;
	}
	public void setJobType(int jobType) {
		JobType = jobType;
	}
	/**
	 * The constructor does not set this field, so it reads 0 until setCmopID is called.
	 */
	private int CmopID;

	private String CompTrade;
	
	private int JzID;
	private int JobType;
	
	private String SalaryType;
	
	private String PayType;
	
	private int JobID;
	
	private String Title;
	
	private String ZomeName;
	
	private String CompName;
	
	private int IsMQ;
	
	private int IsTJ;
	
	/**
	 * Salary is an int while SalaryType and PayType are Strings, and nothing here ties the number
	 * to those two texts.
	 */
	private int Salary;
	
	private String EditTime;
	
	/**
	 * Static accessor for the serialization version constant; it returns 1 and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getCmopID() {
		return CmopID;
	}
	public void setCmopID(int cmopID) {
		CmopID = cmopID;
	}
	public String getCompTrade() {
		return CompTrade;
	}
	public void setCompTrade(String compTrade) {
		CompTrade = compTrade;
	}
	public int getJzID() {
		return JzID;
	}
	public void setJzID(int jzID) {
		JzID = jzID;
	}
	public String getSalaryType() {
		return SalaryType;
	}
	public void setSalaryType(String salaryType) {
		SalaryType = salaryType;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public int getJobID() {
		return JobID;
	}
	public void setJobID(int jobID) {
		JobID = jobID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getZomeName() {
		return ZomeName;
	}
	public void setZomeName(String zomeName) {
		ZomeName = zomeName;
	}
	public String getCompName() {
		return CompName;
	}
	public void setCompName(String compName) {
		CompName = compName;
	}
	public int getIsMQ() {
		return IsMQ;
	}
	public void setIsMQ(int isMQ) {
		IsMQ = isMQ;
	}
	public int getIsTJ() {
		return IsTJ;
	}
	public void setIsTJ(int isTJ) {
		IsTJ = isTJ;
	}
	public int getSalary() {
		return Salary;
	}
	public void setSalary(int salary) {
		Salary = salary;
	}
	public String getEditTime() {
		return EditTime;
	}
	public void setEditTime(String editTime) {
		EditTime = editTime;
	}
	/**
	 * Arguments bind by position: the two ints go to JobID and Salary, and the three Strings
	 * between them go to Title, ZomeName and CompName. Passing zomeName and compName swapped still
	 * compiles.
	 */
	public SearchJobEntity(int jobID, String title, String zomeName,
			String compName, int salary, String editTime) {
		super();
		JobID = jobID;
		Title = title;
		ZomeName = zomeName;
		CompName = compName;
		Salary = salary;
		EditTime = editTime;
	}

	
	
}
