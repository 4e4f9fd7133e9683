/*
 * Pairs a coupon list with a separately set Count, so the two can disagree; serialVersionUID is 0
 * here, unlike the sibling classes.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;
import java.util.List;

public class mCouponsInfo implements Serializable {
	private static final long serialVersionUID = 0L;
	private List<mCouponsList> CouponsList;//优惠券
	private int Count;
	public List<mCouponsList> getCouponsList() {
		return CouponsList;
	}
	public void setCouponsList(List<mCouponsList> couponsList) {
		CouponsList = couponsList;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}

	

}
