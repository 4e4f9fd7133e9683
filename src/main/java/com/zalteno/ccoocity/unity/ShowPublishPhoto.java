/*
 * Tracks one photo as its file value, a URL string and an OK flag, all readable and changeable
 * through accessors.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/show/ShowPublishActivity.java, ui/show/ShowPublishActivity2.java
public class ShowPublishPhoto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String File;
	/**
	 * Starts as an empty string under both constructors, so getUrl returns "" rather than null
	 * until setUrl stores something else.
	 */
	private String Url = "";
	private boolean OK;

	public ShowPublishPhoto() {
	}
	public ShowPublishPhoto(String file, boolean oK) {
		this.File = file;
		this.OK = oK;
	}
	public String getFile() {
		return File;
	}
	public void setFile(String file) {
		this.File = file;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		this.Url = url;
	}
	public boolean isOK() {
		return OK;
	}
	public void setOK(boolean oK) {
		this.OK = oK;
	}
}
