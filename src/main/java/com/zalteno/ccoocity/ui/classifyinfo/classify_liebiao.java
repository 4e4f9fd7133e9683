/*
 * Builds list rows from org.json arrays for three listing kinds: each static builder reads a fixed
 * set of keys from every element and calls its own constructor, so a row has only the fields its
 * builder filled and the rest keep their initial values. Missing keys become 0 through optInt and
 * "" through optString instead of failing. An element that is not a JSON object makes
 * optJSONObject return null, the first opt call then throws NullPointerException, the catch prints
 * it and that element is dropped, so a result can be shorter than its input. A null array is not
 * caught and throws at length().
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class classify_liebiao {
	private int ID;
	private int Age;
	private String Title;
	private String Info;
	private String Image;
	private String Vocation;
	private String UpTime;
	private int Type;
	private String  CompName;
	private String Moblie;
	private String Tel;
	private String Addr;
	private  String LinkTel;
	
	/**
	 * These four start at 1, and rows from the first two builders keep that; getchehangList1
	 * overwrites them, so a missing key there gives 0 instead.
	 */
	private int Gongxu = 1;//工作性质
	private int Sex = 1;//性别
	private int AgeUnits = 1;//出售年龄单位
	private int Vaccines = 1;//是否接种过疫苗
	
	private int KID;//社区ID
	private int Price;//宠物价格
	/**全部分类咨询*/
	public static ArrayList<classify_liebiao> getchehangYello(JSONArray picjson) {
		// Reads ID, Type, CompName, Moblie, Tel, Addr and Image, but the seven-argument
		// constructor takes Type first and ID sixth; keep both sides in step if either changes.
		ArrayList<classify_liebiao> datapic = new ArrayList<classify_liebiao>();
		for (int i = 0; i < picjson.length(); i++) {
			JSONObject obj = picjson.optJSONObject(i);
			try {
				int ID = obj.optInt("ID");
				int Type = obj.optInt("Type");
				String CompName =  obj.optString("CompName");
				String Moblie = obj.optString("Moblie");
				String Tel =  obj.optString("Tel");
				String Addr =  obj.optString("Addr");
				String Image =  obj.optString("Image");
				datapic.add(new classify_liebiao(Type,CompName,Moblie,Tel,Addr,ID,Image));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datapic;
	}
	
	
	
	/**
	 * The two int parameters are told apart only by position, Type first and ID sixth, so swapping
	 * them compiles silently.
	 */
	public classify_liebiao(int type, String compName, String moblie,
			String tel, String addr,int ID ,String image) {
		super();
		Type = type;
		CompName = compName;
		Moblie = moblie;
		Tel = tel;
		Addr = addr;
		this.ID = ID;
		Image = image;
	}



	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getCompName() {
		return CompName;
	}

	public void setCompName(String compName) {
		CompName = compName;
	}

	public String getMoblie() {
		return Moblie;
	}

	public void setMoblie(String moblie) {
		Moblie = moblie;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getAddr() {
		return Addr;
	}

	public void setAddr(String addr) {
		Addr = addr;
	}
	
	
	
	/**全部分类商业*/
	public static ArrayList<classify_liebiao> getchehangshangye(JSONArray picjson) {
		// Fills only LinkTel, ID, Title, Info, Image and UpTime; UpTime stays the raw string sent,
		// with no date parsing.
		ArrayList<classify_liebiao> datapic = new ArrayList<classify_liebiao>();
		for (int i = 0; i < picjson.length(); i++) {
			JSONObject obj = picjson.optJSONObject(i);
			try {
				String LinkTel = obj.optString("LinkTel");
				int ID = obj.optInt("ID");
				String Title =  obj.optString("Title");
				String Info = obj.optString("Info");
				String Image =  obj.optString("Image");
				String UpTime =  obj.optString("UpTime");
				datapic.add(new classify_liebiao(LinkTel,ID,Title,Info,Image,UpTime));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datapic;
	}
	
	
	/**
	 * Its leading String parameter is what separates this overload from the seven-argument one,
	 * whose first parameter is an int.
	 */
	public classify_liebiao(String linkTel, int iD, String title, String info,
			String image, String upTime) {
		super();
		LinkTel = linkTel;
		ID = iD;
		Title = title;
		Info = info;
		Image = image;
		UpTime = upTime;
	}
	public String getLinkTel() {
		return LinkTel;
	}

	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
	}



	/**
	 * Used only by getchehangList1; arguments are positional, so Title, Info and Image follow the
	 * two leading ints and the four small ints come after UpTime.
	 */
	public classify_liebiao(int iD, int age, String title, String info,
			String image, String vocation, String upTime,int gongxu,int sex,int ageUnits,
			int vaccines,int kid,int price
			) {
		super();
		ID = iD;
		Age = age;
		Title = title;
		Info = info;
		Image = image;
		Vocation = vocation;
		UpTime = upTime;
		Gongxu = gongxu;
		Sex = sex;
		AgeUnits = ageUnits;
		Vaccines = vaccines;
		KID = kid;
		Price = price;
		
	
	}
	/**全部分类交友*/
	public static ArrayList<classify_liebiao> getchehangList1(JSONArray picjson) {
		ArrayList<classify_liebiao> datapic = new ArrayList<classify_liebiao>();
		for (int i = 0; i < picjson.length(); i++) {
			JSONObject obj = picjson.optJSONObject(i);
			try {
				int ID = obj.optInt("ID");
				int Age = obj.optInt("Age");
				
				int Gongxu = obj.optInt("Gongxu");
				int Sex = obj.optInt("Sex");
				int AgeUnits = obj.optInt("AgeUnits");
				int Vaccines = obj.optInt("Vaccines");
				
				int kid = obj.optInt("KID");
				int price = obj.optInt("Price");
				
				String Title = obj.optString("Title");
				String Info = obj.optString("Info");
				String Image = obj.optString("Image");
				String Vocation = obj.optString("Vocation");
				String UpTime = obj.optString("UpTime");
				datapic.add(new classify_liebiao(ID,Age,Title,Info,Image,Vocation,UpTime,Gongxu,Sex,AgeUnits,Vaccines,kid,price));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datapic;
	}
	public int getKID() {
		return KID;
	}



	public void setKID(int kID) {
		KID = kID;
	}



	public int getPrice() {
		return Price;
	}



	public void setPrice(int price) {
		Price = price;
	}



	public int getGongxu() {
		return Gongxu;
	}



	public void setGongxu(int gongxu) {
		Gongxu = gongxu;
	}



	public int getSex() {
		return Sex;
	}



	public void setSex(int sex) {
		Sex = sex;
	}



	public int getAgeUnits() {
		// Clamps on read and writes the clamped value back, so -2 becomes 0 and 5 becomes 3 and
		// stays so in the field; values 0 to 3 pass through.
		if(AgeUnits<0){
			AgeUnits = 0;
		}
		if(AgeUnits>3){ 
			AgeUnits = 3;
		}
		return AgeUnits;
	}

	//年，月 周 天
	public void setAgeUnits(int ageUnits) {
		// Stores any int unchecked; the range is enforced only when the getter runs.
		AgeUnits = ageUnits;
	}



	public int getVaccines() {
		return Vaccines;
	}



	public void setVaccines(int vaccines) {
		Vaccines = vaccines;
	}



	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getAge() {
		return Age;
	}
	public void setAge(int age) {
		Age = age;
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
	public String getVocation() {
		return Vocation;
	}
	public void setVocation(String vocation) {
		Vocation = vocation;
	}
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		UpTime = upTime;
	}

	
}
