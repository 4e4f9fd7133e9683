/*
 * A serializable holder for one address entry: a numeric ID, an int default flag and two address
 * strings. Access is through plain getters and setters with no checks. The fixed serialVersionUID
 * keeps the serialized form stable while the fields stay unchanged.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

/**
 * 
 * 类描述：地址列表
 */
public class AddrList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int AddrID;
	private int IsDefault;
	private String Addr;
	private String Address;

	public int getAddrID() {
		return AddrID;
	}

	public void setAddrID(int addrID) {
		AddrID = addrID;
	}

	public int getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}

	public String getAddr() {
		return Addr;
	}

	public void setAddr(String addr) {
		Addr = addr;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

}
