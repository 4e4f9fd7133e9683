/*
 * Serializable record for one reply: store reply text and its image path, GuestFace and StoreFace
 * strings, time, content, an int average score, a role name, a post ID and a status string. Each
 * field has a plain getter and setter.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class Reply implements Serializable {

	private static final long serialVersionUID = 1L;
	private String StoreReply;
	private String GuestFace;
	private String StoreFace;
	private String AddTime;
	private String PhotoPath; //店铺回复图片
	private String Content;
	/**
	 * AvgScore is an int, so any fractional score must be converted before setAvgScore is called.
	 * It reads 0 when unset.
	 */
	private int AvgScore; 
	private String RoleName;
	private int PostId;
	
	/**
	 * The only lower-case field here. setStatus needs "this." because its parameter shares the
	 * field's name.
	 */
	private String status;
	
	
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getPostId() {
		return PostId;
	}
	public void setPostId(int postId) {
		PostId = postId;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public int getAvgScore() {
		return AvgScore;
	}
	public void setAvgScore(int avgScore) {
		AvgScore = avgScore;
	}
	
	
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPhotoPath() {
		return PhotoPath;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getStoreFace() {
		return StoreFace;
	}
	public void setStoreFace(String storeFace) {
		StoreFace = storeFace;
	}
	public String getGuestFace() {
		return GuestFace;
	}
	public void setGuestFace(String guestFace) {
		GuestFace = guestFace;
	}
	public String getStoreReply() {
		return StoreReply;
	}
	public void setStoreReply(String storeReply) {
		StoreReply = storeReply;
	}	

}
