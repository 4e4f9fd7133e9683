/*
 * Pairs an int ID with a name string in a serializable holder. The ID reads 0 and the name null
 * until they are set.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by widget/JobAreaManager.java, widget/JobAreaManager_Main.java
public class JobAreaEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int ID;
	private String ZoneName;

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		this.ID = iD;
	}
	public String getZoneName() {
		return ZoneName;
	}
	public void setZoneName(String zoneName) {
		this.ZoneName = zoneName;
	}
}
