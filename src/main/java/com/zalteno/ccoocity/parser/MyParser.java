package com.zalteno.ccoocity.parser;

import com.zalteno.ccoocity.unity.MSG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the hand-written reply parsers: getMessage reads the reply's MessageList,
 * parser reads its ServerInfo.
 */
public abstract class MyParser {

	public abstract Object parser(String params) throws JSONException;

	public MSG getMessage(String params) throws JSONException {
		JSONObject jo = new JSONObject(params);
		JSONObject ml = jo.getJSONObject("MessageList");
		MSG mm = new MSG();
		mm.setCode(ml.getInt("code"));
		mm.setMessage(ml.optString("message"));
		// Paged replies carry the page count beside ServerInfo
		mm.setPageNum(jo.has("PageNum") ? jo.getString("PageNum") : null);
		return mm;
	}
}
