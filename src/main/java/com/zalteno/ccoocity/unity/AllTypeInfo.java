/*
 * Holds a group with an int id, a label and a list of AllTypeItemInfo children. Serializing it
 * also serializes every child, which works because AllTypeItemInfo is Serializable.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.List;

// Filled and read by tools/DoubleListDialogTool.java, ui/phonebook/PhoneBookRuzhu.java
public class AllTypeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Id;
	/**
	 * Kept by reference from the constructor and setter, so later changes to the caller's list
	 * show here. Serializing needs a serializable List implementation.
	 */
	private List<AllTypeItemInfo> List;
	private String Str;

	public AllTypeInfo() {
	}
	public AllTypeInfo(int id, String str, List<AllTypeItemInfo> list) {
		this.Id = id;
		this.Str = str;
		this.List = list;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	public List<AllTypeItemInfo> getList() {
		return List;
	}
	public void setList(List<AllTypeItemInfo> list) {
		this.List = list;
	}
	public String getStr() {
		return Str;
	}
	public void setStr(String str) {
		this.Str = str;
	}
}
