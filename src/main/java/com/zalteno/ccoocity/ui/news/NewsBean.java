/*
 * Holds one list item as plain String fields, with a local boolean like flag and a child list of
 * further NewsBean items, so items can nest to any depth. Every String field starts as "" and has
 * a getter and setter with no checks. Being Serializable, an item can be put into an Intent or
 * Bundle as a Serializable extra.
 */
package com.zalteno.ccoocity.ui.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城事(新闻)、回复和话题列表共用的一项；List为子项(回复的回复、分组)，zan为本地是否已赞
 */
public class NewsBean implements Serializable {

	/**
	 * Fixed at 1 so serialized instances keep a stable identity; changing it makes earlier
	 * serialized items fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each String field defaults to "" so getters return "" rather than null until a setter stores
	 * null.
	 */
	private String Address = "";
	private String Body = "";
	private String Browse = "";
	private String Buju = "";
	private String ChildContent = "";
	private String ChildCount = "";
	private String ChildNick = "";
	private String ChildShowTime = "";
	private String Class1 = "";
	private String Count1 = "";
	private String Count2 = "";
	private String Count3 = "";
	private String Ding = "";
	private String DingName = "";
	private String DingNum = "";
	private String Flag = "";
	private String HasZan = "";
	private String HotFlag = "";
	private String Id = "";
	private String Image = "";
	private String Level = "";
	private String Lou = "";
	private String Memo = "";
	private String NTime = "";
	private String Name = "";
	private String NewDate = "";
	private String NewsImage = "";
	private String NickName = "";
	private String Reply = "";
	private String ReplyContent = "";
	private String ReplyDaKaFace = "";
	private String ReplyDaKaNick = "";
	private String ReplyID = "";
	private String ReplyNum = "";
	private String ReplyTime = "";
	private String SeeUserFace = "";
	private String SeeUserNick = "";
	private String ShowTime = "";
	private String Sum = "";
	private String Title = "";
	private String Url = "";
	private String UserFace = "";
	private String UserId = "";
	private String UserMedal = "";
	private String WapSiteName = "";
	private String WeekTime = "";
	private String NewsID = "";
	private String ParentID = "";
	private String SeeUserIsDaRen = "";
	private String UserName = "";
	/**
	 * Starts false and changes only through setZan; nothing here keeps it in step with the String
	 * HasZan field.
	 */
	private boolean zan;
	/**
	 * Starts as an empty ArrayList, so getList never returns null unless setList is given null.
	 */
	private List<NewsBean> list = new ArrayList<NewsBean>();

	/**
	 * Leaves every field at its default ("" for Strings, false for zan, an empty child list);
	 * callers fill the item through setters.
	 */
	public NewsBean() {
	}

	public String getAddress() {
		return Address;
	}

	/**
	 * Setters store the argument as given; passing null replaces the "" default and later string
	 * calls on the getter's result would throw.
	 */
	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String Body) {
		this.Body = Body;
	}

	public String getBrowse() {
		return Browse;
	}

	public void setBrowse(String Browse) {
		this.Browse = Browse;
	}

	public String getBuju() {
		return Buju;
	}

	public void setBuju(String Buju) {
		this.Buju = Buju;
	}

	public String getChildContent() {
		return ChildContent;
	}

	public void setChildContent(String ChildContent) {
		this.ChildContent = ChildContent;
	}

	public String getChildCount() {
		return ChildCount;
	}

	public void setChildCount(String ChildCount) {
		this.ChildCount = ChildCount;
	}

	public String getChildNick() {
		return ChildNick;
	}

	public void setChildNick(String ChildNick) {
		this.ChildNick = ChildNick;
	}

	public String getChildShowTime() {
		return ChildShowTime;
	}

	public void setChildShowTime(String ChildShowTime) {
		this.ChildShowTime = ChildShowTime;
	}

	public String getClass1() {
		return Class1;
	}

	public void setClass1(String Class1) {
		this.Class1 = Class1;
	}

	/**
	 * Counts such as Count1 to Count3 are held as Strings, so a caller needing a number must parse
	 * them and decide what "" means.
	 */
	public String getCount1() {
		return Count1;
	}

	public void setCount1(String Count1) {
		this.Count1 = Count1;
	}

	public String getCount2() {
		return Count2;
	}

	public void setCount2(String Count2) {
		this.Count2 = Count2;
	}

	public String getCount3() {
		return Count3;
	}

	public void setCount3(String Count3) {
		this.Count3 = Count3;
	}

	public String getDing() {
		return Ding;
	}

	public void setDing(String Ding) {
		this.Ding = Ding;
	}

	public String getDingName() {
		return DingName;
	}

	public void setDingName(String DingName) {
		this.DingName = DingName;
	}

	public String getDingNum() {
		return DingNum;
	}

	public void setDingNum(String DingNum) {
		this.DingNum = DingNum;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String Flag) {
		this.Flag = Flag;
	}

	/**
	 * HasZan is a String kept apart from the boolean zan; reading one does not tell you the other.
	 */
	public String getHasZan() {
		return HasZan;
	}

	public void setHasZan(String HasZan) {
		this.HasZan = HasZan;
	}

	public String getHotFlag() {
		return HotFlag;
	}

	public void setHotFlag(String HotFlag) {
		this.HotFlag = HotFlag;
	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String Image) {
		this.Image = Image;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String Level) {
		this.Level = Level;
	}

	public String getLou() {
		return Lou;
	}

	public void setLou(String Lou) {
		this.Lou = Lou;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String Memo) {
		this.Memo = Memo;
	}

	/**
	 * Time-like values such as NTime and ShowTime are plain Strings with no parsing or format
	 * check here.
	 */
	public String getNTime() {
		return NTime;
	}

	public void setNTime(String NTime) {
		this.NTime = NTime;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getNewDate() {
		return NewDate;
	}

	public void setNewDate(String NewDate) {
		this.NewDate = NewDate;
	}

	public String getNewsImage() {
		return NewsImage;
	}

	public void setNewsImage(String NewsImage) {
		this.NewsImage = NewsImage;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String NickName) {
		this.NickName = NickName;
	}

	public String getReply() {
		return Reply;
	}

	public void setReply(String Reply) {
		this.Reply = Reply;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public void setReplyContent(String ReplyContent) {
		this.ReplyContent = ReplyContent;
	}

	public String getReplyDaKaFace() {
		return ReplyDaKaFace;
	}

	public void setReplyDaKaFace(String ReplyDaKaFace) {
		this.ReplyDaKaFace = ReplyDaKaFace;
	}

	public String getReplyDaKaNick() {
		return ReplyDaKaNick;
	}

	public void setReplyDaKaNick(String ReplyDaKaNick) {
		this.ReplyDaKaNick = ReplyDaKaNick;
	}

	public String getReplyID() {
		return ReplyID;
	}

	public void setReplyID(String ReplyID) {
		this.ReplyID = ReplyID;
	}

	/**
	 * ReplyNum is also a String; "" means unset, not zero.
	 */
	public String getReplyNum() {
		return ReplyNum;
	}

	public void setReplyNum(String ReplyNum) {
		this.ReplyNum = ReplyNum;
	}

	public String getReplyTime() {
		return ReplyTime;
	}

	public void setReplyTime(String ReplyTime) {
		this.ReplyTime = ReplyTime;
	}

	public String getSeeUserFace() {
		return SeeUserFace;
	}

	public void setSeeUserFace(String SeeUserFace) {
		this.SeeUserFace = SeeUserFace;
	}

	public String getSeeUserNick() {
		return SeeUserNick;
	}

	public void setSeeUserNick(String SeeUserNick) {
		this.SeeUserNick = SeeUserNick;
	}

	public String getShowTime() {
		return ShowTime;
	}

	public void setShowTime(String ShowTime) {
		this.ShowTime = ShowTime;
	}

	public String getSum() {
		return Sum;
	}

	public void setSum(String Sum) {
		this.Sum = Sum;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}

	public String getUserFace() {
		return UserFace;
	}

	public void setUserFace(String UserFace) {
		this.UserFace = UserFace;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String UserId) {
		this.UserId = UserId;
	}

	public String getUserMedal() {
		return UserMedal;
	}

	public void setUserMedal(String UserMedal) {
		this.UserMedal = UserMedal;
	}

	public String getWapSiteName() {
		return WapSiteName;
	}

	public void setWapSiteName(String WapSiteName) {
		this.WapSiteName = WapSiteName;
	}

	public String getWeekTime() {
		return WeekTime;
	}

	public void setWeekTime(String WeekTime) {
		this.WeekTime = WeekTime;
	}

	/**
	 * NewsID and Id are separate fields; setting one does not change the other.
	 */
	public String getNewsID() {
		return NewsID;
	}

	public void setNewsID(String NewsID) {
		this.NewsID = NewsID;
	}

	/**
	 * ParentID is stored independently of the child list; adding an item to another item's list
	 * does not set it.
	 */
	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String ParentID) {
		this.ParentID = ParentID;
	}

	public String getSeeUserIsDaRen() {
		return SeeUserIsDaRen;
	}

	public void setSeeUserIsDaRen(String SeeUserIsDaRen) {
		this.SeeUserIsDaRen = SeeUserIsDaRen;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	/**
	 * Reads only the local flag set by setZan.
	 */
	public boolean isZan() {
		return zan;
	}

	public void setZan(boolean zan) {
		this.zan = zan;
	}

	/**
	 * Returns the stored list itself, so adding or removing through it changes this item's
	 * children directly.
	 */
	public List<NewsBean> getList() {
		return list;
	}

	/**
	 * Stores the given reference without copying, so later changes to that list show up here; null
	 * makes getList return null.
	 */
	public void setList(List<NewsBean> list) {
		this.list = list;
	}
}
