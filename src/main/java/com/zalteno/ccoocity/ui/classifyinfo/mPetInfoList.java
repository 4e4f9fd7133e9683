/*
 * Serializable bean for one pet listing that Gson fills from the PetInfoList array of
 * mServerInfo1, binding each JSON key to the same-named field. Absent keys leave numbers at 0 and
 * Strings at null.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;

public class mPetInfoList implements Serializable{
	private static final long serialVersionUID = 1L;
	private long ID;
	private int KID;
	private int Gongxu;
	private int Price;
	private int Sex;
	private int AgeUnits;
	private int Age;
	private int Vaccines;
	private String Title;
	private String Info;
	private String Image;
	private String UpTime;
	public long getID() {
		return ID;
	}
	public void setID(long iD) {
		ID = iD;
	}
	public int getKID() {
		return KID;
	}
	public void setKID(int kID) {
		KID = kID;
	}
	public int getGongxu() {
		return Gongxu;
	}
	public void setGongxu(int gongxu) {
		Gongxu = gongxu;
	}
	public int getPrice() {
		return Price;
	}
	public void setPrice(int price) {
		Price = price;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public int getAgeUnits() {
		// Clamps into 1..4 and writes the result back: a missing key's 0 reads as 1 and 7 reads as
		// 4. classify_liebiao clamps to 0..3 instead, so the same stored 0 reads differently in
		// the two classes.
		if(AgeUnits<1){
			AgeUnits = 1;
		}
		if(AgeUnits>4){
			AgeUnits = 4;
		}
		return AgeUnits;
	}
	public void setAgeUnits(int ageUnits) {
		AgeUnits = ageUnits;
	}
	public int getAge() {
		return Age;
	}
	public void setAge(int age) {
		Age = age;
	}
	public int getVaccines() {
		return Vaccines;
	}
	public void setVaccines(int vaccines) {
		Vaccines = vaccines;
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
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		UpTime = upTime;
	}
	
	
}
