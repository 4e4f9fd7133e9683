/*
 * Holds one record for the mall and related list screens as plain String fields, each read and
 * written only through its own getter and setter. There is no parsing, checking or cross-field
 * logic. Values stay as the text they were given, so numeric-looking fields such as prices, counts
 * or coins must be converted by callers. Several fields differ only in letter case (Id and ID,
 * Etime and ETime, Stime and STime, UserID and UserId). These are fully separate, so a caller must
 * use the accessor pair that matches the field it set.
 */
package com.zalteno.ccoocity.ui.mall.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a filled instance be written and read back through Java object
 * serialization, with every field below going along.
 */
public class MallMainBean implements Serializable {

	private String ping;
	private String Age;
	private String ProductId;
	private String Images;
	private String Integral;    //积分
	/**
	 * Etime and ETime (declared further down) are two separate fields, so a value stored with
	 * setEtime is not returned by getETime, and the reverse.
	 */
	private String Etime;
	/**
	 * Id starts as the empty string, so getId returns "" rather than null until setId replaces it.
	 * ID, declared further down, has no initializer and starts as null.
	 */
	private String Id = "";
	private String Limit;
	private String Amount;
	private String UserFace;
	private String Level;
	/**
	 * UserCount starts with a fixed non-empty text, so getUserCount returns that text, not null,
	 * until setUserCount is called.
	 */
	private String UserCount = "111234";
	private String SendMsg;
	private String PayTime;
	private String ProductName;
	private String UserName;

	private String RealSum;
	private String ShowSum;
	private String ShowImages;
	private String Score;
	private String Color;
	private String IsUserBuy;
	private String Holiday;// 周末周内标识(1，2)
	private String Title;// 商品标题
	private String Image;// 标题图片
	private String ID;

	private String SCoin;// 兑换价
	private String VCoin;// 差价
	private String Money;// 价格
	private String BuySum;
	private String STime;
	private String ETime;
	private String SType;// 状态
	private String VirtualID;
	private String Description;

	/** 会员可报名 */
	// !0表示会员可报名 0表示不可
	private String IsUser;

	/**
	 * Name, Description2, Stime, CType and CTypeName sit beside the product fields in the same
	 * object. Which ones are filled depends on the caller that populates it.
	 */
	private String Name; // 活动名称
	private String Description2; // 活动描述
	/**
	 * Stime is separate from STime declared above, and each has its own getter and setter.
	 */
	private String Stime; // 活动开始时间
	private String CType; // 活动类型id
	private String CTypeName; // 活动类型名称

	/**
	 * UserID is separate from UserId, declared near the end of the class; getUserID and getUserId
	 * read different fields.
	 */
	private String UserID;
	private String IsCommand;
	private String VID;

	/** 赠送类信息 **/
	private String VirtualNum;
	private String VirtualGiftID;
	private String Content;
	private String Time;

	/** 福利广场信息 **/
	private String NId;
	private String Sex;
	private String LifeAddr;
	
	private String Pic;
	private String CompanyName;
	
	private String Comp;
	private String Memo;
	private String UrlType;
	private String Weburl;
	private String Order;
	
	/** 积分商城和积分萌宝积分兑换 **/
	private String CouponId;
	private String CommodityID;
	
	// 商圈
	private String SN;
	private String state;

	/**
	 * TQType is declared just below these accessors; Java allows methods to use a field declared
	 * later in the class body.
	 */
	public String getTQType() {
		return TQType;
	}

	public void setTQType(String tQType) {
		TQType = tQType;
	}

	private String TQType;
	private String SumCoin;

	public String getIsUserBuy() {
		return IsUserBuy;
	}

	public void setIsUserBuy(String isUserBuy) {
		IsUserBuy = isUserBuy;
	}

	public String getShowImages() {
		return ShowImages;
	}

	public void setShowImages(String showImages) {
		ShowImages = showImages;
	}

	public String getCouponId() {
		return CouponId;
	}

	public void setCouponId(String couponId) {
		CouponId = couponId;
	}

	public String getCommodityID() {
		return CommodityID;
	}

	public void setCommodityID(String commodityID) {
		CommodityID = commodityID;
	}

	public String getComp() {
		return Comp;
	}

	public void setComp(String comp) {
		Comp = comp;
	}

	public String getSN() {
		return SN;
	}

	/**
	 * Each setter takes a parameter whose first letter is lower-cased, such as sN for SN, so the
	 * plain assignment reaches the field without needing this.
	 */
	public void setSN(String sN) {
		SN = sN;
	}

	public String getState() {
		return state;
	}

	/**
	 * state and ping are the only fields named exactly like their setter parameters, so their
	 * setters need this. to reach the field instead of the parameter.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getPing() {
		return ping;
	}

	public void setPing(String ping) {
		this.ping = ping;
	}

	public String getOrder() {
		return Order;
	}

	public void setOrder(String order) {
		Order = order;
	}

	public String getDescription2() {
		return Description2;
	}

	public void setDescription2(String description2) {
		Description2 = description2;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getUrlType() {
		return UrlType;
	}

	public void setUrlType(String urlType) {
		UrlType = urlType;
	}

	public String getWeburl() {
		return Weburl;
	}

	public void setWeburl(String weburl) {
		Weburl = weburl;
	}

	public String getNId() {
		return NId;
	}

	public void setNId(String nId) {
		NId = nId;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getLifeAddr() {
		return LifeAddr;
	}

	public void setLifeAddr(String lifeAddr) {
		LifeAddr = lifeAddr;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getVirtualNum() {
		return VirtualNum;
	}

	public void setVirtualNum(String virtualNum) {
		VirtualNum = virtualNum;
	}

	public String getVirtualGiftID() {
		return VirtualGiftID;
	}

	public void setVirtualGiftID(String virtualGiftID) {
		VirtualGiftID = virtualGiftID;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getUserCount() {
		return UserCount;
	}

	public void setUserCount(String userCount) {
		UserCount = userCount;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getHoliday() {
		return Holiday;
	}

	public void setHoliday(String holiday) {
		Holiday = holiday;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public String getStime() {
		return Stime;
	}

	public void setStime(String stime) {
		Stime = stime;
	}

	public String getEtime() {
		return Etime;
	}

	public void setEtime(String etime) {
		Etime = etime;
	}

	/**
	 * Coin, CId and UserNick are declared after their accessors, and Coin is independent of SCoin,
	 * VCoin and SumCoin.
	 */
	public String getCoin() {
		return Coin;
	}

	public void setCoin(String coin) {
		Coin = coin;
	}

	public String getIntegral() {
		return Integral;
	}

	public void setIntegral(String integral) {
		Integral = integral;
	}

	public String getVirtualID() {
		return VirtualID;
	}

	public void setVirtualID(String virtualID) {
		VirtualID = virtualID;
	}

	public String getIsUser() {
		return IsUser;
	}

	public void setIsUser(String isUser) {
		IsUser = isUser;
	}

	public String getIsCommand() {
		return IsCommand;
	}

	public void setIsCommand(String isCommand) {
		IsCommand = isCommand;
	}

	public String getUserNick() {
		return UserNick;
	}

	public void setUserNick(String userNick) {
		UserNick = userNick;
	}

	public String getCId() {
		return CId;
	}

	public void setCId(String cId) {
		CId = cId;
	}

	private String Coin;
	private String CId;
	private String UserNick;

	public String getPayTime() {
		return PayTime;
	}

	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	/**
	 * getUserId reads UserId, while getUserID below reads UserID; the two getters differ only in
	 * the case of the final letter.
	 */
	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getSumCoin() {
		return SumCoin;
	}

	public void setSumCoin(String sumCoin) {
		SumCoin = sumCoin;
	}

	public String getSendMsg() {
		return SendMsg;
	}

	public void setSendMsg(String sendMsg) {
		SendMsg = sendMsg;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	private String ToScore;

	public String getToScore() {
		return ToScore;
	}

	public void setToScore(String toScore) {
		ToScore = toScore;
	}

	public String getToContent() {
		return ToContent;
	}

	public void setToContent(String toContent) {
		ToContent = toContent;
	}

	public String getToPics() {
		return ToPics;
	}

	public void setToPics(String toPics) {
		ToPics = toPics;
	}

	private String ToContent;
	private String ToPics;

	public String getDing() {
		return Ding;
	}

	public void setDing(String ding) {
		Ding = ding;
	}

	private String Ding;

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	private String CreateTime;

	public String getUserFace() {
		return UserFace;
	}

	public void setUserFace(String userFace) {
		UserFace = userFace;
	}

	public String getLimit() {
		return Limit;
	}

	public void setLimit(String limit) {
		Limit = limit;
	}

	public String getRealSum() {
		return RealSum;
	}

	public void setRealSum(String realSum) {
		RealSum = realSum;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	private String UserId;

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	/**
	 * getID returns null until setID is called, unlike getId, which defaults to "".
	 */
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
	}

	public String getSCoin() {
		return SCoin;
	}

	public void setSCoin(String sCoin) {
		SCoin = sCoin;
	}

	public String getVCoin() {
		return VCoin;
	}

	public void setVCoin(String vCoin) {
		VCoin = vCoin;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getShowSum() {
		return ShowSum;
	}

	public void setShowSum(String showSum) {
		ShowSum = showSum;
	}

	public String getBuySum() {
		return BuySum;
	}

	public void setBuySum(String buySum) {
		BuySum = buySum;
	}

	public String getSTime() {
		return STime;
	}

	public void setSTime(String sTime) {
		STime = sTime;
	}

	public String getETime() {
		return ETime;
	}

	public void setETime(String eTime) {
		ETime = eTime;
	}

	public String getSType() {
		return SType;
	}

	public void setSType(String sType) {
		SType = sType;
	}

	/**
	 * Because Id defaults to "", callers can compare getId() with a string without a null check
	 * unless setId(null) was called.
	 */
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCType() {
		return CType;
	}

	public void setCType(String cType) {
		CType = cType;
	}

	public String getCTypeName() {
		return CTypeName;
	}

	public void setCTypeName(String cTypeName) {
		CTypeName = cTypeName;
	}

	public String getVID() {
		return VID;
	}

	public void setVID(String vID) {
		VID = vID;
	}

}
