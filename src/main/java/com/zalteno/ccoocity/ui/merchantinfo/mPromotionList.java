/*
 * Holds one promotion's id and name, the element type of mPromotionInfo's list. Both values are
 * stored and returned as given, with no validation.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;

public class mPromotionList implements Serializable {

	private static final long serialVersionUID = 1L;
	private int PromID;
	private String PromName;

	public int getPromID() {
		return PromID;
	}

	public void setPromID(int promID) {
		PromID = promID;
	}

	public String getPromName() {
		return PromName;
	}

	public void setPromName(String promName) {
		PromName = promName;
	}

}
