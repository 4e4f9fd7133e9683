/*
 * Carries one application version record as text fields. The three-argument constructor fills
 * versionCode, urlDown and UpExplain, leaving IsQZ, Size and UpTime null until their setters run.
 * The no-argument constructor leaves all six null.
 */
package com.zalteno.ccoocity.unity;

public class AppInfo {
	/**
	 * versionCode is a String, so comparing two versions numerically means parsing it first.
	 */
	private String versionCode;
	private String urlDown;
	private String UpExplain;
	private String IsQZ;
	private String Size;
	private String UpTime;
	
	
	public String getIsQZ() {
		return IsQZ;
	}
	public void setIsQZ(String isQZ) {
		IsQZ = isQZ;
	}
	public String getSize() {
		return Size;
	}
	public void setSize(String size) {
		Size = size;
	}
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		UpTime = upTime;
	}
	public String getUpExplain() {
		return UpExplain;
	}
	public void setUpExplain(String upExplain) {
		UpExplain = upExplain;
	}
	/**
	 * Fields outside these three parameters stay null after this constructor.
	 */
	public AppInfo(String versionCode, String urlDown,String upExplain) {
		super();
		this.versionCode = versionCode;
		this.urlDown = urlDown;
		UpExplain = upExplain;
	}
	public AppInfo() {
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getUrlDown() {
		return urlDown;
	}
	public void setUrlDown(String urlDown) {
		this.urlDown = urlDown;
	}
	/**
	 * Only versionCode and urlDown are printed; the other four fields never appear in this text.
	 */
	@Override
	public String toString() {
		return "AppInfo [versionCode=" + versionCode + ", urlDown=" + urlDown + "]";
	}
	
	
}
