/*
 * Pairs a photo path with a picked flag, both set through the constructor or changed later through
 * setters.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/show/ShowPhotoChoseActivity.java
public class ShowPhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Path;
	private boolean Pick;

	/**
	 * Leaves Path null and Pick false.
	 */
	public ShowPhotoInfo() {
	}
	public ShowPhotoInfo(String path, boolean pick) {
		this.Path = path;
		this.Pick = pick;
	}
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		this.Path = path;
	}
	public boolean isPick() {
		return Pick;
	}
	public void setPick(boolean pick) {
		this.Pick = pick;
	}
}
