/*
 * Holds one merchant's detail data as plain mutable fields: contact strings, a rating, integer
 * figures with text descriptions, and nested Count-plus-list groups for photos, group deals,
 * coupons, questions and posts. Nothing here parses or computes; values arrive only through
 * setters and leave through getters. Any agreement between a group's Count and its list size
 * therefore depends on whoever fills them.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every non-null nested object and list element
 * it reaches is serializable too.
 */
public class ServerMyInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Tel,Address;
		private float Pile;//评分
	
	/**
	 * Each nested group is null until its setter runs, and getters return it unchanged, so callers
	 * must null-check before reading a Count or list.
	 */
	private mPhotoInfo PhotoInfo;
	private mGrouponInfo GrouponInfo;
	private mCouponsInfo CouponsInfo;
	private mPromotionInfo PromotionInfo;
	private mProductInfo ProductInfo;
	private mPostInfo PostInfo;
	private mAskOnlineInfo AskOnlineInfo;
	/**
	 * Post entries are held here directly as well as inside PostInfo's own list; these are
	 * separate references, and setting one does not update the other.
	 */
	private List<mPostInfoList> PostInfoList;
	public List<mStoreInfo> getStoreInfo() {
		return StoreInfo;
	}
	public void setStoreInfo(List<mStoreInfo> storeInfo) {
		StoreInfo = storeInfo;
	}
	private List<mStoreInfo> StoreInfo;
	public mPhotoInfo getPhotoInfo() {
		return PhotoInfo;
	}
	public void setPhotoInfo(mPhotoInfo photoInfo) {
		PhotoInfo = photoInfo;
	}
	public mGrouponInfo getGrouponInfo() {
		return GrouponInfo;
	}
	public void setGrouponInfo(mGrouponInfo grouponInfo) {
		GrouponInfo = grouponInfo;
	}
	public mCouponsInfo getCouponsInfo() {
		return CouponsInfo;
	}
	public void setCouponsInfo(mCouponsInfo couponsInfo) {
		CouponsInfo = couponsInfo;
	}
	public mPromotionInfo getPromotionInfo() {
		return PromotionInfo;
	}
	public void setPromotionInfo(mPromotionInfo promotionInfo) {
		PromotionInfo = promotionInfo;
	}
	public mProductInfo getProductInfo() {
		return ProductInfo;
	}
	public void setProductInfo(mProductInfo productInfo) {
		ProductInfo = productInfo;
	}
	public mPostInfo getPostInfo() {
		return PostInfo;
	}
	public void setPostInfo(mPostInfo postInfo) {
		PostInfo = postInfo;
	}
	public mAskOnlineInfo getAskOnlineInfo() {
		return AskOnlineInfo;
	}
	public void setAskOnlineInfo(mAskOnlineInfo askOnlineInfo) {
		AskOnlineInfo = askOnlineInfo;
	}
	public List<mPostInfoList> getPostInfoList() {
		return PostInfoList;
	}
	public void setPostInfoList(List<mPostInfoList> postInfoList) {
		PostInfoList = postInfoList;
	}
	private int JiFen;//积分
	private int PTime;
	private int Lowexp;
	private int Fete;
	private int Bill;
	private String SInfo,LowexpInfo,FeteInfo,BillInfo,RestsInfo;//"商家简介","最低消费","人上消费","结算时间","营业时间"
	public int getJiFen() {
		return JiFen;
	}
	public void setJiFen(int jiFen) {
		JiFen = jiFen;
	}
	public int getPTime() {
		return PTime;
	}
	public void setPTime(int pTime) {
		PTime = pTime;
	}
	public int getLowexp() {
		return Lowexp;
	}
	public void setLowexp(int lowexp) {
		Lowexp = lowexp;
	}
	public int getFete() {
		return Fete;
	}
	public void setFete(int fete) {
		Fete = fete;
	}
	public int getBill() {
		return Bill;
	}
	public void setBill(int bill) {
		Bill = bill;
	}
	public int getCardMoney() {
		return CardMoney;
	}
	public void setCardMoney(int cardMoney) {
		CardMoney = cardMoney;
	}
	public int getIsCard() {
		return IsCard;
	}
	public void setIsCard(int isCard) {
		IsCard = isCard;
	}
	public float getPile() {
		return Pile;
	}
	public void setPile(float pile) {
		Pile = pile;
	}
	public String getSInfo() {
		return SInfo;
	}
	public void setSInfo(String sInfo) {
		SInfo = sInfo;
	}
	public String getLowexpInfo() {
		return LowexpInfo;
	}
	public void setLowexpInfo(String lowexpInfo) {
		LowexpInfo = lowexpInfo;
	}
	public String getFeteInfo() {
		return FeteInfo;
	}
	public void setFeteInfo(String feteInfo) {
		FeteInfo = feteInfo;
	}
	public String getBillInfo() {
		return BillInfo;
	}
	public void setBillInfo(String billInfo) {
		BillInfo = billInfo;
	}
	public String getRestsInfo() {
		return RestsInfo;
	}
	public void setRestsInfo(String restsInfo) {
		RestsInfo = restsInfo;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	/**
	 * Stays 0 until setCardMoney is called; no code in this class ties it to IsCard.
	 */
	private int CardMoney;
	private int IsCard;//是否打开会员资料0=未打开1=打开

}
