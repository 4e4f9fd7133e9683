/*
 * Holds one job posting as ten string fields: id, title, zone, company, two flags, salary, edit
 * time, position and description. Nine come from the constructor. Description is filled later
 * through setDescription, so code that reads it must allow null.
 */
package com.zalteno.ccoocity.ui.main.info;

public class MainJobInfo {

	private String JobID;
	private String Title;
	private String ZomeName;
	private String CompName;
	private String IsMQ; //紧急
	private String IsTJ; //推荐
	/**
	 * Salary and EditTime are kept as raw text. This class does no parsing or date handling.
	 */
	private String Salary;
	private String EditTime;
	private String Position;
	private String Description;
		
	
	/**
	 * Arguments must be passed in exactly this order. Every argument is a String, so a swapped
	 * pair still compiles.
	 */
	public MainJobInfo(String jobID, String title, String zomeName,
			String compName, String isMQ, String isTJ, String salary,
			String editTime, String position) {
		JobID = jobID;
		Title = title;
		ZomeName = zomeName;
		CompName = compName;
		IsMQ = isMQ;
		IsTJ = isTJ;
		Salary = salary;
		EditTime = editTime;
		Position = position;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getJobID() {
		return JobID;
	}
	public void setJobID(String jobID) {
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
	public String getIsMQ() {
		return IsMQ;
	}
	public void setIsMQ(String isMQ) {
		IsMQ = isMQ;
	}
	public String getIsTJ() {
		return IsTJ;
	}
	public void setIsTJ(String isTJ) {
		IsTJ = isTJ;
	}
	public String getSalary() {
		return Salary;
	}
	public void setSalary(String salary) {
		Salary = salary;
	}
	public String getEditTime() {
		return EditTime;
	}
	public void setEditTime(String editTime) {
		EditTime = editTime;
	}
	public String getPosition() {
		return Position;
	}
	public void setPosition(String position) {
		Position = position;
	}
	
	
}
