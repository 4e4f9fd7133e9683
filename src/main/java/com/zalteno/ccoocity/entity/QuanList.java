package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/group/MyGroupOrderDetailFragment.java, ui/group/MyReFundDetailFragment.java
public class QuanList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String IsBack;
	private String QuanID;
	private String State;

	public String getIsBack() {
		return IsBack;
	}
	public void setIsBack(String isBack) {
		this.IsBack = isBack;
	}
	public String getQuanID() {
		return QuanID;
	}
	public void setQuanID(String quanID) {
		this.QuanID = quanID;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		this.State = state;
	}
}
