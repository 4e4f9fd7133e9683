/*
 * Holds five strings of one saved entry in a serializable holder with plain accessors and no
 * checks. Salary is text, so any figure in it must be parsed by its reader, and unset fields stay
 * null.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/collect/lifecollect/housecollect/CollectShopTransferActivity.java
public class shopTransferBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Date;
	private String ID;
	private String ImageUrl;
	private String Salary;
	private String Title;

	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		this.Date = date;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}
	public String getSalary() {
		return Salary;
	}
	public void setSalary(String salary) {
		this.Salary = salary;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
}
