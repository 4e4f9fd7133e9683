/*
 * Pairs a count with a list of mPromotionList entries. The two are set independently, so Count
 * need not equal the list size, and the list is null until set.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 促销信息
 */
public class mPromotionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 可领取的优惠数量
	private int Count;

	private List<mPromotionList> PromotionList;

	public List<mPromotionList> getPromotionList() {
		return PromotionList;
	}

	public void setPromotionList(List<mPromotionList> promotionList) {
		PromotionList = promotionList;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

}
