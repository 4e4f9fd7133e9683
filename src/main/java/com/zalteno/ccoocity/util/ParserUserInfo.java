/*
 * Builds the request parameters for fetching a poster's contact info and parses the reply into a
 * MemoryUserInfo.
 */
package com.zalteno.ccoocity.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zalteno.ccoocity.parser.Parameter;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserUserInfo {

	/**
	 * 解析获取用户信息
	 */
	public MemoryUserInfo parserYongHuInfo(String result,Context mContext) {
		Log.i("返回的公司信息", "" + result);
		MemoryUserInfo memoryUserInfo = null;

		if (result != null) {

			try {
				JSONObject jsonObject = new JSONObject(result);

				if(jsonObject.getJSONObject("MessageList") != null){
					if(jsonObject.getJSONObject("MessageList").getInt("code") == 1000){
						JSONObject ServerInfo = jsonObject
								.getJSONObject("ServerInfo");

						if (ServerInfo!=null) {
							String lianxiren  = ServerInfo.optString("linkman");
							if(lianxiren.equals("null") || lianxiren == null){
								lianxiren = "";
							}
							String tel = ServerInfo.optString("tel");
							if(tel.equals("null") || tel == null){
								tel = "";
							}
							memoryUserInfo = new MemoryUserInfo(lianxiren, tel);
						}
					}else{
						Toast.makeText(mContext, "获取信息失败~", Toast.LENGTH_SHORT).show();
					}
						
				}


			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		return memoryUserInfo;

	}
	
	/**
	 * Puts the user name, type and site ID into a JSON object and wraps it with
	 * Parameter.createParam under the PHSocket_GetPostFabuUserInfo method name. A put failure is
	 * only printed, and the params are still built.
	 */
	public String RequestEditData(PublicUtils utils,int type){
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", utils.getUserName());
			jo.put("type", type);
			jo.put("siteID", utils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		 String params = Parameter.createParam(
				 "PHSocket_GetPostFabuUserInfo", jo);
		return params;
	}
	
}
