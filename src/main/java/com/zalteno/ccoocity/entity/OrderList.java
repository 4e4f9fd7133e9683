/*
 * Describes one order row as a serializable record: order and groupon IDs, title, time, price,
 * image, a quantity and five int status flags. Each field has a plain getter and setter that store
 * values unchanged.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class OrderList implements Serializable{
	private static final long serialVersionUID = 1L;
	private int OrderID;
	private int GrouponID;
	private String Title;
	private String AddTime;
	/**
	 * Price is a String, so any total such as Price multiplied by Sums needs the caller to parse
	 * it first. No numeric check is made here.
	 */
	private String Price;
	/**
	 * The five Is* flags are plain ints that read 0 until set. Nothing restricts them to 0 or 1.
	 */
	private int IsPay;
	private int IsEndTime;
	private int IsSoldOut;
	private int IsBack;
	private int IsPost;
	private String Image;
	private int Sums;


	public int getOrderID() {
		return OrderID;
	}

	public void setOrderID(int orderID) {
		OrderID = orderID;
	}

	public int getGrouponID() {
		return GrouponID;
	}

	public void setGrouponID(int grouponID) {
		GrouponID = grouponID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public int getIsPay() {
		return IsPay;
	}

	public void setIsPay(int isPay) {
		IsPay = isPay;
	}

	public int getIsEndTime() {
		return IsEndTime;
	}

	public void setIsEndTime(int isEndTime) {
		IsEndTime = isEndTime;
	}

	public int getIsSoldOut() {
		return IsSoldOut;
	}

	public void setIsSoldOut(int isSoldOut) {
		IsSoldOut = isSoldOut;
	}

	public int getIsBack() {
		return IsBack;
	}

	public void setIsBack(int isBack) {
		IsBack = isBack;
	}

	public int getIsPost() {
		return IsPost;
	}

	public void setIsPost(int isPost) {
		IsPost = isPost;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public int getSums() {
		return Sums;
	}

	public void setSums(int sums) {
		Sums = sums;
	}

	
	
	
	
	
	
	
	
	
}
