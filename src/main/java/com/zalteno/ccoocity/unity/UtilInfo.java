/*
 * Serializable record of five Strings (ID, WebAppName, Describe, WebAppImg, WebAppUrl) plus an
 * Added flag that is managed apart from them, all exposed through plain accessors.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/AddApplicationActivity.java, ui/InformationFragment.java, ui/LifeFragment.java
public class UtilInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Describe;
	private String ID;
	private String WebAppImg;
	private String WebAppName;
	private String WebAppUrl;
	/**
	 * The five-argument constructor does not set this flag, so it starts false and changes only
	 * through setAdded; serialization carries it along with the strings.
	 */
	private boolean Added;

	public UtilInfo() {
	}
	/**
	 * The argument order is ID, name, describe, image, URL, which differs from the field
	 * declarations.
	 */
	public UtilInfo(String iD, String webAppName, String describe, String webAppImg, String webAppUrl) {
		this.ID = iD;
		this.WebAppName = webAppName;
		this.Describe = describe;
		this.WebAppImg = webAppImg;
		this.WebAppUrl = webAppUrl;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		this.Describe = describe;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getWebAppImg() {
		return WebAppImg;
	}
	public void setWebAppImg(String webAppImg) {
		this.WebAppImg = webAppImg;
	}
	public String getWebAppName() {
		return WebAppName;
	}
	public void setWebAppName(String webAppName) {
		this.WebAppName = webAppName;
	}
	public String getWebAppUrl() {
		return WebAppUrl;
	}
	public void setWebAppUrl(String webAppUrl) {
		this.WebAppUrl = webAppUrl;
	}
	public boolean isAdded() {
		return Added;
	}
	public void setAdded(boolean added) {
		this.Added = added;
	}
}
