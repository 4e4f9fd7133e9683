/*
 * Holds one store's id, name and picture as a serializable bean. The three-argument constructor
 * fills all fields in one step, while the no-argument one leaves them null for the setters to
 * fill.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/phonebook/PhoneBookMain.java
public class LifeshopInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Picture;
	private String StoreId;
	private String StoreName;

	public LifeshopInfo() {
	}
	public LifeshopInfo(String storeId, String storeName, String picture) {
		this.StoreId = storeId;
		this.StoreName = storeName;
		this.Picture = picture;
	}
	public String getPicture() {
		return Picture;
	}
	public void setPicture(String picture) {
		this.Picture = picture;
	}
	public String getStoreId() {
		return StoreId;
	}
	public void setStoreId(String storeId) {
		this.StoreId = storeId;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		this.StoreName = storeName;
	}
}
