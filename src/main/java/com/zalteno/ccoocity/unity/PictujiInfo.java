/*
 * Holds one picture entry with an image string and a title. getjsontalas turns a JSON array into a
 * list of entries by passing each object element to fromJson.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

// Filled and read by ui/AtlaspicActivity.java
public class PictujiInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public PictujiInfo() {
	}
	private String Image;
	private String Title;

	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	// Reads one item: every field from the JSON key of the same name
	private static PictujiInfo fromJson(JSONObject o) {
		PictujiInfo info = new PictujiInfo();
		info.Image = o.optString("Image");
		info.Title = o.optString("Title");
		return info;
	}
	/**
	 * Skips elements that are not objects and keeps array order. An empty array gives an empty
	 * list, and a null array throws at array.length().
	 */
	public static ArrayList<PictujiInfo> getjsontalas(JSONArray array) {
		ArrayList<PictujiInfo> list = new ArrayList<PictujiInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(fromJson(o));
			}
		}
		return list;
	}
}
