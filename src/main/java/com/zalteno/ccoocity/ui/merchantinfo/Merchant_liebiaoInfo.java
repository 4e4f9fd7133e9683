/*
 * Converts org.json arrays into Merchant_liebiaoInfo entries of two unrelated shapes. Store
 * entries (id, name, picture, phone, address, distance) come through getjsonhu, and product
 * entries (id, score, name, image, price) through getjsonhuShang. Each parser uses the constructor
 * of its shape, so fields of the other shape stay 0 or null. Unlike MerchantOnlinInfo's parsers,
 * both return an empty list rather than null for an empty array.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Merchant_liebiaoInfo {
	private int ProID,Avgscore;
	private String ProName;
	private String ProImage;
	private String NPrice;
	/**
	 * picjson must not be null, because length() is called outside the try. A non-object entry
	 * gives a null obj, whose first opt call throws inside the try. The stack trace is printed and
	 * that entry is dropped, so the result can be shorter than the array.
	 */
	public static ArrayList<Merchant_liebiaoInfo> getjsonhu(JSONArray picjson) {
		ArrayList<Merchant_liebiaoInfo> datapic = new ArrayList<Merchant_liebiaoInfo>();
		for (int i = 0; i < picjson.length(); i++) {
			JSONObject obj = picjson.optJSONObject(i);
			try {
				int StoreId = obj.optInt("StoreId");
				String StoreName = obj.optString("StoreName");
				String Picture = obj.optString("Picture");
				String Tel = obj.optString("Tel");
				String Address = obj.optString("Address");
				// optDouble yields NaN when Distance is missing or not numeric, so callers can
				// receive NaN rather than 0.
				double  Distance = obj.optDouble("Distance");

				datapic.add(new Merchant_liebiaoInfo(StoreId, StoreName, Picture, Tel,
						Address, Distance));
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return datapic;
	}
	private int StoreId;
	private String StoreName;
	private String Picture;
	private String Tel;
	private String Address;
	private double Distance;


	public Merchant_liebiaoInfo(int StoreId, String StoreName, String Picture,
			String Tel, String Address, double Distance) {
		this.StoreId = StoreId;
		this.StoreName = StoreName;
		this.Picture = Picture;
		this.Tel = Tel;
		this.Address = Address;
		this.Distance = Distance;
	}
	public int getStoreId() {
		return StoreId;
	}
	public void setStoreId(int StoreId) {
		this.StoreId = StoreId;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String StoreName) {
		this.StoreName = StoreName;
	}
	public String getPicture() {
		return Picture;
	}
	public void setPicture(String Picture) {
		this.Picture = Picture;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String Tel) {
		this.Tel = Tel;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String Address) {
		this.Address = Address;
	}
	public double getDistance() {
		return Distance;
	}
	public void setDistance(double Distance) {
		this.Distance = Distance;
	}
	
	
	/**
	 * Uses the same loop and skip-on-exception behaviour as getjsonhu, but for product entries;
	 * NPrice is kept as the raw string, with no numeric parsing.
	 */
	public static ArrayList<Merchant_liebiaoInfo> getjsonhuShang(JSONArray picjson) {
		ArrayList<Merchant_liebiaoInfo> datapic = new ArrayList<Merchant_liebiaoInfo>();
		for (int i = 0; i < picjson.length(); i++) {
			JSONObject obj = picjson.optJSONObject(i);
			try {
				int ProID = obj.optInt("ProID");
				int Avgscore = obj.optInt("Avgscore");
				String ProName = obj.optString("ProName");
				
				String ProImage = obj.optString("ProImage");
				String NPrice = obj.optString("NPrice");
			
				datapic.add(new Merchant_liebiaoInfo(ProID, Avgscore, ProName, ProImage,
						NPrice));
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return datapic;
	}


	/**
	 * Product constructor; the store fields remain 0, null and 0.0.
	 */
	public Merchant_liebiaoInfo(int proID, int avgscore, String proName,
			String proImage, String nPrice) {
		
		ProID = proID;
		Avgscore = avgscore;
		ProName = proName;
		ProImage = proImage;
		NPrice = nPrice;
	}


	public int getProID() {
		return ProID;
	}


	public void setProID(int proID) {
		ProID = proID;
	}


	public int getAvgscore() {
		return Avgscore;
	}


	public void setAvgscore(int avgscore) {
		Avgscore = avgscore;
	}


	public String getProName() {
		return ProName;
	}


	public void setProName(String proName) {
		ProName = proName;
	}


	public String getProImage() {
		return ProImage;
	}


	public void setProImage(String proImage) {
		ProImage = proImage;
	}


	public String getNPrice() {
		return NPrice;
	}


	public void setNPrice(String nPrice) {
		NPrice = nPrice;
	}
	
}
