/*
 * Pairs an int Id with a name in a serializable holder. The two-argument constructor fills both at
 * once, while the empty constructor leaves Id at 0 and Name null for the setters.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/OnsaleListActivity.java, ui/sales/SalesListActivity.java
public class SalesNeedInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Id;
	private String Name;

	public SalesNeedInfo() {
	}
	public SalesNeedInfo(int id, String name) {
		this.Id = id;
		this.Name = name;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
}
