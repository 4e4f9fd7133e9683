/*
 * Serializable row with two int IDs, a title, and salary text with its type and pay type. Each
 * field is reached through a plain getter and setter that does no checking.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

/**
 * 说明: 相关职位列表实体,招聘、求职相同
 */
public class JobPostionRelateList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String SalaryType;
	private String PayType;
	/**
	 * JzID and JobID are separate ints that both read 0 until set, so a reader cannot tell an
	 * unset ID from an ID of 0.
	 */
	private int JzID;
	private int JobID;
	private String Title;
	private String Salary;
	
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
	public int getJzID() {
		return JzID;
	}
	public void setJzID(int jzID) {
		JzID = jzID;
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
	public String getSalary() {
		return Salary;
	}
	public void setSalary(String salary) {
		Salary = salary;
	}
	
}
