/*
 * Holds a resume with numeric codes: IDs, state, sex, education levels, expected salary and birth
 * year are ints, while names, contact data, history text and images are Strings. In
 * JobResumeDetailEntity, Sex, Record, Education and ExpectSalary are Strings instead, so their
 * values must be converted when moving data between the two classes. Each accessor stores or
 * returns its value unchanged.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

/**
 * 简历实体类
 */
public class ResumeInfo implements Serializable{
	
	/**
	 * Fixed at 1 so the serialized identifier stays stable as fields change. Changing a field's
	 * type still breaks reading older copies.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * RID, KID and CID are plain ints that read 0 until set, and no setter checks the range.
	 */
	private int 	RID;// RID（int）——简历ID，
	private int 	KID;// KID（int）——行业ID，
	private int CID;// CID（int）——区域ID，
	/**
	 * Only the values 1 to 3 are described, but setState accepts any int. An unset State reads 0,
	 * which matches none of the described values.
	 */
	private int State;// 状态（1公共，2求职者私密，3企业私密），
	/**
	 * An unset Sex reads 0, which is neither of the two described values. The setter accepts any
	 * int.
	 */
	private int Sex;// 性别（1男，2女），
	private int Record;// 最低学历，
	
	private int Education;// 最低学历，
	private int ExpectSalary;// 期望工资，ID用于参数，
	private int BornYear;// 出生年份，
	private String ExpectDuty;// 职位名称，
	private String NativePlace;// 户籍，
	private String WorkRecord;// 工作经历，
	
	private String EduKind;// 学历类型：如大专，
	private String School;// 毕业院校，
	private String TrueName;// 姓名，
	/**
	 * Tel, Email and QQ are free Strings. Their setters do no format check and accept null.
	 */
	private String Tel;// 联系电话，
	private String Email;// 邮件，
	private String QQ;
	private String MyselfInfo;// 自我描述，
	private String LiangDian;// 简历亮点，
	private String Images;
	private String KindName;
	private String Address;
	private Object[] WorkRecordList;//工作经历列表，
	private Object[] EdurecordList;//教育经历列表列表，
	private String Edurecord;// 经历，
	public String getLiangDian() {
		return LiangDian;
	}
	public void setLiangDian(String liangDian) {
		LiangDian = liangDian;
	}
	public int getRID() {
		return RID;
	}
	public void setRID(int rID) {
		RID = rID;
	}
	public int getKID() {
		return KID;
	}
	public void setKID(int kID) {
		KID = kID;
	}
	public int getCID() {
		return CID;
	}
	public void setCID(int cID) {
		CID = cID;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public int getRecord() {
		return Record;
	}
	public void setRecord(int record) {
		Record = record;
	}
	public int getEducation() {
		return Education;
	}
	public void setEducation(int education) {
		Education = education;
	}
	public int getExpectSalary() {
		return ExpectSalary;
	}
	public void setExpectSalary(int expectSalary) {
		ExpectSalary = expectSalary;
	}
	public int getBornYear() {
		return BornYear;
	}
	public void setBornYear(int bornYear) {
		BornYear = bornYear;
	}
	public String getExpectDuty() {
		return ExpectDuty;
	}
	public void setExpectDuty(String expectDuty) {
		ExpectDuty = expectDuty;
	}
	public String getNativePlace() {
		return NativePlace;
	}
	public void setNativePlace(String nativePlace) {
		NativePlace = nativePlace;
	}
	public String getEduKind() {
		return EduKind;
	}
	public void setEduKind(String eduKind) {
		EduKind = eduKind;
	}
	public String getSchool() {
		return School;
	}
	public void setSchool(String school) {
		School = school;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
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
	public String getMyselfInfo() {
		return MyselfInfo;
	}
	public void setMyselfInfo(String myselfInfo) {
		MyselfInfo = myselfInfo;
	}
	public String getImages() {
		return Images;
	}
	public void setImages(String images) {
		Images = images;
	}
	public String getWorkRecord() {
		return WorkRecord;
	}
	public void setWorkRecord(String workRecord) {
		WorkRecord = workRecord;
	}
	public String getEdurecord() {
		return Edurecord;
	}
	public void setEdurecord(String edurecord) {
		Edurecord = edurecord;
	}
	public String getKindName() {
		return KindName;
	}
	public void setKindName(String kindName) {
		KindName = kindName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}

}
