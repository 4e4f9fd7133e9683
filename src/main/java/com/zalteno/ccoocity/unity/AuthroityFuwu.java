/*
 * Reads a JSON array of service entries into a list of HashMaps keyed by the same names as this
 * class's fields, rather than into instances of this class. The constructor and accessors form a
 * separate path for building and reading single entries. CategoryName is reachable under two
 * accessor names.
 */
package com.zalteno.ccoocity.unity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class AuthroityFuwu {
	
	//ID	int		编号
	private int ID;
	//Type	int		少数民族类型	1蒙古族2藏族3维吾尔族
	private int Type;
	//Lev	int		级别	1入门 2爱好 3普及 4担当 5炫族 6魅族 7殊族 8裔族 9国族
	private int Lev;
	//CategoryID	int		行业分类
	private int CategoryID;
	//CategoryName	String		行业分类
	private String CategoryName;
	//ServerName	String		名称 
	private String ServerName;
	//Describe	String		描述 
	private String Describe;
	//Img	String		图片 
	private String Img;
	//CodeNo	String		防伪编码 
	private String CodeNo;
	//QRCodeImg	String		二维码图片 
	private String QRCodeImg;
	
	
	/**
	 * A null or empty array returns an empty list, never null. Ints are boxed as Integer. A
	 * missing key yields 0 or "". A non-object element makes optJSONObject return null, and the
	 * NullPointerException is not caught, so the whole call fails.
	 */
	public static  ArrayList<Map<String, Object>>  getAuthroityFuwu(JSONArray  jsonarr) {
		ArrayList<Map<String, Object>> Arraylist=new  ArrayList<Map<String, Object>>();
		if(null != jsonarr && jsonarr.length() >0){
			for (int i = 0; i < jsonarr.length(); i++) {
				// A fresh map for each element keeps entries independent. Each map holds exactly
				// ten keys.
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("ID", jsonarr.optJSONObject(i).optInt("ID"));
				map.put("Type", jsonarr.optJSONObject(i).optInt("Type"));
				map.put("Lev", jsonarr.optJSONObject(i).optInt("Lev"));
				map.put("CategoryID", jsonarr.optJSONObject(i).optInt("CategoryID"));
				map.put("CategoryName", jsonarr.optJSONObject(i).optString("CategoryName"));
				map.put("ServerName", jsonarr.optJSONObject(i).optString("ServerName"));
				map.put("Describe", jsonarr.optJSONObject(i).optString("Describe"));
				map.put("Img", jsonarr.optJSONObject(i).optString("Img"));
				map.put("CodeNo", jsonarr.optJSONObject(i).optString("CodeNo"));
				map.put("QRCodeImg", jsonarr.optJSONObject(i).optString("QRCodeImg"));
				Arraylist.add(map);
			}
		}
		return Arraylist;
	}

	/**
	 * The category parameter sets CategoryName, and categoryID comes last even though its field is
	 * declared earlier, so callers must match this order.
	 */
	public AuthroityFuwu(int iD, int type, int lev, String category,
			String serverName, String describe, String img, String codeNo,
			String qRCodeImg, int categoryID) {
		super();
		ID = iD;
		Type = type;
		Lev = lev;
		CategoryName = category;
		ServerName = serverName;
		Describe = describe;
		Img = img;
		CodeNo = codeNo;
		QRCodeImg = qRCodeImg;
		CategoryID = categoryID;
	}

	public int getCategoryID() {
		return CategoryID;
	}

	public void setCategoryID(int categoryID) {
		CategoryID = categoryID;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getLev() {
		return Lev;
	}

	public void setLev(int lev) {
		Lev = lev;
	}

	/**
	 * getCategory and setCategory use the same CategoryName field as getCategoryName and
	 * setCategoryName; a change made through one pair shows through the other.
	 */
	public String getCategory() {
		return CategoryName;
	}

	public void setCategory(String category) {
		CategoryName = category;
	}

	public String getServerName() {
		return ServerName;
	}

	public void setServerName(String serverName) {
		ServerName = serverName;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public String getCodeNo() {
		return CodeNo;
	}

	public void setCodeNo(String codeNo) {
		CodeNo = codeNo;
	}

	public String getQRCodeImg() {
		return QRCodeImg;
	}

	public void setQRCodeImg(String qRCodeImg) {
		QRCodeImg = qRCodeImg;
	}
	

}
