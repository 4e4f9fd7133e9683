/*
 * Pairs a Count with a list of mPostInfoList entries, the same element type ServerMyInfo also
 * holds directly; neither field is derived from the other.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;
import java.util.List;

public class mPostInfo implements Serializable{
	private static final long serialVersionUID = 1L;
private int Count;
public int getCount() {
	return Count;
}
public void setCount(int count) {
	Count = count;
}
public List<mPostInfoList> getPostInfoList() {
	return PostInfoList;
}
public void setPostInfoList(List<mPostInfoList> postInfoList) {
	PostInfoList = postInfoList;
}
private List<mPostInfoList> PostInfoList;

}
