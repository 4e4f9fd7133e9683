/*
 * Models one listing with address, id, image, state, IsTJ, KftID, price, Sums, title and zone, and
 * turns JSON arrays into lists of it. The four public static readers getjsonfabu, getjsonlook,
 * getjsontalas and getjsonzone each run the same loop over the array and call fromJson on every
 * object element. They therefore return equal lists for equal input. LookKanInfo uses getjsonlook
 * for its nested array.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

// Filled and read by ui/NewflatsLife.java, ui/classlife/Class_life_Fragment.java, ui/classlife/Reply_canyin_Fragment.java ...
public class NewHouseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public NewHouseInfo() {
	}
	private String Addr;
	private int ID;
	private String Img;
	private String IsState;
	private int IsTJ;
	private String KftID;
	/**
	 * Price is an int, so fromJson's optInt truncates a fractional JSON price such as 12.5 to 12.
	 * It reads a missing or non-numeric price as 0.
	 */
	private int Price;
	private String Sums;
	private String Title;
	private String ZoneName;

	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		this.Addr = addr;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		this.ID = iD;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		this.Img = img;
	}
	public String getIsState() {
		return IsState;
	}
	public void setIsState(String isState) {
		this.IsState = isState;
	}
	public int getIsTJ() {
		return IsTJ;
	}
	public void setIsTJ(int isTJ) {
		this.IsTJ = isTJ;
	}
	public String getKftID() {
		return KftID;
	}
	public void setKftID(String kftID) {
		this.KftID = kftID;
	}
	public int getPrice() {
		return Price;
	}
	public void setPrice(int price) {
		this.Price = price;
	}
	public String getSums() {
		return Sums;
	}
	public void setSums(String sums) {
		this.Sums = sums;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getZoneName() {
		return ZoneName;
	}
	public void setZoneName(String zoneName) {
		this.ZoneName = zoneName;
	}
	// Reads one item: every field from the JSON key of the same name
	private static NewHouseInfo fromJson(JSONObject o) {
		NewHouseInfo info = new NewHouseInfo();
		info.Addr = o.optString("Addr");
		info.ID = o.optInt("ID");
		info.Img = o.optString("Img");
		info.IsState = o.optString("IsState");
		info.IsTJ = o.optInt("IsTJ");
		info.KftID = o.optString("KftID");
		info.Price = o.optInt("Price");
		info.Sums = o.optString("Sums");
		info.Title = o.optString("Title");
		info.ZoneName = o.optString("ZoneName");
		return info;
	}
	/**
	 * Returns a new list with one item per object element, in array order. Elements that are not
	 * objects are skipped, and a null array throws at array.length().
	 */
	public static ArrayList<NewHouseInfo> getjsonfabu(JSONArray array) {
		ArrayList<NewHouseInfo> list = new ArrayList<NewHouseInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(fromJson(o));
			}
		}
		return list;
	}
	/**
	 * Runs the same loop as getjsonfabu. LookKanInfo.fromJson calls this reader for its List key.
	 */
	public static ArrayList<NewHouseInfo> getjsonlook(JSONArray array) {
		ArrayList<NewHouseInfo> list = new ArrayList<NewHouseInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(fromJson(o));
			}
		}
		return list;
	}
	/**
	 * Runs the same loop as getjsonfabu and gives an equal list for the same array.
	 */
	public static ArrayList<NewHouseInfo> getjsontalas(JSONArray array) {
		ArrayList<NewHouseInfo> list = new ArrayList<NewHouseInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(fromJson(o));
			}
		}
		return list;
	}
	/**
	 * Runs the same loop as getjsonfabu and gives an equal list for the same array.
	 */
	public static ArrayList<NewHouseInfo> getjsonzone(JSONArray array) {
		ArrayList<NewHouseInfo> list = new ArrayList<NewHouseInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(fromJson(o));
			}
		}
		return list;
	}
}
