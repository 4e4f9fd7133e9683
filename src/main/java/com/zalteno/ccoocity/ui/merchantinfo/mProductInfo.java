/*
 * Holds one product's id, score, name, image, description and two prices, plus a count and a list
 * of mProductList entries. All of it is stored and returned unchanged.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 商家产品信息
 */
public class mProductInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 产品数
	private int Count;
	// 产品ID
	private int ProID;
	// 产品星级
	private int Avgscore;
	// 产品名称
	private String ProName;
	// 产品图片路径
	private String ProImage;
	// 产品介绍
	private String ProInfo;
	// 产品原价
	private String CPrice;
	// 产品现价
	private String NPrice;

	/**
	 * Set separately from Count, so the two need not agree. The list is null until setProductList
	 * is called.
	 */
	private List<mProductList> ProductList;

	public List<mProductList> getProductList() {
		return ProductList;
	}

	public void setProductList(List<mProductList> productList) {
		ProductList = productList;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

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

	public String getProInfo() {
		return ProInfo;
	}

	public void setProInfo(String proInfo) {
		ProInfo = proInfo;
	}

	/**
	 * Prices are kept as Strings and returned exactly as stored, so any arithmetic or comparison
	 * needs the caller to parse them first.
	 */
	public String getNPrice() {
		return NPrice;
	}

	public void setNPrice(String nPrice) {
		NPrice = nPrice;
	}

	public String getCPrice() {
		return CPrice;
	}

	public void setCPrice(String cPrice) {
		CPrice = cPrice;
	}

}
