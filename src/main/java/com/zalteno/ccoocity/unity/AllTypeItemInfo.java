/*
 * Holds one child entry as an int id and a label. The no-argument constructor leaves id at 0 and
 * label null.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by tools/DoubleListDialogTool.java, ui/phonebook/PhoneBookRuzhu.java
public class AllTypeItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Id;
	private String Str;

	public AllTypeItemInfo() {
	}
	public AllTypeItemInfo(int id, String str) {
		this.Id = id;
		this.Str = str;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	public String getStr() {
		return Str;
	}
	public void setStr(String str) {
		this.Str = str;
	}
}
