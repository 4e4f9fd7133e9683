/*
 * Serializable bean for one listing entry, filled by Gson from the objects in the Info array that
 * mServerInfo1 holds. Gson binds each JSON key to the field of the same name, not to the
 * accessors, so renaming a field changes the key it reads while renaming a getter changes nothing.
 * Keys absent from the JSON leave ints at 0, ID at 0L and Strings at null, and no accessor
 * substitutes defaults or checks values.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;

public class mInfo implements Serializable{
	/**
	 * Fixed at 1L, so Java serialization still reads stored instances after fields are added or
	 * removed: new fields get defaults and unknown ones are ignored.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The only long field; an ID beyond the int range still fits here, unlike the int ID in
	 * classify_liebiao.
	 */
	private long ID;
	/**
	 * Gson accepts a JSON number or a numeric string such as "7" for an int field; other text
	 * makes fromJson throw, and the whole parse fails.
	 */
	private int KID;
	private int Hit;
	private String KName;
	private String Title;
	private String Info;
	private String Image;
	private String CompName;
	private String LinkMan;
	private String LinkTel;
	private String Email;
	private String QQ;
	/**
	 * UpTime and DsDate are Strings, so they keep the text sent; the Date serializer in the JSON
	 * helpers only affects java.util.Date fields, and this class has none.
	 */
	private String UpTime;
	private int ClassID;
	private int Sex;
	private int Age;
	private int Height;
	private int Weight;
	private int Education;
	private int Salary;
	private int House;
	/**
	 * Age1, Height1, Education1, House1 and Salary1 are separate ints from their unsuffixed
	 * namesakes, each bound to its own JSON key.
	 */
	private int Age1;
	private int Height1;
	private int Education1;
	private int House1;
	private int Salary1;
	private String Nativeplace;
	private String Star;
	private String Tel;
	private String DsDiDian;
	/**
	 * Despite the Is prefix this is an int, so a JSON boolean under this key would make the parse
	 * throw.
	 */
	private int IsZhaoLing;
	private int CID;
	private int Source;
	private String Vocation;
	
	private int Gongxu;
	private int Price;
	/**
	 * Unlike in classify_liebiao and mPetInfoList, the AgeUnits getter here applies no clamping,
	 * so out-of-range values reach callers as sent.
	 */
	private int AgeUnits;
	private int Vaccines;
	private String CName;
	private String Color;
	private String DsDate;
	private String Chouxie;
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
	public int getHit() {
		return Hit;
	}
	public void setHit(int hit) {
		Hit = hit;
	}
	public String getKName() {
		return KName;
	}
	public void setKName(String kName) {
		KName = kName;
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
	public String getCompName() {
		return CompName;
	}
	public void setCompName(String compName) {
		CompName = compName;
	}
	public String getLinkMan() {
		return LinkMan;
	}
	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}
	public String getLinkTel() {
		return LinkTel;
	}
	public void setLinkTel(String linkTel) {
		LinkTel = linkTel;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		UpTime = upTime;
	}
	public int getClassID() {
		return ClassID;
	}
	public void setClassID(int classID) {
		ClassID = classID;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public int getAge() {
		return Age;
	}
	public void setAge(int age) {
		Age = age;
	}
	public int getHeight() {
		return Height;
	}
	public void setHeight(int height) {
		Height = height;
	}
	public int getWeight() {
		return Weight;
	}
	public void setWeight(int weight) {
		Weight = weight;
	}
	public int getEducation() {
		return Education;
	}
	public void setEducation(int education) {
		Education = education;
	}
	public int getSalary() {
		return Salary;
	}
	public void setSalary(int salary) {
		Salary = salary;
	}
	public int getHouse() {
		return House;
	}
	public void setHouse(int house) {
		House = house;
	}
	public int getAge1() {
		return Age1;
	}
	public void setAge1(int age1) {
		Age1 = age1;
	}
	public int getHeight1() {
		return Height1;
	}
	public void setHeight1(int height1) {
		Height1 = height1;
	}
	public int getEducation1() {
		return Education1;
	}
	public void setEducation1(int education1) {
		Education1 = education1;
	}
	public int getHouse1() {
		return House1;
	}
	public void setHouse1(int house1) {
		House1 = house1;
	}
	public int getSalary1() {
		return Salary1;
	}
	public void setSalary1(int salary1) {
		Salary1 = salary1;
	}
	public String getVocation() {
		return Vocation;
	}
	public void setVocation(String vocation) {
		Vocation = vocation;
	}
	public String getNativeplace() {
		return Nativeplace;
	}
	public void setNativeplace(String nativeplace) {
		Nativeplace = nativeplace;
	}
	public String getStar() {
		return Star;
	}
	public void setStar(String star) {
		Star = star;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getDsDiDian() {
		return DsDiDian;
	}
	public void setDsDiDian(String dsDiDian) {
		DsDiDian = dsDiDian;
	}
	public int getIsZhaoLing() {
		return IsZhaoLing;
	}
	public void setIsZhaoLing(int isZhaoLing) {
		IsZhaoLing = isZhaoLing;
	}
	public int getCID() {
		return CID;
	}
	public void setCID(int cID) {
		CID = cID;
	}
	public int getSource() {
		return Source;
	}
	public void setSource(int source) {
		Source = source;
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
	public int getAgeUnits() {
		return AgeUnits;
	}
	public void setAgeUnits(int ageUnits) {
		AgeUnits = ageUnits;
	}
	public int getVaccines() {
		return Vaccines;
	}
	public void setVaccines(int vaccines) {
		Vaccines = vaccines;
	}
	public String getCName() {
		return CName;
	}
	public void setCName(String cName) {
		CName = cName;
	}
	public String getColor() {
		return Color;
	}
	public void setColor(String color) {
		Color = color;
	}
	public String getDsDate() {
		return DsDate;
	}
	public void setDsDate(String dsDate) {
		DsDate = dsDate;
	}
	public String getChouxie() {
		return Chouxie;
	}
	public void setChouxie(String chouxie) {
		Chouxie = chouxie;
	}
	
}
