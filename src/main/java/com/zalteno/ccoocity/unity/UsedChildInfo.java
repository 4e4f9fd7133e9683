/*
 * Holds a CID, a CName and a PID as three Strings, set together by the constructor or separately
 * through setters, with no check that they are present or consistent with each other.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/release/Used_else_Fragment.java, ui/releaseinfo/Port_Analysis.java, ui/used/UsedGoodsListActivity.java ...
public class UsedChildInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CID;
	private String CName;
	private String PID;

	public UsedChildInfo() {
	}
	/**
	 * Takes CID, CName and PID in that order; all three are Strings, so a swap is not caught by
	 * the compiler.
	 */
	public UsedChildInfo(String cID, String cName, String pID) {
		this.CID = cID;
		this.CName = cName;
		this.PID = pID;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		this.CID = cID;
	}
	public String getCName() {
		return CName;
	}
	public void setCName(String cName) {
		this.CName = cName;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		this.PID = pID;
	}
}
