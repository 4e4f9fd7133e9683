/*
 * Serializable pair of a category ID and a name. CategoryID is an int, so it reads 0 until set,
 * while CategoryName stays null.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by widget/ClassifyManager.java
public class CategoryEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int CategoryID;
	private String CategoryName;

	public int getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(int categoryID) {
		this.CategoryID = categoryID;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		this.CategoryName = categoryName;
	}
}
