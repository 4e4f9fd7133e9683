/*
 * Holds an int ID, an int ParentID and a name string in a serializable holder, with no checks.
 * Both ints read 0 until set, so an unset value cannot be told apart from an explicit 0.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/job/JobPositionAllFragment.java, widget/JobPositionManager.java, widget/JobPositionManager_Main.java
public class JobPositionSecondList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int ID;
	private int ParentID;
	private String PositionName;

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		this.ID = iD;
	}
	public int getParentID() {
		return ParentID;
	}
	public void setParentID(int parentID) {
		this.ParentID = parentID;
	}
	public String getPositionName() {
		return PositionName;
	}
	public void setPositionName(String positionName) {
		this.PositionName = positionName;
	}
}
