/*
 * Holds one listing entry as ten String fields, among them an ID, title, price, image, and the
 * IsTJ and IsRZ values. The ten-argument constructor fills every field and the empty one leaves
 * all of them null. Nothing is parsed or validated, so values pass through exactly as given.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/used/UsedGoodInformationActivity.java, ui/used/UsedGoodsListActivity.java, ui/used/UsedSeachActivity.java ...
public class UsedGoodInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AsSource;
	private String AsTime;
	private String AsTypeName;
	/**
	 * Its accessors are getHtmlArea and setHtmlArea, with a capital A, unlike getHtmlarea in
	 * UsedGoodInformationInfo, so code copying between the two classes must use each class's own
	 * spelling.
	 */
	private String HtmlArea;
	private String ID;
	private String Image;
	private String Price;
	private String Title;
	/**
	 * IsTJ and IsRZ are Strings rather than booleans, so callers compare their text instead of
	 * testing a flag.
	 */
	private String IsTJ;
	private String IsRZ;

	public UsedGoodInfo() {
	}
	/**
	 * Arguments run ID, Title, AsSource, AsTypeName, HtmlArea, Price, AsTime, IsTJ, IsRZ, Image,
	 * all Strings, so an argument in the wrong position still compiles.
	 */
	public UsedGoodInfo(String iD, String title, String asSource, String asTypeName, String htmlArea, String price, String asTime, String isTJ, String isRZ, String image) {
		this.ID = iD;
		this.Title = title;
		this.AsSource = asSource;
		this.AsTypeName = asTypeName;
		this.HtmlArea = htmlArea;
		this.Price = price;
		this.AsTime = asTime;
		this.IsTJ = isTJ;
		this.IsRZ = isRZ;
		this.Image = image;
	}
	public String getAsSource() {
		return AsSource;
	}
	public void setAsSource(String asSource) {
		this.AsSource = asSource;
	}
	public String getAsTime() {
		return AsTime;
	}
	public void setAsTime(String asTime) {
		this.AsTime = asTime;
	}
	public String getAsTypeName() {
		return AsTypeName;
	}
	public void setAsTypeName(String asTypeName) {
		this.AsTypeName = asTypeName;
	}
	public String getHtmlArea() {
		return HtmlArea;
	}
	public void setHtmlArea(String htmlArea) {
		this.HtmlArea = htmlArea;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		this.Price = price;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getIsTJ() {
		return IsTJ;
	}
	public void setIsTJ(String isTJ) {
		this.IsTJ = isTJ;
	}
	public String getIsRZ() {
		return IsRZ;
	}
	public void setIsRZ(String isRZ) {
		this.IsRZ = isRZ;
	}
}
