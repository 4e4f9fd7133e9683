/*
 * Serializable record of three strings, Acc, Back and Name, each with a plain getter and setter
 * and no defaults, so any field never set stays null.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/group/PayOrderSuccessOutLineFragment.java
public class BankList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Acc;
	private String Back;
	private String Name;

	public String getAcc() {
		return Acc;
	}
	public void setAcc(String acc) {
		this.Acc = acc;
	}
	public String getBack() {
		return Back;
	}
	public void setBack(String back) {
		this.Back = back;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
}
