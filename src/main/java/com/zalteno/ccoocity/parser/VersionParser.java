/*
 * Reads the ServerInfo object into one AppInfo. Version and DownLoadUrl are required and throw
 * when missing, while the other four values become "" when absent. A null reply gives null rather
 * than an empty AppInfo.
 */
package com.zalteno.ccoocity.parser;

import com.zalteno.ccoocity.unity.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

//PHSocket_GetAppVersion 的 ServerInfo
public class VersionParser extends MyParser {

	@Override
	public AppInfo parser(String params) throws JSONException {
		if (params == null) {
			return null;
		}
		JSONObject jo = new JSONObject(params).getJSONObject("ServerInfo");
		AppInfo info = new AppInfo();
		info.setVersionCode(jo.getString("Version"));
		info.setUrlDown(jo.getString("DownLoadUrl"));
		info.setUpExplain(jo.optString("UpExplain"));
		info.setSize(jo.optString("Size"));
		info.setUpTime(jo.optString("UpTime"));
		info.setIsQZ(jo.optString("IsQZ"));
		return info;
	}
}
