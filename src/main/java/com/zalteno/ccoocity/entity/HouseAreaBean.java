/*
 * Serializable record of four strings that CollectBrowseDao.houseAreaFindAll fills from the ID,
 * ImageUrl, Title and Address columns of COLLECT_HOUSEAREA; there are no checks and no defaults.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/collect/lifecollect/housecollect/CollectAreaActivity.java
public class HouseAreaBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Address;
	private String ID;
	private String ImageUrl;
	private String Title;

	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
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
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
}
