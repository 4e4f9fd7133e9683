/*
 * Holds one detail record in a serializable holder: seven strings plus a list of strings. The list
 * is kept by reference exactly as given.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;
import java.util.List;

// Filled and read by ui/classify/YellowInfoActivity.java
public class YPimageJavaBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Address;
	private String Map;
	private String Name;
	private String VideoUrl;
	/**
	 * The field is named like its type. Java keeps type names and variable names apart, so
	 * List<String> still means java.util.List, but the bare name List in an expression inside this
	 * class means this field.
	 */
	private List<String> List;
	private String Type;
	private String MobileString;
	private String Info;

	public YPimageJavaBean() {
	}
	/**
	 * Stores the caller's list object itself, not a copy, so later changes to that list show
	 * through getList(). Serializing this bean also needs the list's own class to be serializable.
	 */
	public YPimageJavaBean(List<String> list, String videoUrl, String name, String type, String address, String mobileString, String info, String map) {
		this.List = list;
		this.VideoUrl = videoUrl;
		this.Name = name;
		this.Type = type;
		this.Address = address;
		this.MobileString = mobileString;
		this.Info = info;
		this.Map = map;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}
	/** The album: the same list as getList() (top image first, then the YpCompPicture images). */
	public List<String> getImageUrl() {
		return List;
	}
	/**
	 * Writes the same field as setList, so it also replaces the list that getList() returns.
	 */
	public void setImageUrl(List<String> imageUrl) {
		this.List = imageUrl;
	}
	public String getMap() {
		return Map;
	}
	public void setMap(String map) {
		this.Map = map;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getVideoUrl() {
		return VideoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.VideoUrl = videoUrl;
	}
	public List<String> getList() {
		return List;
	}
	public void setList(List<String> list) {
		this.List = list;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		this.Type = type;
	}
	public String getMobileString() {
		return MobileString;
	}
	public void setMobileString(String mobileString) {
		this.MobileString = mobileString;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		this.Info = info;
	}
}
