/*
 * Pairs a Count with a list of mGrouponList deals; neither is derived from the other, and the list
 * is null until setGrouponList runs.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;
import java.util.List;

public class mGrouponInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Count;
	private List<mGrouponList> GrouponList;
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public List<mGrouponList> getGrouponList() {
		return GrouponList;
	}
	public void setGrouponList(List<mGrouponList> grouponList) {
		GrouponList = grouponList;
	}

}
