/*
 * Builds an AttenInfo list from the reply and never returns null: a null reply or a missing
 * ServerInfo gives an empty list.
 */
package com.zalteno.ccoocity.parser;

import com.zalteno.ccoocity.unity.AttenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

//扫一扫导航 (PHSocket_GetSitePlattsNav): ServerInfo 数组, 每项 Name, Url
public class AttenInfoParser extends MyParser {

	@Override
	public ArrayList<AttenInfo> parser(String params) throws JSONException {
		ArrayList<AttenInfo> list = new ArrayList<AttenInfo>();
		if (params == null) {
			return list;
		}
		JSONArray array = new JSONObject(params).optJSONArray("ServerInfo");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				// getString throws on a missing key, so a single element without Name or Url fails
				// the whole parse rather than being skipped.
				list.add(new AttenInfo(jo.getString("Name"), jo.getString("Url")));
			}
		}
		return list;
	}
}
