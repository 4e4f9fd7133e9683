/*
 * A serializable holder for one job listing of a company. It mixes int fields (IDs, flags, salary,
 * job type) with text fields (title, zone, company, edit time, salary and pay types). Every field
 * has a plain getter and setter with no checks, and the fixed serialVersionUID keeps the
 * serialized form stable.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

/**
 * 
 * 类描述：公司职位列表
 */
public class CompJobList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Title;
	private String ZomeName;
	private String CompName;
	/**
	 * IsMQ and IsTJ are plain ints. This class gives them no allowed range.
	 */
	private int IsMQ;
	private int IsTJ;
	/**
	 * Salary is numeric, while SalaryType and PayType are text. A shown salary therefore combines
	 * this int with those strings.
	 */
	private int Salary;
	private String EditTime;
	/**
	 * JzID and JobID are separate int IDs. Both default to 0 until set.
	 */
	private int JzID;
	private String SalaryType;
	private String PayType;
	private int JobID;
	private int JobType;/* 职位类型 0 普通 1推荐*/

	public int getJobType() {
		return JobType;
	}





	public void setJobType(int jobType) {
		JobType = jobType;
	}





	/**
	 * Returns the int as stored. A listing never given a JobID reports 0.
	 */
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
	public void setPayType(String payType){
		PayType = payType;
	}
}
