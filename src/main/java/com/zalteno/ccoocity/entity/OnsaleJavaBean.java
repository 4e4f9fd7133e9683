/*
 * Holds one entry as ten strings in two groups: five display fields and five Coup fields. The
 * five-argument constructor fills both groups from the same values, while the no-argument form
 * leaves all ten null for the setters to fill.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/OnsaleListActivity.java
public class OnsaleJavaBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Count;
	private String ID;
	private String Name;
	private String Time;
	private String Type;
	private String CoupID;
	private String CoupName;
	private String CoupType;
	private String Sday;
	private String SumDown;

	public OnsaleJavaBean() {
	}
	/**
	 * Each argument is copied once into two fields, and the two are not kept in step afterwards.
	 * After new OnsaleJavaBean("5", ...) followed by setCoupID("9"), getCoupID() gives "9" but
	 * getID() still gives "5".
	 */
	public OnsaleJavaBean(String coupID, String coupName, String coupType, String sday, String sumDown) {
		this.CoupID = coupID;
		this.CoupName = coupName;
		this.CoupType = coupType;
		this.Sday = sday;
		this.SumDown = sumDown;
		// OnsaleListActivity shows them through getID, getName, getType, getTime and getCount.
		this.ID = coupID;
		this.Name = coupName;
		this.Type = coupType;
		this.Time = sday;
		this.Count = sumDown;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		this.Count = count;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		this.Time = time;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		this.Type = type;
	}
	public String getCoupID() {
		return CoupID;
	}
	public void setCoupID(String coupID) {
		this.CoupID = coupID;
	}
	public String getCoupName() {
		return CoupName;
	}
	public void setCoupName(String coupName) {
		this.CoupName = coupName;
	}
	public String getCoupType() {
		return CoupType;
	}
	public void setCoupType(String coupType) {
		this.CoupType = coupType;
	}
	public String getSday() {
		return Sday;
	}
	public void setSday(String sday) {
		this.Sday = sday;
	}
	public String getSumDown() {
		return SumDown;
	}
	public void setSumDown(String sumDown) {
		this.SumDown = sumDown;
	}
}
