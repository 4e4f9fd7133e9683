/*
 * Second-level entry held in ServerMyInfo's Second list and filled by Gson by exact field name;
 * ID, ParentID and PositionName have the same names as in its parent.
 */
package com.zalteno.ccoocity.ui.releaseinfo;

import java.io.Serializable;

public class mSecond implements Serializable{
	private static final long serialVersionUID = 1L;
	private int ID;
	private int ParentID;
	private String PositionName;
	private int Kind2ID;
	private String Kind2Name;

	
	public int getKind2ID() {
		return Kind2ID;
	}
	public void setKind2ID(int kind2id) {
		Kind2ID = kind2id;
	}
	public String getKind2Name() {
		return Kind2Name;
	}
	public void setKind2Name(String kind2Name) {
		Kind2Name = kind2Name;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getParentID() {
		return ParentID;
	}
	public void setParentID(int parentID) {
		ParentID = parentID;
	}
	public String getPositionName() {
		return PositionName;
	}
	public void setPositionName(String positionName) {
		PositionName = positionName;
	}
	
	
}
