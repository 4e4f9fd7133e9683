/*
 * Carries one record of seven text fields as a serializable bean. It is built either all at once
 * through the seven-argument constructor, or empty and then filled by setters.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class SalesGroup implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Arguments map by position to the fields in declaration order, so swapping two adjacent
     * String arguments still compiles and silently files each value under the wrong field.
     */
    public SalesGroup(String grouponID, String title, String memo,
			String image, String oprice, String cprice, String soldSum) {
		super();
		GrouponID = grouponID;
		Title = title;
		Memo = memo;
		Image = image;
		Oprice = oprice;
		Cprice = cprice;
		SoldSum = soldSum;
	}
	public SalesGroup() {
    }
    private String GrouponID;    
    private String Title;
    private String Memo;
    private String Image;
    /**
     * Oprice, Cprice and SoldSum are Strings, so comparing or summing them requires parsing first,
     * and nothing here checks that they hold numbers.
     */
    private String Oprice;
    private String Cprice;
    private String SoldSum;
	public String getGrouponID() {
		return GrouponID;
	}
	public void setGrouponID(String grouponID) {
		GrouponID = grouponID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getOprice() {
		return Oprice;
	}
	public void setOprice(String oprice) {
		Oprice = oprice;
	}
	public String getCprice() {
		return Cprice;
	}
	public void setCprice(String cprice) {
		Cprice = cprice;
	}
	public String getSoldSum() {
		return SoldSum;
	}
	public void setSoldSum(String soldSum) {
		SoldSum = soldSum;
	}
}
