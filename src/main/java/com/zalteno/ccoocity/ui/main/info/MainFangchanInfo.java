/*
 * Holds one house listing: the constructor fixes six fields, and Description is the only one that
 * can change later.
 */
package com.zalteno.ccoocity.ui.main.info;

/** 找房子 */
public class MainFangchanInfo {

	private String ID;
	private String Title;
	private String Community;
	private String Price;
	private String Image;
	private String PType;
	/**
	 * The constructor does not set this, so getDescription returns null until setDescription is
	 * called.
	 */
	private String Description;

	public MainFangchanInfo(String id, String title, String community, String price, String image, String pType) {
		ID = id;
		Title = title;
		Community = community;
		Price = price;
		Image = image;
		PType = pType;
	}

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public String getCommunity() {
		return Community;
	}

	public String getPrice() {
		return Price;
	}

	public String getImage() {
		return Image;
	}

	public String getPType() {
		return PType;
	}

	public String getDescription() {
		return Description;
	}

	/**
	 * This is the only setter, so the description can be attached after the listing is built.
	 */
	public void setDescription(String description) {
		Description = description;
	}

}
