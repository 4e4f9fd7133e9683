/*
 * Turns a JSON array of listing records into Classlife_liebiaoInfo objects, each carrying eight
 * values with plain getters and setters. getfuwuList reads every element by key name and hands the
 * values to the constructor, so these keys must match the server's field names exactly.
 */
package com.zalteno.ccoocity.ui.classlifeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表项实体类
 * 
 */
public class Classlife_liebiaoInfo {
	private int ID;//编号ID
	private String Title;//标题
	private String Info ;//介绍
	private String Image;//图片
	private String LinkTel;//电话
	private String AuthType ;//认证类型
	private String AuthStatus;//认证状态
	private String UpTime;//更新时间

	/**
	 * Builds one entity per array element, in array order. Missing keys do not fail: optInt gives
	 * 0 and optString gives an empty string. An element that is not a JSON object makes
	 * optJSONObject return null, so the next call throws; the catch prints the trace and skips
	 * that element, and the list can be shorter than the array.
	 */
	public static ArrayList<Classlife_liebiaoInfo> getfuwuList(JSONArray picjson) {
		ArrayList<Classlife_liebiaoInfo> datapic = new ArrayList<Classlife_liebiaoInfo>();
		for (int i = 0; i < picjson.length(); i++) {
			JSONObject obj = picjson.optJSONObject(i);
			try {				 
				int 	iD = obj.optInt("ID");//编号ID
				String 	title = obj.optString("Title");//标题
				String 	info = obj.optString("Info");//介绍
				String 	image = obj.optString("Image");//图片
				String 	linkTel = obj.optString("LinkTel");//电话
				String 	authType = obj.optString("AuthType");//认证类型
				String 	authStatus = obj.optString("AuthStatus");//认证状态
				String 	upTime = obj.optString("UpTime");//更新时间
				
                datapic.add(new Classlife_liebiaoInfo(iD, title, info, image, linkTel, authType, authStatus, upTime));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datapic;
	}
	public Classlife_liebiaoInfo(int iD, String title, String info,
			String image, String linkTel, String authType, String authStatus,
			String upTime) {
		super();
		ID = iD;
		Title = title;
		Info = info;
		Image = image;
		LinkTel = linkTel;
		AuthType = authType;
		AuthStatus = authStatus;
		UpTime = upTime;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getLinkTel() {
		return LinkTel;
	}
	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
	}
	public String getAuthType() {
		return AuthType;
	}
	public void setAuthType(String authType) {
		AuthType = authType;
	}
	public String getAuthStatus() {
		return AuthStatus;
	}
	public void setAuthStatus(String authStatus) {
		AuthStatus = authStatus;
	}
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		UpTime = upTime;
	}
	 
	
}
