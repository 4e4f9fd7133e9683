/*
 * Pairs a list of mPhotoList entries with a separately set Count; the list is null and Count is 0
 * until their setters are called.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;
import java.util.List;

public class mPhotoInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private List<mPhotoList> PhotoList;//相册
	public List<mPhotoList> getPhotoList() {
		return PhotoList;
	}
	public void setPhotoList(List<mPhotoList> photoList) {
		PhotoList = photoList;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	private int Count;

}
