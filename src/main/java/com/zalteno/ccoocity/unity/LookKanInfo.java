/*
 * Carries one group with date, info, Qi and title strings plus a list of NewHouseInfo items, and
 * builds itself from a JSON object. getLookKanInfo is the public entry point; it hands off to
 * fromJson, which reads the four strings and passes the nested array to NewHouseInfo.getjsonlook.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

// Filled and read by ui/LookdumplingActivity.java
public class LookKanInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public LookKanInfo() {
	}
	private String KftDate;
	private String KftInfo;
	private String KftQi;
	private String KftTitle;
	/**
	 * Starts as an empty ArrayList, so getList returns null only after setList(null). fromJson
	 * keeps this empty list when the List key is missing or is not an array.
	 */
	private java.util.List<NewHouseInfo> List = new ArrayList<NewHouseInfo>();

	public String getKftDate() {
		return KftDate;
	}
	public void setKftDate(String kftDate) {
		this.KftDate = kftDate;
	}
	public String getKftInfo() {
		return KftInfo;
	}
	public void setKftInfo(String kftInfo) {
		this.KftInfo = kftInfo;
	}
	public String getKftQi() {
		return KftQi;
	}
	public void setKftQi(String kftQi) {
		this.KftQi = kftQi;
	}
	public String getKftTitle() {
		return KftTitle;
	}
	public void setKftTitle(String kftTitle) {
		this.KftTitle = kftTitle;
	}
	public java.util.List<NewHouseInfo> getList() {
		return List;
	}
	public void setList(java.util.List<NewHouseInfo> list) {
		this.List = list;
	}
	// Reads one item: every field from the JSON key of the same name
	private static LookKanInfo fromJson(JSONObject o) {
		LookKanInfo info = new LookKanInfo();
		info.KftDate = o.optString("KftDate");
		info.KftInfo = o.optString("KftInfo");
		info.KftQi = o.optString("KftQi");
		info.KftTitle = o.optString("KftTitle");
		// List holds the look-house group's properties
		JSONArray list = o.optJSONArray("List");
		if (list != null) {
			info.List = NewHouseInfo.getjsonlook(list);
		}
		return info;
	}
	public static LookKanInfo getLookKanInfo(JSONObject o) {
		return fromJson(o);
	}
}
