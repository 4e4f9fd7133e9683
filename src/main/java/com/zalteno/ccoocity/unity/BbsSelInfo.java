/*
 * Holds a selectable entry with a title and an int index, plus a name and a count that only the
 * setters fill.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/bbs/BbsFragmentForum.java
public class BbsSelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Name;
	private int Num;
	private String Title;
	private int I;

	public BbsSelInfo() {
	}
	/**
	 * Leaves Name null and Num at 0. Set them afterwards if the entry needs them.
	 */
	public BbsSelInfo(String title, int i) {
		this.Title = title;
		this.I = i;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public int getNum() {
		return Num;
	}
	public void setNum(int num) {
		this.Num = num;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public int getI() {
		return I;
	}
	public void setI(int i) {
		this.I = i;
	}
}
