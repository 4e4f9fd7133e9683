/*
 * Holds the detail data for one job posting as a plain serializable bean: posting fields such as
 * title, salary, contact and times, a résumé block (name, sex, age), company profile fields, and
 * two nested lists of other postings. Every field is private, with a getter and setter that store
 * and return the value as given, with no validation, copying or conversion. Until a setter runs,
 * String and List fields are null and int fields are 0, so any reader has to handle those
 * defaults.
 */
package com.zalteno.ccoocity.ui.job;

import com.zalteno.ccoocity.entity.JobPostionRelateList;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks the whole object graph, so an instance only serializes if both lists
 * are serializable List implementations and their CompJobList and JobPostionRelateList elements
 * are serializable too; otherwise writing it throws NotSerializableException.
 */
public class JobDetailServerInfo implements Serializable{

	/**
	 * Fixed at 1 so the stream version stays the same when fields are added or removed; changing
	 * it makes instances written under the old value fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private  int JobID;
	private  String Title;
	private  String SysTime;
	private  int Hit;
	private  int ReplySum;
	private  int IsMQ;
	private  String CompName;
	private  String ZomeName;
	private  String Salary;
	private  String Number;
	private  String Education;
	private  String Record;
	private  String Welfare;
	private  String Tel;
	private  String Memo;
	private String LinkMan ;
	private String EndTime ;
	private String PartTime ;
	private int    JLID;
	private String PayType ;
	private String SalaryType;
	private String StartTime;
	//===================简历信息
	private String TrueName ;
	private String Sex ;
	private String Age ;
	/**
	 * Null until setCompJobList is called; the getter returns this same list object, so a caller
	 * that adds to or clears it changes the bean's contents as well.
	 */
	private List<CompJobList> CompJobList;//最新招聘岗位列表
	private String ASVIEW;
	private String AddTime ;
	private String Compaddr ;
	private String CompTrade;
	private String CompKind;
	private String CompSize;
	private String CompInfo;
	private String Images;
	/**
	 * The accessors keep this exact spelling, getCmopID and setCmopID, so renaming the field alone
	 * does not change the public methods callers use.
	 */
	private int CmopID;
	private int IsExit;
	private int CountJl;
	private String Qq;
	private String Email;
	private String Compculture;//企业文化介绍
	private String HonorPic;
	private String HonorPicTitle;
	private String UpPictitle;
	
	public String getUpPictitle() {
		return UpPictitle;
	}

	public void setUpPictitle(String upPictitle) {
		UpPictitle = upPictitle;
	}

	public String getHonorPic() {
		return HonorPic;
	}

	public void setHonorPic(String honorPic) {
		HonorPic = honorPic;
	}

	public String getHonorPicTitle() {
		return HonorPicTitle;
	}

	public void setHonorPicTitle(String honorPicTitle) {
		HonorPicTitle = honorPicTitle;
	}

	public String getCompculture() {
		return Compculture;
	}

	public void setCompculture(String compculture) {
		Compculture = compculture;
	}



	/**
	 * Declared below the other fields but handled the same way: null until setRelatedList runs,
	 * and shared by reference with whoever set or read it.
	 */
	private List<JobPostionRelateList> RelatedList;//相关职位
	

	/**
	 * Static, so it reads no instance state; it always returns the serialization constant 1.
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

	
	/**
	 * Kept as an int rather than a boolean, so any value, not only 0 or 1, is stored and returned
	 * unchanged; the meaning of each value is left to callers.
	 */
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

	/**
	 * Also a plain int flag with no range check; a value such as 2 or -1 passes through the setter
	 * untouched.
	 */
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

	/**
	 * Salary, like Number, is a String, so nothing here parses or checks it as a number; callers
	 * that do arithmetic must convert it and cope with null or non-numeric text.
	 */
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
