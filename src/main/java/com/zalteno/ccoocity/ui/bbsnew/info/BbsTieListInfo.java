/*
 * Serializable row for forum topic lists, so an instance can be put into an Intent or Bundle. It
 * can be built three ways: the no-arg constructor plus setters (the favorites path), an
 * 18-argument constructor for topic rows, or a 19-argument one that also sets ImagesNum. String
 * fields start as "", so a getter returns null only if null was passed in. The two int fields
 * start at 0.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

import java.io.Serializable;

/**
 * 论坛帖子列表的一项(热帖、看帖)；收藏列表用ID、HeadUrl、Name、Date、Title、Info、ReadNum、DiscussNum
 */
public class BbsTieListInfo implements Serializable {

	/**
	 * Fixed at 1. Changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each initializer runs before the constructor body, so a field a constructor skips still
	 * reads "" instead of null.
	 */
	private String TopicID = "";
	private String Title = "";
	private String Role = "";
	private String Reply = "";
	private String AddTime = "";
	private String ReplyTime = "";
	private String Tbody = "";
	private String Images = "";
	private String IsTop = "";
	private String Userface = "";
	private String SUP = "";
	private String SDown = "";
	private String IsBlog = "";
	private String IsView = "";
	private String IsColor = "";
	private String IsFire = "";
	private String MapName = "";
	private String MapPoint = "";
	/**
	 * Set only by the 19-argument constructor. After the 18-argument or no-arg constructor it
	 * stays 0.
	 */
	private int ImagesNum;
	/**
	 * Coin, PollId, BNAME and BoardID are set by neither constructor, only by their setters.
	 */
	private String Coin = "";
	private String PollId = "";
	private String BNAME = "";
	/**
	 * An int, unlike the String ids around it, so it is 0 until setBoardID is called.
	 */
	private int BoardID;
	/**
	 * ID through DiscussNum make up the favorites row. They are filled only by setters after the
	 * no-arg constructor.
	 */
	private String ID = "";
	private String HeadUrl = "";
	private String Name = "";
	private String Date = "";
	private String Info = "";
	private String ReadNum = "";
	private String DiscussNum = "";

	public BbsTieListInfo() {
	}

	/**
	 * Copies the 18 topic fields in the declared order. Every argument is a String, so swapping
	 * two at a call site still compiles and stores the values under the wrong fields.
	 */
	public BbsTieListInfo(String TopicID, String Title, String Role, String Reply, String AddTime, String ReplyTime, String Tbody, String Images, String IsTop, String Userface, String SUP, String SDown, String IsBlog, String IsView, String IsColor, String IsFire, String MapName, String MapPoint) {
		this.TopicID = TopicID;
		this.Title = Title;
		this.Role = Role;
		this.Reply = Reply;
		this.AddTime = AddTime;
		this.ReplyTime = ReplyTime;
		this.Tbody = Tbody;
		this.Images = Images;
		this.IsTop = IsTop;
		this.Userface = Userface;
		this.SUP = SUP;
		this.SDown = SDown;
		this.IsBlog = IsBlog;
		this.IsView = IsView;
		this.IsColor = IsColor;
		this.IsFire = IsFire;
		this.MapName = MapName;
		this.MapPoint = MapPoint;
	}

	/**
	 * Same as the 18-argument constructor, with ImagesNum added as the last argument.
	 */
	public BbsTieListInfo(String TopicID, String Title, String Role, String Reply, String AddTime, String ReplyTime, String Tbody, String Images, String IsTop, String Userface, String SUP, String SDown, String IsBlog, String IsView, String IsColor, String IsFire, String MapName, String MapPoint, int ImagesNum) {
		this.TopicID = TopicID;
		this.Title = Title;
		this.Role = Role;
		this.Reply = Reply;
		this.AddTime = AddTime;
		this.ReplyTime = ReplyTime;
		this.Tbody = Tbody;
		this.Images = Images;
		this.IsTop = IsTop;
		this.Userface = Userface;
		this.SUP = SUP;
		this.SDown = SDown;
		this.IsBlog = IsBlog;
		this.IsView = IsView;
		this.IsColor = IsColor;
		this.IsFire = IsFire;
		this.MapName = MapName;
		this.MapPoint = MapPoint;
		this.ImagesNum = ImagesNum;
	}

	public String getTopicID() {
		return TopicID;
	}

	public String getTitle() {
		return Title;
	}

	/**
	 * The only topic field with a setter, so Title is the one topic value that can change after
	 * construction.
	 */
	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getRole() {
		return Role;
	}

	public String getReply() {
		return Reply;
	}

	public String getAddTime() {
		return AddTime;
	}

	public String getReplyTime() {
		return ReplyTime;
	}

	public String getTbody() {
		return Tbody;
	}

	public String getImages() {
		return Images;
	}

	public String getIsTop() {
		return IsTop;
	}

	public String getUserface() {
		return Userface;
	}

	public String getSUP() {
		return SUP;
	}

	public String getSDown() {
		return SDown;
	}

	public String getIsBlog() {
		return IsBlog;
	}

	public String getIsView() {
		return IsView;
	}

	public String getIsColor() {
		return IsColor;
	}

	public String getIsFire() {
		return IsFire;
	}

	public String getMapName() {
		return MapName;
	}

	public String getMapPoint() {
		return MapPoint;
	}

	public int getImagesNum() {
		return ImagesNum;
	}

	public String getCoin() {
		return Coin;
	}

	public void setCoin(String Coin) {
		this.Coin = Coin;
	}

	public String getPollId() {
		return PollId;
	}

	public void setPollId(String PollId) {
		this.PollId = PollId;
	}

	public String getBNAME() {
		return BNAME;
	}

	public void setBNAME(String BNAME) {
		this.BNAME = BNAME;
	}

	public int getBoardID() {
		return BoardID;
	}

	public void setBoardID(int BoardID) {
		this.BoardID = BoardID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getHeadUrl() {
		return HeadUrl;
	}

	public void setHeadUrl(String HeadUrl) {
		this.HeadUrl = HeadUrl;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String Date) {
		this.Date = Date;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String Info) {
		this.Info = Info;
	}

	public String getReadNum() {
		return ReadNum;
	}

	public void setReadNum(String ReadNum) {
		this.ReadNum = ReadNum;
	}

	public String getDiscussNum() {
		return DiscussNum;
	}

	public void setDiscussNum(String DiscussNum) {
		this.DiscussNum = DiscussNum;
	}

}
