/*
 * Holds a flat record of String and int values, with one getter and one setter per field and no
 * parsing or logic of its own. Most values are Strings; BoardID, GrouponSum, ImgSum1 to ImgSum4,
 * LookHouseID and Price are ints. With no constructor declared, only the implicit no-argument one
 * exists, so every String starts null and every int starts 0 until a setter runs. It is
 * Serializable, so a filled instance can be passed along whole.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/HouseInfoActivit.java, ui/collect/lifecollect/CollectNewPropertyActivity.java
public class HouseInfo implements Serializable {
	/**
	 * Kept at 1L so instances serialized before a field edit still deserialize; Java then leaves
	 * fields absent from the stream at null or 0 and ignores stream fields the class no longer
	 * has.
	 */
	private static final long serialVersionUID = 1L;
	private String Afforest;
	private int BoardID;
	private String BuildType;
	private String Carbarn;
	private String Developers;
	private int GrouponSum;
	private String HandTime;
	/**
	 * ID is a String here, unlike the int LookHouseID and BoardID, so comparing it with numeric
	 * ids needs conversion by the caller.
	 */
	private String ID;
	private String ImageUrl;
	/**
	 * ImgList1 to ImgList4 and ImgSum1 to ImgSum4 are eight separate fields rather than arrays;
	 * nothing links each ImgList to the ImgSum with the same number, so callers must keep them
	 * consistent.
	 */
	private String ImgList1;
	private String ImgList2;
	private String ImgList3;
	private String ImgList4;
	private int ImgSum1;
	private int ImgSum2;
	private int ImgSum3;
	private int ImgSum4;
	/**
	 * LookHouseID is an int while LookHouseTime beside it is a String; the two are independent and
	 * neither setter touches the other.
	 */
	private int LookHouseID;
	private String LookHouseTime;
	private String MapbarID;
	private String OpenTime;
	private String PorjectAddress;
	/**
	 * Price (int) and StringPrice (String) are stored independently; setting one leaves the other
	 * unchanged, so a record can hold a Price of 0 beside a filled StringPrice.
	 */
	private int Price;
	private String SellAddress;
	private String State;
	private String StringPrice;
	private String Tel;
	private String Tenement;
	private String Title;
	private String Volume;
	private String Way;
	private String WyMoney;
	private String WyType;
	private String Traffic;

	public String getAfforest() {
		return Afforest;
	}
	public void setAfforest(String afforest) {
		this.Afforest = afforest;
	}
	public int getBoardID() {
		return BoardID;
	}
	public void setBoardID(int boardID) {
		this.BoardID = boardID;
	}
	public String getBuildType() {
		return BuildType;
	}
	public void setBuildType(String buildType) {
		this.BuildType = buildType;
	}
	public String getCarbarn() {
		return Carbarn;
	}
	public void setCarbarn(String carbarn) {
		this.Carbarn = carbarn;
	}
	public String getDevelopers() {
		return Developers;
	}
	public void setDevelopers(String developers) {
		this.Developers = developers;
	}
	public int getGrouponSum() {
		return GrouponSum;
	}
	public void setGrouponSum(int grouponSum) {
		this.GrouponSum = grouponSum;
	}
	public String getHandTime() {
		return HandTime;
	}
	public void setHandTime(String handTime) {
		this.HandTime = handTime;
	}
	/**
	 * Returns null when setID was never called, since the field has no initializer.
	 */
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}
	public String getImgList1() {
		return ImgList1;
	}
	public void setImgList1(String imgList1) {
		this.ImgList1 = imgList1;
	}
	public String getImgList2() {
		return ImgList2;
	}
	public void setImgList2(String imgList2) {
		this.ImgList2 = imgList2;
	}
	public String getImgList3() {
		return ImgList3;
	}
	public void setImgList3(String imgList3) {
		this.ImgList3 = imgList3;
	}
	public String getImgList4() {
		return ImgList4;
	}
	public void setImgList4(String imgList4) {
		this.ImgList4 = imgList4;
	}
	public int getImgSum1() {
		return ImgSum1;
	}
	public void setImgSum1(int imgSum1) {
		this.ImgSum1 = imgSum1;
	}
	public int getImgSum2() {
		return ImgSum2;
	}
	public void setImgSum2(int imgSum2) {
		this.ImgSum2 = imgSum2;
	}
	public int getImgSum3() {
		return ImgSum3;
	}
	public void setImgSum3(int imgSum3) {
		this.ImgSum3 = imgSum3;
	}
	public int getImgSum4() {
		return ImgSum4;
	}
	public void setImgSum4(int imgSum4) {
		this.ImgSum4 = imgSum4;
	}
	public int getLookHouseID() {
		return LookHouseID;
	}
	public void setLookHouseID(int lookHouseID) {
		this.LookHouseID = lookHouseID;
	}
	public String getLookHouseTime() {
		return LookHouseTime;
	}
	public void setLookHouseTime(String lookHouseTime) {
		this.LookHouseTime = lookHouseTime;
	}
	public String getMapbarID() {
		return MapbarID;
	}
	public void setMapbarID(String mapbarID) {
		this.MapbarID = mapbarID;
	}
	public String getOpenTime() {
		return OpenTime;
	}
	public void setOpenTime(String openTime) {
		this.OpenTime = openTime;
	}
	public String getPorjectAddress() {
		return PorjectAddress;
	}
	public void setPorjectAddress(String porjectAddress) {
		this.PorjectAddress = porjectAddress;
	}
	/**
	 * Returns 0 both when no price was set and when 0 was set explicitly; this getter cannot tell
	 * the two cases apart.
	 */
	public int getPrice() {
		return Price;
	}
	public void setPrice(int price) {
		this.Price = price;
	}
	public String getSellAddress() {
		return SellAddress;
	}
	public void setSellAddress(String sellAddress) {
		this.SellAddress = sellAddress;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		this.State = state;
	}
	public String getStringPrice() {
		return StringPrice;
	}
	public void setStringPrice(String stringPrice) {
		this.StringPrice = stringPrice;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		this.Tel = tel;
	}
	public String getTenement() {
		return Tenement;
	}
	public void setTenement(String tenement) {
		this.Tenement = tenement;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getVolume() {
		return Volume;
	}
	public void setVolume(String volume) {
		this.Volume = volume;
	}
	public String getWay() {
		return Way;
	}
	public void setWay(String way) {
		this.Way = way;
	}
	public String getWyMoney() {
		return WyMoney;
	}
	public void setWyMoney(String wyMoney) {
		this.WyMoney = wyMoney;
	}
	public String getWyType() {
		return WyType;
	}
	public void setWyType(String wyType) {
		this.WyType = wyType;
	}
	public String getTraffic() {
		return Traffic;
	}
	public void setTraffic(String traffic) {
		this.Traffic = traffic;
	}
}
