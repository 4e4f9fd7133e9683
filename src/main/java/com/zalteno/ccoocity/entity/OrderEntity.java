/*
 * Pairs an int OrderID with a name string in a serializable holder with no checks. OrderID reads 0
 * until set, which cannot be told apart from an explicit 0.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by widget/PopWindowsManager.java
public class OrderEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int OrderID;
	private String OrderName;

	public int getOrderID() {
		return OrderID;
	}
	public void setOrderID(int orderID) {
		this.OrderID = orderID;
	}
	public String getOrderName() {
		return OrderName;
	}
	public void setOrderName(String orderName) {
		this.OrderName = orderName;
	}
}
