/*
 * Holds six text values of one saved entry as strings in a serializable holder, with plain getters
 * and setters and no checks, so any value not set stays null.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/collect/lifecollect/CollectJobActivity.java
public class JobCollectBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Address;
	private String Date;
	/**
	 * ID is a string here, unlike the int IDs of JobAreaEntity and JobPositionSecondList, so it
	 * must be compared with equals, not ==.
	 */
	private String ID;
	private String JOBTYPE;
	private String JobName;
	private String Salary;

	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		this.Date = date;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getJOBTYPE() {
		return JOBTYPE;
	}
	public void setJOBTYPE(String jOBTYPE) {
		this.JOBTYPE = jOBTYPE;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		this.JobName = jobName;
	}
	public String getSalary() {
		return Salary;
	}
	public void setSalary(String salary) {
		this.Salary = salary;
	}
}
