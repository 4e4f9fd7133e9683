/*
 * Serializable bean holding one work record as five strings, each stored and returned exactly as
 * given with no parsing.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class WorkRecordList implements Serializable{

	/**
	 * Fixed at 1 so serialized records keep the same version id; changing it stops earlier
	 * serialized records from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private String CompName;
	private String Time;
	private String Duty;
	private String Profession; //描述
	private String Work; //年份
	public String getCompName() {
		return CompName;
	}
	public void setCompName(String compName) {
		CompName = compName;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getDuty() {
		return Duty;
	}
	public void setDuty(String duty) {
		Duty = duty;
	}
	public String getProfession() {
		return Profession;
	}
	public void setProfession(String profession) {
		Profession = profession;
	}
	public String getWork() {
		return Work;
	}
	public void setWork(String work) {
		Work = work;
	}
	
}
