/*
 * Builds request strings for the used-car server calls: each method puts its arguments or fields
 * into a JSONObject and wraps it with Parameter.createnewsParam under the server method name. The
 * public fields hold the current search filters, which callers set before PostUsedListcar sends
 * them all.
 */
package com.zalteno.ccoocity.ui.vehicle;

import com.zalteno.ccoocity.parser.Parameter;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleInfoport {

	/**
	 * Numeric filters default to 0 and text filters to empty; these values are sent as they are.
	 */
	public int siteID = 0; // 分站ID
	public int pID = 0; // 二手车品牌ID
	public int cID = 0; // 二手车品牌车系ID
	public int price = 0; // 价格档次
	public int source = 0; // 车辆来源
	public int gongxu = 0; // 工时范围
	public int brandn = 0; // 三电品牌
	public int chexing = 0; // 车型
	public int licenseSELL = 0; // 是否有保险
	public int color = 0; // 车身颜色
	public int emission = 0;// 排放标准
	public int driveMode = 0;// 驱动方式
	public int mileage = 0;// 行驶里程
	public int carage = 0;// 车龄
	public String keyWord = "";// 关键词
	public String userName = "";// 会员用户名
	public int curPage = 0;// 第几页

	/**
	 * Rows per page, sent together with curPage in the list request.
	 */
	public int pageSize = 10;// 显示条数

	/** 二手车品牌一级 */
	public String postpinpai(int cityId) {
		JSONObject jo = new JSONObject();
		try {

			jo.put("siteID", cityId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetCarBrandKIDList", jo);

		return params;

	}

	/** 二手车品牌车系二级 */
	public String postpinpai(int cityId,int crad) {
		JSONObject jo = new JSONObject();
		try {

			jo.put("siteID", cityId);
			jo.put("kID", crad);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetCarBrandCIDList", jo);

		return params;

	}

	/** 二手车首页 */
	public String PostUsedcar(int cityId) {
		JSONObject jo = new JSONObject();
		try {

			jo.put("siteID", cityId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetCarIndex", jo);

		return params;
	}

	/** 按当前检索条件请求车辆信息列表 */
	public String PostUsedListcar() {
		JSONObject jo = new JSONObject();
		try {
			// Every filter is sent on each call, so values from a previous search carry over until
			// the caller resets them.
			jo.put("siteID", siteID);
			jo.put("pID", pID);
			jo.put("cID", cID);
			jo.put("price", price);
			jo.put("source", source);
			jo.put("gongxu", gongxu);
			jo.put("brandn", brandn);
			jo.put("chexing", chexing);
			jo.put("licenseSELL", licenseSELL);
			jo.put("color", color);
			jo.put("emission", emission);
			jo.put("driveMode", driveMode);
			jo.put("mileage", mileage);
			jo.put("carage", carage);
			jo.put("keyWord", keyWord);
			jo.put("userName", userName);
			jo.put("curPage", curPage);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_GetTrafficInfoList",
				jo);

		return params;

	}

}
