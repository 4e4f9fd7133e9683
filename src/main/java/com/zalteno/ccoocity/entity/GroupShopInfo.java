/*
 * Pairs a GrouponID with a Details string in a Serializable bean whose accessors read and write
 * both fields directly.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class GroupShopInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int GrouponID;
	private String Details;
	public int getGrouponID() {
		return GrouponID;
	}
	public void setGrouponID(int grouponID) {
		GrouponID = grouponID;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}

}
