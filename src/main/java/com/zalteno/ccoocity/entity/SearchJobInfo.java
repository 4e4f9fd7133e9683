/*
 * Holds the criteria for one job search as a serializable bean. Each criterion is kept as an int
 * id, and the area, degree, exp and salary ids each have a text field beside them. Each id and its
 * text are set independently, so the two can disagree. Values come from the twelve-argument
 * constructor and can then be changed through the setters, with no validation or defaults added
 * here.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class SearchJobInfo implements Serializable {
	/**
	 * 搜索条件实体类
	 */
	private static final long serialVersionUID = 1L;

	// 城市id
	private int cityID;
//	大类条件，1表示搜索招聘（包含普通招聘、校园招聘信息）；2表示搜索新职位；0表示搜索全部（除三级列表搜索接口外，其余搜索条件都是搜索招聘信息）
	private int kid;
//	二级列表接口id，冲二级列表接口获取
	private int cid;
//  所在地、区域id，从所在地、区域列表接口获取。默认为0，全市
	private int areaID;
	
	private String areaText;
	//职位，可输入也可只选中
	private String positionText;
	//学历id，从学历列表接口获取。默认为0，不限
	private int degreeID;
//	学历名称
	private String degreeText;
//	工作经验id，从工作经验列表接口获取。默认为0，不限
	private int expID;
	
	private String expText;
//	期望薪资id，从薪资要求接口列表获取。默认为0，不限
	private int salaryID;
	
	private String salaryText;
	
	
	
	
	
	/**
	 * Accessors are plain field reads and writes, and no setter depends on another field, so they
	 * can be called in any order.
	 */
	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public String getAreaText() {
		return areaText;
	}

	public void setAreaText(String areaText) {
		this.areaText = areaText;
	}

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public int getKid() {
		return kid;
	}

	public void setKid(int kid) {
		this.kid = kid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	


	public String getPositionText() {
		return positionText;
	}

	public void setPositionText(String positionText) {
		this.positionText = positionText;
	}

	public int getDegreeID() {
		return degreeID;
	}

	public void setDegreeID(int degreeID) {
		this.degreeID = degreeID;
	}

	public String getDegreeText() {
		return degreeText;
	}

	public void setDegreeText(String degreeText) {
		this.degreeText = degreeText;
	}

	public int getExpID() {
		return expID;
	}

	public void setExpID(int expID) {
		this.expID = expID;
	}

	public String getExpText() {
		return expText;
	}

	public void setExpText(String expText) {
		this.expText = expText;
	}

	public int getSalaryID() {
		return salaryID;
	}

	public void setSalaryID(int salaryID) {
		this.salaryID = salaryID;
	}

	public String getSalaryText() {
		return salaryText;
	}

	public void setSalaryText(String salaryText) {
		this.salaryText = salaryText;
	}

	/**
	 * Parameter order differs from field order because areaID and areaText come last, after
	 * salaryText. For example, new SearchJobInfo(city, kid, cid, pos, 0, deg, 0, exp, 0, sal, 5,
	 * area) puts 5 into areaID. There is no no-argument constructor, so every instance needs all
	 * twelve values at creation.
	 */
	public SearchJobInfo(int cityID, int kid, int cid, String positionText,
			int degreeID, String degreeText, int expID, String expText,
			int salaryID, String salaryText, int areaID, String areaText) {
		super();
		this.cityID = cityID;
		this.kid = kid;
		this.cid = cid;
		this.positionText = positionText;
		this.degreeID = degreeID;
		this.degreeText = degreeText;
		this.expID = expID;
		this.expText = expText;
		this.salaryID = salaryID;
		this.salaryText = salaryText;
		this.areaID = areaID;
		this.areaText = areaText;
	}


	

	
	
}
