/*
 * Holds one row of String and int values and parses a JSON array of such rows. Five public static
 * methods all delegate to the private list, which walks the array, skips non-object entries and
 * fills each item through fromJson. They return identical results for the same input, so a change
 * to list or fromJson affects every caller of all five. The class is Serializable, so a parsed
 * list can be passed along whole.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

// Filled and read by ui/house/HousingFragment.java, ui/house/MakeoverFragment.java, ui/house/RentoutFragment.java ...
public class HouseErshouInfo implements Serializable {
	/**
	 * Fixed at 1L so serialized instances stay readable after edits; changing it makes data
	 * serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public HouseErshouInfo() {
	}
	private String Address;
	private String ChuShouCount;
	private String ChuZuCount;
	private String Decorate;
	private String HClass;
	private String HClassName;
	private String HType;
	/**
	 * ID, IsTop, IsZJ, Price, Proportion and XQID are ints and the rest are Strings; fromJson
	 * reads them with optInt and optString to match.
	 */
	private int ID;
	private String Image;
	private int IsTop;
	private int IsZJ;
	private String Name;
	private int Price;
	private int Proportion;
	private String SName;
	private String Title;
	private String Trade;
	private String UpTime;
	private int XQID;
	private String ZoneName;

	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}
	public String getChuShouCount() {
		return ChuShouCount;
	}
	public void setChuShouCount(String chuShouCount) {
		this.ChuShouCount = chuShouCount;
	}
	public String getChuZuCount() {
		return ChuZuCount;
	}
	public void setChuZuCount(String chuZuCount) {
		this.ChuZuCount = chuZuCount;
	}
	public String getDecorate() {
		return Decorate;
	}
	public void setDecorate(String decorate) {
		this.Decorate = decorate;
	}
	public String getHClass() {
		return HClass;
	}
	public void setHClass(String hClass) {
		this.HClass = hClass;
	}
	public String getHClassName() {
		return HClassName;
	}
	public void setHClassName(String hClassName) {
		this.HClassName = hClassName;
	}
	public String getHType() {
		return HType;
	}
	public void setHType(String hType) {
		this.HType = hType;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		this.ID = iD;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public int getIsTop() {
		return IsTop;
	}
	public void setIsTop(int isTop) {
		this.IsTop = isTop;
	}
	public int getIsZJ() {
		return IsZJ;
	}
	public void setIsZJ(int isZJ) {
		this.IsZJ = isZJ;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public int getPrice() {
		return Price;
	}
	public void setPrice(int price) {
		this.Price = price;
	}
	public int getProportion() {
		return Proportion;
	}
	public void setProportion(int proportion) {
		this.Proportion = proportion;
	}
	public String getSName() {
		return SName;
	}
	public void setSName(String sName) {
		this.SName = sName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getTrade() {
		return Trade;
	}
	public void setTrade(String trade) {
		this.Trade = trade;
	}
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		this.UpTime = upTime;
	}
	public int getXQID() {
		return XQID;
	}
	public void setXQID(int xQID) {
		this.XQID = xQID;
	}
	public String getZoneName() {
		return ZoneName;
	}
	public void setZoneName(String zoneName) {
		this.ZoneName = zoneName;
	}
	// Reads one item: every field from the JSON key of the same name
	private static HouseErshouInfo fromJson(JSONObject o) {
		HouseErshouInfo info = new HouseErshouInfo();
		// optString does not throw for a missing key, so a row lacking Address still parses, with
		// the library's default text in place of a value.
		info.Address = o.optString("Address");
		info.ChuShouCount = o.optString("ChuShouCount");
		info.ChuZuCount = o.optString("ChuZuCount");
		info.Decorate = o.optString("Decorate");
		info.HClass = o.optString("HClass");
		info.HClassName = o.optString("HClassName");
		info.HType = o.optString("HType");
		// optInt returns 0 when the key is missing or its value cannot be read as a number, so a
		// row without ID parses as ID 0 rather than failing; the same holds for the other int
		// fields below.
		info.ID = o.optInt("ID");
		info.Image = o.optString("Image");
		info.IsTop = o.optInt("IsTop");
		info.IsZJ = o.optInt("IsZJ");
		info.Name = o.optString("Name");
		info.Price = o.optInt("Price");
		info.Proportion = o.optInt("Proportion");
		info.SName = o.optString("SName");
		info.Title = o.optString("Title");
		info.Trade = o.optString("Trade");
		info.UpTime = o.optString("UpTime");
		info.XQID = o.optInt("XQID");
		info.ZoneName = o.optString("ZoneName");
		return info;
	}
	/** The rows of a list reply, each filled by fromJson. */
	private static ArrayList<HouseErshouInfo> list(JSONArray array) {
		ArrayList<HouseErshouInfo> list = new ArrayList<HouseErshouInfo>();
		// Output order follows array order; a null array throws here when length() is called.
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			// optJSONObject returns null for entries that are not objects, so an array [row, 7,
			// row] produces two items, not three.
			if (o != null) {
				list.add(fromJson(o));
			}
		}
		return list;
	}

	/**
	 * getjsonhousing, getjsonhu, getjsonmakeover, getjsontalas and getjtesesing are
	 * interchangeable: each returns a fresh list built by list, so a caller may modify its list
	 * without affecting another's.
	 */
	public static ArrayList<HouseErshouInfo> getjsonhousing(JSONArray array) {
		return list(array);
	}
	public static ArrayList<HouseErshouInfo> getjsonhu(JSONArray array) {
		return list(array);
	}
	public static ArrayList<HouseErshouInfo> getjsonmakeover(JSONArray array) {
		return list(array);
	}
	public static ArrayList<HouseErshouInfo> getjsontalas(JSONArray array) {
		return list(array);
	}
	public static ArrayList<HouseErshouInfo> getjtesesing(JSONArray array) {
		return list(array);
	}
}
