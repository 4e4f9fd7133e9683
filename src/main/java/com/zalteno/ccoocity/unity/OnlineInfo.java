/*
 * Represents one question-and-answer entry with a time, the asker's name, the question and the
 * reply text, and builds lists of entries from a JSON array. getArrayList loops over the array,
 * passes each object element to fromJson, and skips elements that are not objects.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

// Filled and read by ui/OnlineActivity.java
public class OnlineInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public OnlineInfo() {
	}
	private String AddTime;
	private String AskName;
	private String Question;
	private String Reply;

	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getAskName() {
		return AskName;
	}
	public void setAskName(String askName) {
		this.AskName = askName;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		this.Question = question;
	}
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		this.Reply = reply;
	}
	// Reads one item: every field from the JSON key of the same name
	private static OnlineInfo fromJson(JSONObject o) {
		OnlineInfo info = new OnlineInfo();
		info.AddTime = o.optString("AddTime");
		info.AskName = o.optString("AskName");
		info.Question = o.optString("Question");
		info.Reply = o.optString("Reply");
		return info;
	}
	/**
	 * Keeps array order; for an array of three objects and one number, the result has three
	 * entries. A missing key in an entry makes optString return an empty string for that field
	 * instead of failing.
	 */
	public static ArrayList<OnlineInfo> getArrayList(JSONArray array) {
		ArrayList<OnlineInfo> list = new ArrayList<OnlineInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(fromJson(o));
			}
		}
		return list;
	}
}
