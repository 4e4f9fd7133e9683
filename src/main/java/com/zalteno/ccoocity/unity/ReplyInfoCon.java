/*
 * Holds one reply with ids, author name and image, memo, time and an int TopSum as a serializable
 * bean, filled by the seven-argument constructor or by setters.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/ReplyFragment.java
public class ReplyInfoCon implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AddTime;
	private String Memo;
	private int PostID;
	private int ReplyID;
	private String RoleImg;
	private String RoleName;
	/**
	 * TopSum is an int here but a string in PictujiReply, so values copied between the two need
	 * conversion.
	 */
	private int TopSum;

	public ReplyInfoCon() {
	}
	/**
	 * The argument order is replyID, roleName, memo, addTime, roleImg, topSum, postID. The two int
	 * ids sit at opposite ends, and swapping them still compiles.
	 */
	public ReplyInfoCon(int replyID, String roleName, String memo, String addTime, String roleImg, int topSum, int postID) {
		this.ReplyID = replyID;
		this.RoleName = roleName;
		this.Memo = memo;
		this.AddTime = addTime;
		this.RoleImg = roleImg;
		this.TopSum = topSum;
		this.PostID = postID;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		this.Memo = memo;
	}
	public int getPostID() {
		return PostID;
	}
	public void setPostID(int postID) {
		this.PostID = postID;
	}
	public int getReplyID() {
		return ReplyID;
	}
	public void setReplyID(int replyID) {
		this.ReplyID = replyID;
	}
	public String getRoleImg() {
		return RoleImg;
	}
	public void setRoleImg(String roleImg) {
		this.RoleImg = roleImg;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		this.RoleName = roleName;
	}
	public int getTopSum() {
		return TopSum;
	}
	public void setTopSum(int topSum) {
		this.TopSum = topSum;
	}
}
