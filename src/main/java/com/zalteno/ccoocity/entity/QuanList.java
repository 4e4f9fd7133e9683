/*
 * Holds a string QuanID and two int flags, IsBack and State, in a serializable holder. The code
 * gives the ints no range or meaning, and both read 0 until set.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/group/MyGroupOrderDetailFragment.java, ui/group/MyReFundDetailFragment.java
public class QuanList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int IsBack;
	private String QuanID;
	private int State;

	public int getIsBack() {
		return IsBack;
	}
	public void setIsBack(int isBack) {
		this.IsBack = isBack;
	}
	public String getQuanID() {
		return QuanID;
	}
	public void setQuanID(String quanID) {
		this.QuanID = quanID;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		this.State = state;
	}
}
