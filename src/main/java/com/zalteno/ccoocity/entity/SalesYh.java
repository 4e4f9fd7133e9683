/*
 * Holds one record of eight text fields as a serializable bean. It is created empty or through the
 * eight-argument constructor and then read or changed through matching getters and setters.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class SalesYh implements Serializable{
    private static final long serialVersionUID = 1L;
    public SalesYh() {
    }
    /**
     * Declared above the fields, which Java allows: the fields start as null and these assignments
     * then set them. Arguments bind by position in field declaration order.
     */
    public SalesYh(String coupID, String coupName, String coupType,
			String storeName, String saleBegin, String saleday, String sumDown,
			String image) {
		super();
		CoupID = coupID;
		CoupName = coupName;
		CoupType = coupType;
		StoreName = storeName;
		SaleBegin = saleBegin;
		Saleday = saleday;
		SumDown = sumDown;
		Image = image;
	}
	private String CoupID;
    private String CoupName;
    private String CoupType;
    private String StoreName;
    private String SaleBegin;
    private String Saleday;
    /**
     * SumDown and Saleday are Strings, so any numeric use requires parsing by the caller.
     */
    private String SumDown;
    private String Image;
	public String getCoupID() {
		return CoupID;
	}
	public void setCoupID(String coupID) {
		CoupID = coupID;
	}
	public String getCoupName() {
		return CoupName;
	}
	public void setCoupName(String coupName) {
		CoupName = coupName;
	}
	public String getCoupType() {
		return CoupType;
	}
	public void setCoupType(String coupType) {
		CoupType = coupType;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getSaleBegin() {
		return SaleBegin;
	}
	public void setSaleBegin(String saleBegin) {
		SaleBegin = saleBegin;
	}
	public String getSaleday() {
		return Saleday;
	}
	public void setSaleday(String saleday) {
		Saleday = saleday;
	}
	public String getSumDown() {
		return SumDown;
	}
	public void setSumDown(String sumDown) {
		SumDown = sumDown;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
}
