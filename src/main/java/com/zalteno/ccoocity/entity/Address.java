/*
 * Serializable holder for two strings, Name and Pk, set and read through plain accessors with no
 * checks; unset fields stay null.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/group/PersonInfoFragment.java, util/XMLPullUtils.java
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Name;
	private String Pk;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getPk() {
		return Pk;
	}
	public void setPk(String pk) {
		this.Pk = pk;
	}
}
