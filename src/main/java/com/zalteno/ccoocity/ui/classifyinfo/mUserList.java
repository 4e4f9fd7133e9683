/*
 * Serializable bean for each entry of the ZtAttr list in mZthdInfo, with three int fields and one
 * String set by Gson from same-named keys. The fields declared after the accessors still bind,
 * since declaration order does not matter.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;

public class mUserList implements Serializable{
	private static final long serialVersionUID = 1L;
	private int MID;
	public int getMID() {
		return MID;
	}
	public void setMID(int mID) {
		MID = mID;
	}
	public int getTypeID() {
		return TypeID;
	}
	public void setTypeID(int typeID) {
		TypeID = typeID;
	}
	public int getSortID() {
		return SortID;
	}
	public void setSortID(int sortID) {
		SortID = sortID;
	}
	public String getModuleName() {
		return ModuleName;
	}
	public void setModuleName(String moduleName) {
		ModuleName = moduleName;
	}
	private int TypeID;
	private int SortID;
	private String ModuleName;
	
	
}
