/*
 * Represents one pushed message with ids, a read flag, title, body, time, type name and the
 * sender's name and image, and builds lists of these from a JSON array. getjsontalas walks the
 * array, skips any element that is not a JSON object, and turns each remaining one into an
 * instance through fromJson. The result keeps array order and may be shorter than the array. The
 * constructor, the getters, the setters and fromJson all work on the private capitalized fields.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

// Filled and read by ui/MyinvitationFragment.java, ui/MypayFragment.java, ui/MypushFragment.java
public class MypushInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AddTime;
	private String FromRoleImg;
	private String FromRoleName;
	private int ID;
	private int IsRead;
	private String Message;
	private String Nametype;
	private int TheirID;
	private int TheirType;
	private String Title;
	public String addTime;
	public String field8;
	public String field9;
	public String iD;
	public String isRead;
	public String message;
	public String nametype;
	public String theirID;
	public String theirType;
	public String title;
	public String field0;

	public MypushInfo() {
	}
	/**
	 * Sets every private field in one call. The argument order (ints first, then the strings)
	 * differs from the field declaration order, so check positions when calling.
	 */
	public MypushInfo(int iD, int theirID, int theirType, int isRead, String title, String message, String addTime, String nametype, String fromRoleName, String fromRoleImg) {
		this.ID = iD;
		this.TheirID = theirID;
		this.TheirType = theirType;
		this.IsRead = isRead;
		this.Title = title;
		this.Message = message;
		this.AddTime = addTime;
		this.Nametype = nametype;
		this.FromRoleName = fromRoleName;
		this.FromRoleImg = fromRoleImg;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getFromRoleImg() {
		return FromRoleImg;
	}
	public void setFromRoleImg(String fromRoleImg) {
		this.FromRoleImg = fromRoleImg;
	}
	public String getFromRoleName() {
		return FromRoleName;
	}
	public void setFromRoleName(String fromRoleName) {
		this.FromRoleName = fromRoleName;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		this.ID = iD;
	}
	public int getIsRead() {
		return IsRead;
	}
	public void setIsRead(int isRead) {
		this.IsRead = isRead;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		this.Message = message;
	}
	public String getNametype() {
		return Nametype;
	}
	public void setNametype(String nametype) {
		this.Nametype = nametype;
	}
	public int getTheirID() {
		return TheirID;
	}
	public void setTheirID(int theirID) {
		this.TheirID = theirID;
	}
	public int getTheirType() {
		return TheirType;
	}
	public void setTheirType(int theirType) {
		this.TheirType = theirType;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	// Reads one item: every field from the JSON key of the same name
	private static MypushInfo fromJson(JSONObject o) {
		MypushInfo info = new MypushInfo();
		info.AddTime = o.optString("AddTime");
		info.FromRoleImg = o.optString("FromRoleImg");
		info.FromRoleName = o.optString("FromRoleName");
		// optInt gives 0 when ID is absent or not numeric, so a missing id cannot be told apart
		// from a real id of 0.
		info.ID = o.optInt("ID");
		info.IsRead = o.optInt("IsRead");
		info.Message = o.optString("Message");
		info.Nametype = o.optString("Nametype");
		info.TheirID = o.optInt("TheirID");
		info.TheirType = o.optInt("TheirType");
		info.Title = o.optString("Title");
		return info;
	}
	/**
	 * Returns a new list, which is empty for an empty array. A null array throws a
	 * NullPointerException at array.length().
	 */
	public static ArrayList<MypushInfo> getjsontalas(JSONArray array) {
		ArrayList<MypushInfo> list = new ArrayList<MypushInfo>();
		for (int i = 0; i < array.length(); i++) {
			// optJSONObject returns null for an element that is not an object, such as a number or
			// a string, and the check below drops it; for [obj, 5, obj] the list has two items.
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(fromJson(o));
			}
		}
		return list;
	}
}
