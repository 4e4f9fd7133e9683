/*
 * Holds one row of a housing list built from JSON. getArrayList fills the agent fields and
 * getArrayList1 the news fields, so each instance uses only one of the two groups and leaves the
 * other at 0 or the empty string. Both factories read with opt getters, so a missing key gives 0
 * or an empty string instead of an exception.
 */
package com.zalteno.ccoocity.ui.houseinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房产列表的一项，由JSON生成：经纪人(getArrayList：ID、TrueName、RoleImg、Tel、Name公司、
 * ChuShouCount、ChuZuCount)或房产资讯(getArrayList1：NewsID、Title、AddTime)
 */
public class AgentusersonInfo {
	private int ID;// 经纪人ID
	private String TrueName = "";// 姓名
	private String RoleImg = "";// 头像
	private String Tel = "";// 电话
	private String Name = "";// 公司
	private int ChuShouCount;// 出售数量
	private int ChuZuCount;// 出租数量
	private int NewsID;// 资讯ID
	private String Title = "";// 资讯标题
	private String AddTime = "";// 发布时间

	/**
	 * 经纪人列表
	 */
	public static ArrayList<AgentusersonInfo> getArrayList(JSONArray array) {
		ArrayList<AgentusersonInfo> list = new ArrayList<AgentusersonInfo>();
		for (int i = 0; i < array.length(); i++) {
			// Elements that are not JSON objects are skipped, so the result can be shorter than
			// the array.
			JSONObject jo = array.optJSONObject(i);
			if (jo == null) {
				continue;
			}
			AgentusersonInfo info = new AgentusersonInfo();
			info.ID = jo.optInt("ID");
			info.TrueName = jo.optString("TrueName");
			info.RoleImg = jo.optString("RoleImg");
			info.Tel = jo.optString("Tel");
			info.Name = jo.optString("Name");
			info.ChuShouCount = jo.optInt("ChuShouCount");
			info.ChuZuCount = jo.optInt("ChuZuCount");
			list.add(info);
		}
		return list;
	}

	/**
	 * 房产资讯列表
	 */
	public static ArrayList<AgentusersonInfo> getArrayList1(JSONArray array) {
		ArrayList<AgentusersonInfo> list = new ArrayList<AgentusersonInfo>();
		for (int i = 0; i < array.length(); i++) {
			// Non-object elements are skipped here too; only NewsID, Title and AddTime are set.
			JSONObject jo = array.optJSONObject(i);
			if (jo == null) {
				continue;
			}
			AgentusersonInfo info = new AgentusersonInfo();
			info.NewsID = jo.optInt("NewsID");
			info.Title = jo.optString("Title");
			info.AddTime = jo.optString("AddTime");
			list.add(info);
		}
		return list;
	}

	public int getID() {
		return ID;
	}

	public String getTrueName() {
		return TrueName;
	}

	public String getRoleImg() {
		return RoleImg;
	}

	public String getTel() {
		return Tel;
	}

	public String getName() {
		return Name;
	}

	public int getChuShouCount() {
		return ChuShouCount;
	}

	public int getChuZuCount() {
		return ChuZuCount;
	}

	public int getNewsID() {
		return NewsID;
	}

	public String getTitle() {
		return Title;
	}

	public String getAddTime() {
		return AddTime;
	}
}
