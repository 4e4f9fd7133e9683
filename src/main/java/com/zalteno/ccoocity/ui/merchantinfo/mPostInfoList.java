/*
 * Holds one post as plain serializable data: its ids, texts, image paths, counts and a list of
 * mReplyList replies. Each field is read and written only through its own getter and setter, with
 * no checks or conversion.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子信息
 */
public class mPostInfoList implements Serializable {

	/**
	 * Fixed at 1. Changing it makes instances serialized earlier fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	// 帖子ID
	private int PostId;
	// 商家头像
	private String GuestFace;
	// 商家姓名
	private String RoleName;
	// 发表内容
	private String Content;
	// 商家回复
	private String Reply;
	// 发贴时间
	private String AddTime;
	// 发贴人名字
	private String StoreName;
	// 发贴人头像
	private String StoreFace;
	// 发贴人星级
	private int AvgScore;
	// 发贴人ID
	private int StoreID;
	// 帖子照片路径
	private String PhotoPath;
	// 帖子点击数
	private int Hit;
	// 帖子回复数据
	private List<mReplyList> ReplyList;
	/**
	 * Starts false on every new instance. Only setDing changes it; no other field affects it.
	 */
	private boolean Ding = false;

	public boolean isDing() {
		return Ding;
	}

	public void setDing(boolean ding) {
		Ding = ding;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this post. It is
	 * null on a new instance until a list is set.
	 */
	public List<mReplyList> getReplyList() {
		return ReplyList;
	}

	/**
	 * Keeps the given reference as is. Null is accepted and makes getReplyList return null.
	 */
	public void setReplyList(List<mReplyList> replyList) {
		ReplyList = replyList;
	}

	public int getHit() {
		return Hit;
	}

	public void setHit(int hit) {
		Hit = hit;
	}

	public int getStoreID() {
		return StoreID;
	}

	public void setStoreID(int storeID) {
		StoreID = storeID;
	}

	public String getStoreFace() {
		return StoreFace;
	}

	public void setStoreFace(String storeFace) {
		StoreFace = storeFace;
	}

	public String getStoreName() {
		return StoreName;
	}
 
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public int getPostId() {
		return PostId;
	}

	public void setPostId(int postId) {
		PostId = postId;
	}

	/**
	 * Stored as a whole number with no range check, so any fraction must be dropped or rounded
	 * before this call.
	 */
	public int getAvgScore() {
		return AvgScore;
	}

	public void setAvgScore(int avgScore) {
		AvgScore = avgScore;
	}

	public String getGuestFace() {
		return GuestFace;
	}

	public void setGuestFace(String guestFace) {
		GuestFace = guestFace;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getReply() {
		return Reply;
	}

	public void setReply(String reply) {
		Reply = reply;
	}

	public String getPhotoPath() {
		return PhotoPath;
	}

	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}

	/**
	 * Kept as text exactly as given; nothing here parses or formats the time.
	 */
	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

}
