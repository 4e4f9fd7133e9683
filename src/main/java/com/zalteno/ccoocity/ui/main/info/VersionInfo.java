/*
 * Holds a version string, its update explanation and a download URL. The constructor sets all
 * three, and each has a getter and a setter.
 */
package com.zalteno.ccoocity.ui.main.info;

/**
 * 版本信息
 */
public class VersionInfo {
	
	private String Version;
	private String UpExplain;
	private String DownLoadUrl;
	
	
	/**
	 * Version is stored as text, so this class does no version comparison.
	 */
	public VersionInfo(String version, String upExplain, String downLoadUrl) {
		Version = version;
		UpExplain = upExplain;
		DownLoadUrl = downLoadUrl;
	}
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public String getUpExplain() {
		return UpExplain;
	}
	public void setUpExplain(String upExplain) {
		UpExplain = upExplain;
	}
	public String getDownLoadUrl() {
		return DownLoadUrl;
	}
	public void setDownLoadUrl(String downLoadUrl) {
		DownLoadUrl = downLoadUrl;
	}
	
	

}
