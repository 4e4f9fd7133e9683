/*
 * Maps each ServerInfo element to a NewsItem and returns an empty list for a null reply or a
 * missing array. ID and AddTime are required and throw when absent, while the other values fall
 * back to defaults.
 */
package com.zalteno.ccoocity.parser;

import com.zalteno.ccoocity.unity.NewsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

//今日论坛帖子 (PHSocket_GetBBSTopicTodayList): ServerInfo 数组
public class NewsItemParser extends MyParser {

	@Override
	public List<NewsItem> parser(String params) throws JSONException {
		List<NewsItem> list = new ArrayList<NewsItem>();
		if (params == null) {
			return list;
		}
		JSONArray array = new JSONObject(params).optJSONArray("ServerInfo");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				NewsItem item = new NewsItem(jo.getInt("ID"), jo.getString("AddTime"));
				// optString gives "" for a missing Title or UserName, never null.
				item.setTitle(jo.optString("Title"));
				// Content and Images stay null when absent: the adapter hides their views then
				item.setContent(jo.isNull("Content") ? null : jo.optString("Content", null));
				item.setUserName(jo.optString("UserName"));
				// The counts stay strings and default to "0" when their key is absent.
				item.setNumComment(jo.optString("ReplyNum", "0"));
				String images = jo.optString("Images", "");
				// An empty Images string also becomes null, the same as a missing one.
				item.setImages(images.length() == 0 ? null : images);
				item.setImagesNum(jo.optString("ImagesNum", "0"));
				list.add(item);
			}
		}
		return list;
	}
}
