/*
 * Represents one reply with a time, memo, post and reply ids, author name and image, and a TopSum
 * string, and builds lists of replies from a JSON array. getjsontalas walks the array, hands each
 * object element to fromJson and drops the rest, keeping array order.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

// Filled and read by ui/PictujiActivity.java
public class PictujiReply implements Serializable {
	private static final long serialVersionUID = 1L;
	public PictujiReply() {
	}
	private String AddTime;
	private String Memo;
	private int PostID;
	private int ReplyID;
	private String RoleImg;
	private String RoleName;
	private String TopSum;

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
	public String getTopSum() {
		return TopSum;
	}
	public void setTopSum(String topSum) {
		this.TopSum = topSum;
	}
	// Reads one item: every field from the JSON key of the same name
	private static PictujiReply fromJson(JSONObject o) {
		PictujiReply info = new PictujiReply();
		info.AddTime = o.optString("AddTime");
		info.Memo = o.optString("Memo");
		// optInt gives 0 for a missing or non-numeric PostID or ReplyID, and reads a numeric
		// string such as "42" as 42.
		info.PostID = o.optInt("PostID");
		info.ReplyID = o.optInt("ReplyID");
		info.RoleImg = o.optString("RoleImg");
		info.RoleName = o.optString("RoleName");
		// TopSum is read as text here, whereas ReplyInfoCon holds its TopSum as an int.
		info.TopSum = o.optString("TopSum");
		return info;
	}
	/**
	 * Returns a new list; elements that are not objects are skipped.
	 */
	public static ArrayList<PictujiReply> getjsontalas(JSONArray array) {
		ArrayList<PictujiReply> list = new ArrayList<PictujiReply>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(fromJson(o));
			}
		}
		return list;
	}
}
