/*
 * Holds eight String values, JobID among them, in a Serializable bean filled by setters or by the
 * eight-argument constructor.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/LifeFragment.java, ui/Like2Adapter.java, ui/classify/ClassifyMainActivity.java
public class LifeLikeInfo2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CompName;
	private String EditTime;
	private String JobID;
	/**
	 * Salary and EditTime are plain text; the bean checks neither format, so whatever string a
	 * caller passes is returned unchanged.
	 */
	private String Salary;
	private String Title;
	private String ZomeName;
	/**
	 * IsMQ and IsTJ are Strings rather than booleans, so a caller tests them by string comparison.
	 */
	private String IsMQ;
	private String IsTJ;

	public LifeLikeInfo2() {
	}
	/**
	 * Parameter order jobID, title, zomeName, compName, isMQ, isTJ, salary, editTime differs from
	 * the field declaration order. All are Strings, so a swap compiles and fills the wrong fields.
	 */
	public LifeLikeInfo2(String jobID, String title, String zomeName, String compName, String isMQ, String isTJ, String salary, String editTime) {
		this.JobID = jobID;
		this.Title = title;
		this.ZomeName = zomeName;
		this.CompName = compName;
		this.IsMQ = isMQ;
		this.IsTJ = isTJ;
		this.Salary = salary;
		this.EditTime = editTime;
	}
	public String getCompName() {
		return CompName;
	}
	public void setCompName(String compName) {
		this.CompName = compName;
	}
	public String getEditTime() {
		return EditTime;
	}
	public void setEditTime(String editTime) {
		this.EditTime = editTime;
	}
	public String getJobID() {
		return JobID;
	}
	public void setJobID(String jobID) {
		this.JobID = jobID;
	}
	public String getSalary() {
		return Salary;
	}
	public void setSalary(String salary) {
		this.Salary = salary;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getZomeName() {
		return ZomeName;
	}
	public void setZomeName(String zomeName) {
		this.ZomeName = zomeName;
	}
	public String getIsMQ() {
		return IsMQ;
	}
	public void setIsMQ(String isMQ) {
		this.IsMQ = isMQ;
	}
	public String getIsTJ() {
		return IsTJ;
	}
	public void setIsTJ(String isTJ) {
		this.IsTJ = isTJ;
	}
}
