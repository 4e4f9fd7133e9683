/*
 * Turns each element of a JSON array into an object of this class, in one of two shapes.
 * getjsonmage reads the keys named after the first group of fields and passes them to the
 * 23-argument constructor. getchehangList1 reads the CH-prefixed keys into the six-argument
 * constructor. Each constructor fills only its own group, so the other group keeps its default of
 * 0 or null. Both parsers walk the array in order and drop an element that cannot be read instead
 * of failing, so the list they return can be shorter than the array but keeps its order.
 */
package com.zalteno.ccoocity.ui.vehicle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Vehicle_ErshouInfo {

	/**
	 * These fields are package-private, so classes in this package can read them directly as well
	 * as through the getters; only the 23-argument constructor or the setters give them values.
	 */
	int ID;
	int PID;
	int CID;
	int Gearbox;
	int DianYa;
	int DianChi;
	int ShiYong;
	int IsStatus;
	int IsTJ;
	String PIDName;
	String Image;
	String Title;
	String Price;
	String Emission;
	String Mileage;
	String LicenseYear;
	String UpTime;
	String HtmlArea;
	String Info;
	String GouCheYear;
	String Tel;
	/**
	 * IsHaveCar and CheHang come last in the constructor's parameter list, after all the String
	 * values, even though they are ints.
	 */
	int IsHaveCar;
	int CheHang;
		

	/**
	 * The array must not be null, since its length() is read outside any try block; an empty array
	 * gives an empty list.
	 */
	public static List<Vehicle_ErshouInfo> getjsonmage(JSONArray picjson) {
		List<Vehicle_ErshouInfo> datapic = new ArrayList<Vehicle_ErshouInfo>();
		for (int i = 0; i < picjson.length(); i++) {
			// optJSONObject returns null for an element that is not a JSON object, so the optInt
			// call below throws NullPointerException, which the catch turns into a skipped
			// element.
			JSONObject obj = picjson.optJSONObject(i);
			try {
				// optInt gives 0 when a key is missing or its value cannot be read as a number, so
				// 0 here can mean absent as well as a real zero.
				int iD = obj.optInt("ID");
				int pID = obj.optInt("PID");
				int cID = obj.optInt("CID");
				int gearbox = obj.optInt("Gearbox");
				int dianYa = obj.optInt("DianYa");
				int dianChi = obj.optInt("DianChi");
				int shiYong = obj.optInt("ShiYong");
				int isStatus = obj.optInt("IsStatus");
				int isTJ = obj.optInt("IsTJ");
				
				int isHaveCar=obj.optInt("IsHaveCar");
				int cheHang=obj.optInt("CheHang");

				// optString falls back to an empty string for a missing key, so a missing key
				// never leaves one of these String fields null.
				String pIDName = obj.optString("PIDName");
				String image = obj.optString("Image");
				String title = obj.optString("Title");
				String price = obj.optString("Price");
				String emission = obj.optString("Emission");
				String mileage = obj.optString("Mileage");
				String licenseYear = obj.optString("LicenseYear");
				String upTime = obj.optString("UpTime");
				String htmlArea = obj.optString("HtmlArea");
				String info = obj.optString("Info");
				String gouchenian=obj.optString("GouCheYear");
				String tel=obj.optString("Tel");


				// Arguments go by position and many neighbours share a type, so swapping two
				// Strings or two ints here still compiles but stores values in the wrong fields;
				// keep this order in step with the constructor.
				datapic.add(new Vehicle_ErshouInfo(iD, pID, cID, gearbox,
						dianYa, dianChi, shiYong, isStatus, isTJ, pIDName,
						image, title, price, emission, mileage, licenseYear,
						upTime, htmlArea,info,gouchenian,tel,isHaveCar,cheHang));
				
			} catch (Exception e) {
				// Only the failing element is lost; the loop goes on with the next index, and the
				// caller gets no sign that anything was skipped.
				e.printStackTrace();
			}

		}
		return datapic;
	}

	/**
	 * Leaves the six CH-prefixed fields at 0 or null, because only the other constructor sets
	 * them.
	 */
	public Vehicle_ErshouInfo(int iD, int pID, int cID, int gearbox,
			int dianYa, int dianChi, int shiYong, int isStatus, int isTJ,
			String pIDName, String image, String title, String price,
			String emission, String mileage, String licenseYear,
			String upTime, String htmlArea, String info,String gouchenian,String tel,int isHaveCar,int cheHang) {
		super();
		ID = iD;
		PID = pID;
		CID = cID;
		Gearbox = gearbox;
		DianYa = dianYa;
		DianChi = dianChi;
		ShiYong = shiYong;
		IsStatus = isStatus;
		IsTJ = isTJ;
		PIDName = pIDName;
		Image = image;
		Title = title;
		Price = price;
		Emission = emission;
		Mileage = mileage;
		LicenseYear = licenseYear;
		UpTime = upTime;
		HtmlArea = htmlArea;
		Info = info;
		this.GouCheYear=gouchenian;
		this.Tel=tel;
		IsHaveCar=isHaveCar;
		this.CheHang=cheHang;
	}

	
	
	/**
	 * CheHang here is an int read from the key CheHang, and it has no link to the CH-prefixed
	 * fields further down.
	 */
	public int getCheHang() {
		return CheHang;
	}

	public void setCheHang(int cheHang) {
		this.CheHang = cheHang;
	}

	public int getIsHaveCar() {
		return IsHaveCar;
	}

	public void setIsHaveCar(int isHaveCar) {
		IsHaveCar = isHaveCar;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getGouCheYear() {
		return GouCheYear;
	}

	public void setGouCheYear(String gouCheYear) {
		GouCheYear = gouCheYear;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getPID() {
		return PID;
	}

	public void setPID(int pID) {
		PID = pID;
	}

	public int getCID() {
		return CID;
	}

	public void setCID(int cID) {
		CID = cID;
	}

	public int getGearbox() {
		return Gearbox;
	}

	public void setGearbox(int gearbox) {
		Gearbox = gearbox;
	}

	public int getDianYa() {
		return DianYa;
	}

	public void setDianYa(int dianYa) {
		DianYa = dianYa;
	}

	public int getDianChi() {
		return DianChi;
	}

	public void setDianChi(int dianChi) {
		DianChi = dianChi;
	}

	public int getShiYong() {
		return ShiYong;
	}

	public void setShiYong(int shiYong) {
		ShiYong = shiYong;
	}

	public int getIsStatus() {
		return IsStatus;
	}

	public void setIsStatus(int isStatus) {
		IsStatus = isStatus;
	}

	public int getIsTJ() {
		return IsTJ;
	}

	public void setIsTJ(int isTJ) {
		IsTJ = isTJ;
	}

	public String getPIDName() {
		return PIDName;
	}

	public void setPIDName(String pIDName) {
		PIDName = pIDName;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getEmission() {
		return Emission;
	}

	public void setEmission(String emission) {
		Emission = emission;
	}

	public String getMileage() {
		return Mileage;
	}

	public void setMileage(String mileage) {
		Mileage = mileage;
	}

	public String getLicenseYear() {
		return LicenseYear;
	}

	public void setLicenseYear(String licenseYear) {
		LicenseYear = licenseYear;
	}

	public String getUpTime() {
		return UpTime;
	}

	public void setUpTime(String upTime) {
		UpTime = upTime;
	}

	public String getHtmlArea() {
		return HtmlArea;
	}

	public void setHtmlArea(String htmlArea) {
		HtmlArea = htmlArea;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	
	/**
	 * Unlike the fields above, these are private, and only the six-argument constructor or their
	 * setters set them.
	 */
	private int CHID;
	private String CHName;
	private String CHLinkMan;
	private String CHTel;
	private String CHAddr;
	private String CHImage;
	
	/**
	 * Uses the same loop and skip-on-failure rule as getjsonmage, but returns ArrayList instead of
	 * List and reads only the CH-prefixed keys; CHID is 0 when its key is missing.
	 */
	public static ArrayList<Vehicle_ErshouInfo> getchehangList1(JSONArray picjson) {
		ArrayList<Vehicle_ErshouInfo> datapic = new ArrayList<Vehicle_ErshouInfo>();
		for (int i = 0; i < picjson.length(); i++) {
			JSONObject obj = picjson.optJSONObject(i);
			try {
				int cHID = obj.optInt("CHID");
				String cHName = obj.optString("CHName");
				String cHLinkMan = obj.optString("CHLinkMan");
				String cHTel = obj.optString("CHTel");
				String cHAddr = obj.optString("CHAddr");
				String cHImage = obj.optString("CHImage");
				datapic.add(new Vehicle_ErshouInfo(cHID, cHName, cHLinkMan, cHTel, cHAddr, cHImage));
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return datapic;
	}

	/**
	 * Leaves every field of the first group at 0 or null, so objects built here only carry values
	 * in the CH getters.
	 */
	public Vehicle_ErshouInfo(int cHID, String cHName, String cHLinkMan,
			String cHTel, String cHAddr, String cHImage) {
		super();
		CHID = cHID;
		CHName = cHName;
		CHLinkMan = cHLinkMan;
		CHTel = cHTel;
		CHAddr = cHAddr;
		CHImage = cHImage;
	}

	public int getCHID() {
		return CHID;
	}

	public void setCHID(int cHID) {
		CHID = cHID;
	}

	public String getCHName() {
		return CHName;
	}

	public void setCHName(String cHName) {
		CHName = cHName;
	}

	public String getCHLinkMan() {
		return CHLinkMan;
	}

	public void setCHLinkMan(String cHLinkMan) {
		CHLinkMan = cHLinkMan;
	}

	public String getCHTel() {
		return CHTel;
	}

	public void setCHTel(String cHTel) {
		CHTel = cHTel;
	}

	public String getCHAddr() {
		return CHAddr;
	}

	public void setCHAddr(String cHAddr) {
		CHAddr = cHAddr;
	}

	public String getCHImage() {
		return CHImage;
	}

	public void setCHImage(String cHImage) {
		CHImage = cHImage;
	}

}
