/*
 * Holds a single String path in a Serializable bean; the field is null until setPath is called.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/show/ShowPhotoChoseActivity.java
public class GalleryEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Path;

	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		this.Path = path;
	}
}
