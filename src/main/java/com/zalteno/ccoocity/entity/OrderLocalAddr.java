/*
 * Holds an address and a telephone number as strings in a serializable holder. Because the
 * telephone number stays text, its leading zeros survive.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/group/PayOrderSuccessOutLineFragment.java
public class OrderLocalAddr implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Addr;
	private String Tel;

	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		this.Addr = addr;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		this.Tel = tel;
	}
}
