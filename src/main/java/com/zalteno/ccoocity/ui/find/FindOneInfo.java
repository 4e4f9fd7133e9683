/*
 * Immutable holder built once by its constructor. The list is kept as the caller's reference, not
 * copied, so later changes to that list show through getList.
 */
package com.zalteno.ccoocity.ui.find;

import java.util.List;

/**
 * 发现页的一个板块(GetAppSetInfo的一项)：板块号决定布局，list为板块里的频道
 */
public class FindOneInfo {
	/**
	 * Chooses the layout, so it must match a number the adapter handles.
	 */
	private int plateNo;
	private String plateName;
	private List<FindTwoInfo> list;

	public FindOneInfo(int plateNo, String plateName, List<FindTwoInfo> list) {
		this.plateNo = plateNo;
		this.plateName = plateName;
		this.list = list;
	}

	public int getPlateNo() {
		return plateNo;
	}

	public String getPlateName() {
		return plateName;
	}

	public List<FindTwoInfo> getList() {
		return list;
	}
}
