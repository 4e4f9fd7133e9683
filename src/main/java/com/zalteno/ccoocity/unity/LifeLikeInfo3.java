/*
 * Holds thirteen String values in a Serializable bean, filled by setters or by the
 * thirteen-argument constructor. Numeric-looking values such as Price, Proportion and Distance,
 * and flag-like values such as IsZJ and IsTop, are kept as text.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/LifeFragment.java, ui/Like3Adapter.java, ui/classify/ClassifyMainActivity.java
public class LifeLikeInfo3 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Decorate;
	private String HClassName;
	private String HType;
	private String ID;
	private String Image;
	private String IsZJ;
	/**
	 * Price and Proportion are Strings, so ordering by them as text puts "100" before "95";
	 * callers that sort or compute must parse first.
	 */
	private String Price;
	private String Proportion;
	private String Title;
	private String UpTime;
	private String Community;
	/**
	 * Distance is stored exactly as given; the bean computes nothing from it.
	 */
	private String Distance;
	private String IsTop;

	public LifeLikeInfo3() {
	}
	/**
	 * The thirteen parameters follow the order iD, title, community, hClassName, hType, decorate,
	 * proportion, price, upTime, image, distance, isZJ, isTop, not the field order. With every
	 * parameter a String, a swapped pair such as proportion and price compiles and stores each
	 * value in the other field.
	 */
	public LifeLikeInfo3(String iD, String title, String community, String hClassName, String hType, String decorate, String proportion, String price, String upTime, String image, String distance, String isZJ, String isTop) {
		this.ID = iD;
		this.Title = title;
		this.Community = community;
		this.HClassName = hClassName;
		this.HType = hType;
		this.Decorate = decorate;
		this.Proportion = proportion;
		this.Price = price;
		this.UpTime = upTime;
		this.Image = image;
		this.Distance = distance;
		this.IsZJ = isZJ;
		this.IsTop = isTop;
	}
	public String getDecorate() {
		return Decorate;
	}
	public void setDecorate(String decorate) {
		this.Decorate = decorate;
	}
	public String getHClassName() {
		return HClassName;
	}
	public void setHClassName(String hClassName) {
		this.HClassName = hClassName;
	}
	public String getHType() {
		return HType;
	}
	public void setHType(String hType) {
		this.HType = hType;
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
	public String getIsZJ() {
		return IsZJ;
	}
	public void setIsZJ(String isZJ) {
		this.IsZJ = isZJ;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		this.Price = price;
	}
	public String getProportion() {
		return Proportion;
	}
	public void setProportion(String proportion) {
		this.Proportion = proportion;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		this.UpTime = upTime;
	}
	public String getCommunity() {
		return Community;
	}
	public void setCommunity(String community) {
		this.Community = community;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		this.Distance = distance;
	}
	public String getIsTop() {
		return IsTop;
	}
	public void setIsTop(String isTop) {
		this.IsTop = isTop;
	}
}
