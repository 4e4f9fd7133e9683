/*
 * A serializable row kept in JsonGroupDeta1 lists, with four int fields, a long Distance and eight
 * String fields. All the fields are package-private with plain accessors, so code in this package
 * may set them without going through the setters.
 */
package com.zalteno.ccoocity.ui.houseinfo;

import java.io.Serializable;

public class ServerMyshou implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * IsZJ and IsTop are plain ints; nothing here limits them to 0 or 1.
	 */
	int ID, Proportion, IsZJ, IsTop;
	
 /**
  * Distance is a long whose unit the code does not fix; values pass through unchanged.
  */
 long Distance;
	/**
	 * Price is a String here, unlike the double Price in ShopTransferListitem and MyNearXQList.
	 */
	String Price, Title, Community, HClassName, HType, UpTime, Image, Name;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getProportion() {
		return Proportion;
	}

	public void setProportion(int proportion) {
		Proportion = proportion;
	}

	public int getIsZJ() {
		return IsZJ;
	}

	public void setIsZJ(int isZJ) {
		IsZJ = isZJ;
	}

	public int getIsTop() {
		return IsTop;
	}

	public void setIsTop(int isTop) {
		IsTop = isTop;
	}

	/**
	 * Returns the stored long as is; 0 means either a real zero or that the value was never set.
	 */
	public long getDistance() {
		return Distance;
	}

	public void setDistance(long distance) {
		Distance = distance;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCommunity() {
		return Community;
	}

	public void setCommunity(String community) {
		Community = community;
	}

	public String getHClassName() {
		return HClassName;
	}

	public void setHClassName(String hClassName) {
		HClassName = hClassName;
	}

	public String getHType() {
		return HType;
	}

	public void setHType(String hType) {
		HType = hType;
	}

	public String getUpTime() {
		return UpTime;
	}

	public void setUpTime(String upTime) {
		UpTime = upTime;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
