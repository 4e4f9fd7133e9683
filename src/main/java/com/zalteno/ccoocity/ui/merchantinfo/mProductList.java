/*
 * Holds one product entry that mProductInfo keeps in its list. It has the same id, score, name,
 * image and current price fields, but lacks Count, ProInfo and CPrice.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;

public class mProductList implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ProID;
	private int Avgscore;
	private String ProName;
	private String ProImage;
	private String NPrice;

	public int getProID() {
		return ProID;
	}

	public void setProID(int proID) {
		ProID = proID;
	}

	public int getAvgscore() {
		return Avgscore;
	}

	public void setAvgscore(int avgscore) {
		Avgscore = avgscore;
	}

	public String getProName() {
		return ProName;
	}

	public void setProName(String proName) {
		ProName = proName;
	}

	public String getProImage() {
		return ProImage;
	}

	public void setProImage(String proImage) {
		ProImage = proImage;
	}

	/**
	 * The price stays text, with no parsing or format check here.
	 */
	public String getNPrice() {
		return NPrice;
	}

	public void setNPrice(String nPrice) {
		NPrice = nPrice;
	}

}
