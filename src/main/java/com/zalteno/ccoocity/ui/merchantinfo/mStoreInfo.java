/*
 * Holds a store's details as serializable data: ids, score, a flag-like int, name, image,
 * descriptive texts, phone, address and module and card strings. The constructor fills only id,
 * image, name, phone and address. Every other field keeps its default, 0 for ints and null for
 * Strings, until its setter is called.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;

/**
 * 商家基本信息
 */
public class mStoreInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 该商家的评论版块ID
	private String BoardID;
	// 商家ID
	private int StoreId;
	// 商家星级
	private int AvgScore;
	// 当前用户是否已经点赞
	private int Power;
	// 商家名称
	private String StoreName;
	// 商家图片URL
	private String Images;
	// 招牌信息
	private String Taps;
	// 商家介绍
	private String Memo;
	// 商家介绍
	private String MemoAll;
	// 商家电话
	private String Tel;
	// 商家地址
	private String Address;
	// 商家的ID
	private String MapbarID;
	// 是否开通模板
	private String OpenModule;
	// 优惠券信息
	private String StoreCard;

	/**
	 * Maps imageUrl to Images, name to StoreName and mobileNumber to Tel. The parameter names
	 * differ from the field names, so keep this mapping in view when changing the arguments.
	 */
	public mStoreInfo(int storeId, String imageUrl, String name,
			String mobileNumber, String address) {
		StoreId = storeId;
		this.Images = imageUrl;
		this.StoreName = name;
		this.Tel = mobileNumber;
		this.Address = address;
	}

	public String getMemoAll() {
		return MemoAll;
	}

	public void setMemoAll(String memoAll) {
		MemoAll = memoAll;
	}

	/**
	 * Kept as a String even though StoreId is an int, so pass and compare it as text.
	 */
	public String getBoardID() {
		return BoardID;
	}

	public void setBoardID(String boardID) {
		BoardID = boardID;
	}

	public int getStoreId() {
		return StoreId;
	}

	public void setStoreId(int storeId) {
		StoreId = storeId;
	}

	public int getAvgScore() {
		return AvgScore;
	}

	public void setAvgScore(int avgScore) {
		AvgScore = avgScore;
	}

	/**
	 * Returned as a raw int, not a boolean. This class gives no meaning to any value, so callers
	 * decide what the numbers stand for.
	 */
	public int getPower() {
		return Power;
	}

	public void setPower(int power) {
		Power = power;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
	}

	public String getTaps() {
		return Taps;
	}

	public void setTaps(String taps) {
		Taps = taps;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getMapbarID() {
		return MapbarID;
	}

	public void setMapbarID(String mapbarID) {
		MapbarID = mapbarID;
	}

	public String getOpenModule() {
		return OpenModule;
	}

	public void setOpenModule(String openModule) {
		OpenModule = openModule;
	}

	public String getStoreCard() {
		return StoreCard;
	}

	public void setStoreCard(String storeCard) {
		StoreCard = storeCard;
	}

}
