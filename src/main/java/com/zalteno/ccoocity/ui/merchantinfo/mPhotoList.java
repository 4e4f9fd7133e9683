package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;

/**
 * One album of a store (PhotoInfo.PhotoList of PHSocket_GetStoreInfo): cover, title and count.
 */
public class mPhotoList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int PhotoId,Num;
	private String Title,Picture;

	public int getPhotoId() {
		return PhotoId;
	}
	public int getNum() {
		return Num;
	}
	public String getTitle() {
		return Title;
	}
	public String getPicture() {
		return Picture;
	}

}
