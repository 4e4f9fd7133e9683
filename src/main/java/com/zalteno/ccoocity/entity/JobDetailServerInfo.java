/*
 * Holds the details of one job posting as a plain serializable record. It covers the posting text
 * and times, salary terms, requirements, contact data, the company profile and two nested lists of
 * further postings. Every field is private and is reached only through a getter and setter pair
 * that stores or returns the value as is, with no checks, conversion or copying. Unset String and
 * List fields read as null and unset int fields read as 0, so a caller cannot tell a stored 0
 * count or flag from one that was never set.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 说明: 职位详情实体
 */
public class JobDetailServerInfo implements Serializable {

	/**
	 * Fixed at 1 so the serialized form keeps the same identifier as fields are added. Changing a
	 * field's type still stops copies written before the change from being read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This count is kept as a String, unlike the int counters Hit, CountJl and ReplySum, so
	 * callers must parse it before doing any arithmetic or comparison.
	 */
	private String ASVIEW;//查看人数

	private String AddTime;//发布时间
	private String Age;//年龄
	private String CompInfo;//公司介绍
	private String CompKind;//主营业务
	private String CompName;//公司名称
	private String CompSize;//公司规模
	private String CompTrade;//公司行业


	/**
	 * The accessors getCmopID and setCmopID read and write this exact spelling, so renaming the
	 * field means updating both of them as well.
	 */
	private int CmopID;
	private String Compaddr;
	private String Compculture;


	private int CountJl;//简历数
	private String Education;//最低学历
	private String EndTime;//截止时间
	private int Hit;//点击量
	private String Images;//图片地址
	/**
	 * Stays 0 until setIsExit is called, and the setter accepts any int. Only the value 1 has a
	 * stated meaning.
	 */
	private int IsExit;//1代表已收藏
	private int IsMQ;
	private String LinkMan;//联系人
	private int JLID;//简历ID
	private int JobID;//职位ID
	private String Memo;//备注、职位详情
	/**
	 * The headcount is a String, so it may hold text that is not a number, and it must be parsed
	 * before any numeric use.
	 */
	private String Number;//招聘人数
	private String Email;  //电子邮箱

	private int IsPast;
	private String Osiglogo;
	private String PayType;//付费方式
	private String PartTime;//招聘时间
	private String Qq;
	/**
	 * Stored separately from Education. Neither setter copies into the other, so each getter
	 * returns only what was set on its own field.
	 */
	private String Record;//最低学历！！！！

	/**
	 * Set on its own and not derived from any list in this object, so it need not match a count of
	 * loaded replies.
	 */
	private int ReplySum;//回复数量
	private String Salary;//月薪
	private String SalaryType;//工资单位！！！！
	private String Sex;//招聘性别

	private String StartTime;//发布时间，求职有

	private String SysTime;
	private String Tel;
	private String Title;//职位标题
	/**
	 * LinkMan and TrueName are independent fields with independent setters, and nothing copies one
	 * into the other, so code showing a contact may need to check both.
	 */
	private String TrueName;//联系人
	private String Welfare;//福利待遇
	private String ZomeName;//区域名字


	/**
	 * Both lists are held by reference. The getter returns the same list the setter received, so
	 * changes made through either reference show up here, and each list is null until its setter
	 * runs.
	 */
	private List<CompJobList> CompJobList;//更多职位
	private List<JobPostionRelateList> RelatedList;//相关职位

	public int getIsPast() {
		return IsPast;
	}

	public void setIsPast(int isPast) {
		IsPast = isPast;
	}

	public String getOsiglogo() {
		return Osiglogo;
	}

	public void setOsiglogo(String osiglogo) {
		Osiglogo = osiglogo;
	}

	public String getCompculture() {
		return Compculture;
	}

	public void setCompculture(String compculture) {
		Compculture = compculture;
	}

	/**
	 * Static accessor that returns the serialVersionUID constant, 1, without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getQq() {
		return Qq;
	}

	public void setQq(String qq) {
		Qq = qq;
	}

	public int getIsExit() {
		return IsExit;
	}

	public void setIsExit(int isExit) {
		IsExit = isExit;
	}

	public int getCountJl() {
		return CountJl;
	}

	public void setCountJl(int countJl) {
		CountJl = countJl;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getPartTime() {
		return PartTime;
	}

	public void setPartTime(String partTime) {
		PartTime = partTime;
	}

	public int getJLID() {
		return JLID;
	}

	public void setJLID(int jLID) {
		JLID = jLID;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getSalaryType() {
		return SalaryType;
	}

	public void setSalaryType(String salaryType) {
		SalaryType = salaryType;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getASVIEW() {
		return ASVIEW;
	}

	public void setASVIEW(String aSVIEW) {
		ASVIEW = aSVIEW;
	}

	public String getCompaddr() {
		return Compaddr;
	}

	public int getCmopID() {
		return CmopID;
	}

	public void setCmopID(int cmopID) {
		CmopID = cmopID;
	}

	public void setCompaddr(String compaddr) {
		Compaddr = compaddr;
	}

	public String getCompTrade() {
		return CompTrade;
	}

	public void setCompTrade(String compTrade) {
		CompTrade = compTrade;
	}

	public String getCompKind() {
		return CompKind;
	}

	public void setCompKind(String compKind) {
		CompKind = compKind;
	}

	public String getCompSize() {
		return CompSize;
	}

	public void setCompSize(String compSize) {
		CompSize = compSize;
	}

	public String getCompInfo() {
		return CompInfo;
	}

	public void setCompInfo(String compInfo) {
		CompInfo = compInfo;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
	}

	public List<CompJobList> getCompJobList() {
		return CompJobList;
	}

	public void setCompJobList(List<CompJobList> compJobList) {
		CompJobList = compJobList;
	}

	public List<JobPostionRelateList> getRelatedList() {
		return RelatedList;
	}

	public void setRelatedList(List<JobPostionRelateList> relatedList) {
		RelatedList = relatedList;
	}

	public String getLinkMan() {
		return LinkMan;
	}

	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}

	public int getJobID() {
		return JobID;
	}

	public void setJobID(int jobID) {
		JobID = jobID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSysTime() {
		return SysTime;
	}

	public void setSysTime(String sysTime) {
		SysTime = sysTime;
	}

	public int getHit() {
		return Hit;
	}

	public void setHit(int hit) {
		Hit = hit;
	}

	public int getReplySum() {
		return ReplySum;
	}

	public void setReplySum(int replySum) {
		ReplySum = replySum;
	}

	public int getIsMQ() {
		return IsMQ;
	}

	public void setIsMQ(int isMQ) {
		IsMQ = isMQ;
	}

	public String getCompName() {
		return CompName;
	}

	public void setCompName(String compName) {
		CompName = compName;
	}

	public String getZomeName() {
		return ZomeName;
	}

	public void setZomeName(String zomeName) {
		ZomeName = zomeName;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		Salary = salary;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getRecord() {
		return Record;
	}

	public void setRecord(String record) {
		Record = record;
	}

	public String getWelfare() {
		return Welfare;
	}

	public void setWelfare(String welfare) {
		Welfare = welfare;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}
}
