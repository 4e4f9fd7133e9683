/*
 * Holds one post entry as String fields plus a local like flag. It can be built two ways: the long
 * constructor fills 22 values, and the no-arg constructor leaves everything at "" for setter-based
 * filling. Url, StrColor, UserId, Address and Address2 are never set by either constructor.
 * Several fields have getters only, so those values can be filled only through the long
 * constructor.
 */
package com.zalteno.ccoocity.ui.tieba.info;

import java.io.Serializable;

/**
 * 贴吧帖子列表的一项；收藏列表另用Address、Address2；zan为本地是否已赞
 */
public class TiebaListInfo implements Serializable {

	/**
	 * Fixed so serialized instances keep a stable identity across changes to the field set.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every String field defaults to "", so an unset field reads as "" rather than null.
	 */
	private String Id = "";
	private String Title = "";
	private String Description = "";
	private String Image = "";
	private String Tchild = "";
	private String Ding = "";
	private String Type = "";
	private String GambitID = "";
	private String GambitName = "";
	private String UserName = "";
	private String Nick = "";
	private String UserFace = "";
	private String LastUserName = "";
	private String LastNick = "";
	private String LastTime = "";
	private String CreateTime = "";
	private String MapName = "";
	private String MapPoint = "";
	private String IsTop = "";
	private String Isdaka = "";
	private String IsFire = "";
	private String IsWatch = "";
	private String Url = "";
	private String StrColor = "";
	private String UserId = "";
	private String Address = "";
	private String Address2 = "";
	/**
	 * Local flag, false by default; it is not derived from any String field here.
	 */
	private boolean zan;

	/**
	 * Leaves all fields at "" and zan false. Fields without setters, such as Image, Type, Nick and
	 * IsTop, then stay "" for the instance's life.
	 */
	public TiebaListInfo() {
	}

	/**
	 * Takes 22 values in fixed positional order, all Strings, so a swapped pair compiles silently.
	 * Url, StrColor, UserId, Address, Address2 and zan keep their defaults until set.
	 */
	public TiebaListInfo(String Id, String Title, String Description, String Image, String Tchild, String Ding, String Type, String GambitID, String GambitName, String UserName, String Nick, String UserFace, String LastUserName, String LastNick, String LastTime, String CreateTime, String MapName, String MapPoint, String IsTop, String Isdaka, String IsFire, String IsWatch) {
		this.Id = Id;
		this.Title = Title;
		this.Description = Description;
		this.Image = Image;
		this.Tchild = Tchild;
		this.Ding = Ding;
		this.Type = Type;
		this.GambitID = GambitID;
		this.GambitName = GambitName;
		this.UserName = UserName;
		this.Nick = Nick;
		this.UserFace = UserFace;
		this.LastUserName = LastUserName;
		this.LastNick = LastNick;
		this.LastTime = LastTime;
		this.CreateTime = CreateTime;
		this.MapName = MapName;
		this.MapPoint = MapPoint;
		this.IsTop = IsTop;
		this.Isdaka = Isdaka;
		this.IsFire = IsFire;
		this.IsWatch = IsWatch;
	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	/**
	 * Image has no setter, so it can be set only by the long constructor.
	 */
	public String getImage() {
		return Image;
	}

	public String getTchild() {
		return Tchild;
	}

	public void setTchild(String Tchild) {
		this.Tchild = Tchild;
	}

	public String getDing() {
		return Ding;
	}

	public void setDing(String Ding) {
		this.Ding = Ding;
	}

	public String getType() {
		return Type;
	}

	public String getGambitID() {
		return GambitID;
	}

	public void setGambitID(String GambitID) {
		this.GambitID = GambitID;
	}

	public String getGambitName() {
		return GambitName;
	}

	public void setGambitName(String GambitName) {
		this.GambitName = GambitName;
	}

	public String getUserName() {
		return UserName;
	}

	public String getNick() {
		return Nick;
	}

	public String getUserFace() {
		return UserFace;
	}

	public void setUserFace(String UserFace) {
		this.UserFace = UserFace;
	}

	public String getLastUserName() {
		return LastUserName;
	}

	public String getLastNick() {
		return LastNick;
	}

	public String getLastTime() {
		return LastTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getMapName() {
		return MapName;
	}

	public String getMapPoint() {
		return MapPoint;
	}

	/**
	 * Flags such as IsTop, Isdaka, IsFire and IsWatch are Strings, so callers compare text and
	 * must handle "".
	 */
	public String getIsTop() {
		return IsTop;
	}

	public String getIsdaka() {
		return Isdaka;
	}

	public String getIsFire() {
		return IsFire;
	}

	public String getIsWatch() {
		return IsWatch;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}

	public String getStrColor() {
		return StrColor;
	}

	public void setStrColor(String StrColor) {
		this.StrColor = StrColor;
	}

	/**
	 * UserId is separate from UserName; the long constructor sets only UserName, so UserId stays
	 * "" until setUserId.
	 */
	public String getUserId() {
		return UserId;
	}

	public void setUserId(String UserId) {
		this.UserId = UserId;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	/**
	 * Address2 stays "" unless setAddress2 is called; neither constructor fills it.
	 */
	public String getAddress2() {
		return Address2;
	}

	public void setAddress2(String Address2) {
		this.Address2 = Address2;
	}

	public boolean isZan() {
		return zan;
	}

	/**
	 * Updates only the local flag; Ding or any other count is not adjusted here.
	 */
	public void setZan(boolean zan) {
		this.zan = zan;
	}

}
