/*
 * Serializable holder for an ID, a KName and a list of UsedChildInfo children; the constructor and
 * accessors store and return that list reference as given, without copying.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.List;

// Filled and read by ui/used/UsedGoodsListActivity.java, ui/used/UsedMainActivity.java
public class UsedMainInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String KName;
	/**
	 * A field can share its name with java.util.List because Java keeps field names and type names
	 * apart.
	 */
	private List<UsedChildInfo> List;

	public UsedMainInfo() {
	}
	public UsedMainInfo(String iD, String kName, List<UsedChildInfo> list) {
		this.ID = iD;
		this.KName = kName;
		this.List = list;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getKName() {
		return KName;
	}
	public void setKName(String kName) {
		this.KName = kName;
	}
	public List<UsedChildInfo> getList() {
		return List;
	}
	public void setList(List<UsedChildInfo> list) {
		this.List = list;
	}
}
