/*
 * Returns null for a null reply; otherwise returns the base getMessage result, so its
 * JSONException passes straight through.
 */
package com.zalteno.ccoocity.parser;

import com.zalteno.ccoocity.unity.MSG;

import org.json.JSONException;

//只读回复的 MessageList
public class MessageParser extends MyParser {

	@Override
	public MSG parser(String params) throws JSONException {
		if (params == null) {
			return null;
		}
		return getMessage(params);
	}
}
