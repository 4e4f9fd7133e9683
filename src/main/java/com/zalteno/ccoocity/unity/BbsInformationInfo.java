/*
 * Holds the detail of one forum post: author, board, body, images, video, map location, reply and
 * reward fields, and DingCount with its DingUsers list. Only the implicit no-argument constructor
 * exists, so every field starts as null or 0 and is filled through setters. Most fields are
 * String, while DingCount, IsHide, RewardCount, UserID and WenDaUp are int, and images and videos
 * also come as a List and an array.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.List;

// Filled and read by ui/BbsTieInformation.java, ui/show/ShowTopFragmentMonth.java
public class BbsInformationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String IsNMReply;
	private String Addtime;
	private String AtUser;
	private String BoardID;
	private String BoardName;
	private String DakaNum;
	/**
	 * DingCount, the DingUserList text and the DingUsers list are separate fields. Nothing here
	 * keeps the count equal to the list size or to the text.
	 */
	private int DingCount;
	private String DingUserList;
	/**
	 * DingUser is Serializable, so this list serializes with the post, provided the List
	 * implementation itself is serializable.
	 */
	private List<DingUser> DingUsers;
	private String Hits;
	private String Href;
	/**
	 * Image, Images and ImagesList are independent fields. Setting one never updates the others,
	 * so a caller that fills one must fill the rest itself if they are read.
	 */
	private String Image;
	private String Images;
	private List<String> ImagesList;
	private String IsDefault;
	/**
	 * IsHide is an int, unlike the String flags IsDefault and IsNMReply, so it reads as 0 rather
	 * than null when never set.
	 */
	private int IsHide;
	private String Lev;
	private String MapName;
	private String MapPoint;
	private String Memo;
	private String Reply;
	private int RewardCount;
	private String Role;
	private String RoleImg;
	private String Tbody;
	private String Title;
	private String TitleCall;
	/**
	 * UserID is an int while BoardID is text, so an unset UserID reads as 0, not null.
	 */
	private int UserID;
	private String Username;
	/**
	 * Video and Videos are independent. The array is stored and returned by reference, so a caller
	 * editing it changes this object's contents.
	 */
	private String Video;
	private String[] Videos;
	private String WenDaRnick;
	private int WenDaUp;

	public String getIsNMReply() {
		return IsNMReply;
	}
	public void setIsNMReply(String isNMReply) {
		this.IsNMReply = isNMReply;
	}
	public String getAddtime() {
		return Addtime;
	}
	public void setAddtime(String addtime) {
		this.Addtime = addtime;
	}
	public String getAtUser() {
		return AtUser;
	}
	public void setAtUser(String atUser) {
		this.AtUser = atUser;
	}
	public String getBoardID() {
		return BoardID;
	}
	public void setBoardID(String boardID) {
		this.BoardID = boardID;
	}
	public String getBoardName() {
		return BoardName;
	}
	public void setBoardName(String boardName) {
		this.BoardName = boardName;
	}
	public String getDakaNum() {
		return DakaNum;
	}
	public void setDakaNum(String dakaNum) {
		this.DakaNum = dakaNum;
	}
	public int getDingCount() {
		return DingCount;
	}
	public void setDingCount(int dingCount) {
		this.DingCount = dingCount;
	}
	public String getDingUserList() {
		return DingUserList;
	}
	public void setDingUserList(String dingUserList) {
		this.DingUserList = dingUserList;
	}
	public List<DingUser> getDingUsers() {
		return DingUsers;
	}
	public void setDingUsers(List<DingUser> dingUsers) {
		this.DingUsers = dingUsers;
	}
	public String getHits() {
		return Hits;
	}
	public void setHits(String hits) {
		this.Hits = hits;
	}
	public String getHref() {
		return Href;
	}
	public void setHref(String href) {
		this.Href = href;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public String getImages() {
		return Images;
	}
	public void setImages(String images) {
		this.Images = images;
	}
	public List<String> getImagesList() {
		return ImagesList;
	}
	public void setImagesList(List<String> imagesList) {
		this.ImagesList = imagesList;
	}
	public String getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(String isDefault) {
		this.IsDefault = isDefault;
	}
	public int getIsHide() {
		return IsHide;
	}
	public void setIsHide(int isHide) {
		this.IsHide = isHide;
	}
	public String getLev() {
		return Lev;
	}
	public void setLev(String lev) {
		this.Lev = lev;
	}
	public String getMapName() {
		return MapName;
	}
	public void setMapName(String mapName) {
		this.MapName = mapName;
	}
	public String getMapPoint() {
		return MapPoint;
	}
	public void setMapPoint(String mapPoint) {
		this.MapPoint = mapPoint;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		this.Memo = memo;
	}
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		this.Reply = reply;
	}
	public int getRewardCount() {
		return RewardCount;
	}
	public void setRewardCount(int rewardCount) {
		this.RewardCount = rewardCount;
	}
	public String getRole() {
		return Role;
	}
	public void setRole(String role) {
		this.Role = role;
	}
	public String getRoleImg() {
		return RoleImg;
	}
	public void setRoleImg(String roleImg) {
		this.RoleImg = roleImg;
	}
	public String getTbody() {
		return Tbody;
	}
	public void setTbody(String tbody) {
		this.Tbody = tbody;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getTitleCall() {
		return TitleCall;
	}
	public void setTitleCall(String titleCall) {
		this.TitleCall = titleCall;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		this.UserID = userID;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		this.Username = username;
	}
	public String getVideo() {
		return Video;
	}
	public void setVideo(String video) {
		this.Video = video;
	}
	/**
	 * Returns the stored array itself, not a copy, and returns null if setVideos was never called.
	 */
	public String[] getVideos() {
		return Videos;
	}
	public void setVideos(String[] videos) {
		this.Videos = videos;
	}
	public String getWenDaRnick() {
		return WenDaRnick;
	}
	public void setWenDaRnick(String wenDaRnick) {
		this.WenDaRnick = wenDaRnick;
	}
	public int getWenDaUp() {
		return WenDaUp;
	}
	public void setWenDaUp(int wenDaUp) {
		this.WenDaUp = wenDaUp;
	}
}
