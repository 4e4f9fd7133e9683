/*
 * Holds one coupon's id and name; the id defaults to 0 and the name to null when no setter has
 * run.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;

public class mCouponsList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int CoupID;
	private String CoupName;
	public int getCoupID() {
		return CoupID;
	}
	public void setCoupID(int coupID) {
		CoupID = coupID;
	}
	public String getCoupName() {
		return CoupName;
	}
	public void setCoupName(String coupName) {
		CoupName = coupName;
	}
	

}
