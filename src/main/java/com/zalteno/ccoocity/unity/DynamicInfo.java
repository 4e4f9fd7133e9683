/*
 * Carries three String values and turns a JSON array into a list of them: getArrayList walks the
 * array in order, passes each object entry to fromJson, and collects the results. Instances are
 * Serializable, so a parsed item can be passed along whole.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

// Filled and read by ui/DynamicActivity.java
public class DynamicInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public DynamicInfo() {
	}
	private String AddTime;
	private String NewsID;
	private String Title;

	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getNewsID() {
		return NewsID;
	}
	public void setNewsID(String newsID) {
		this.NewsID = newsID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	// Reads one item: every field from the JSON key of the same name
	private static DynamicInfo fromJson(JSONObject o) {
		DynamicInfo info = new DynamicInfo();
		info.AddTime = o.optString("AddTime");
		info.NewsID = o.optString("NewsID");
		info.Title = o.optString("Title");
		return info;
	}
	/**
	 * The array must not be null, since its length is read first. Entries that are not objects
	 * come back null from optJSONObject and are skipped, so [obj, 5, obj] yields two items.
	 */
	public static ArrayList<DynamicInfo> getArrayList(JSONArray array) {
		ArrayList<DynamicInfo> list = new ArrayList<DynamicInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(fromJson(o));
			}
		}
		return list;
	}
}
