/*
 * Stores one category entry with an int ID, an int ParentID, a name and a Second list of
 * JobPositionSecondList entries. Each field has a plain getter and setter.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 说明: 行业职位分类实体
 */
public class JobPostionEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ID;
	private int ParentID;
	private String PositionName;
	private List<JobPositionSecondList> Second;

	public JobPostionEntity() {
		super();
	}

	

	/**
	 * Sets only the three scalar fields. Second stays null until setSecond is called, so readers
	 * of getSecond must handle null.
	 */
	public JobPostionEntity(int iD, int parentID, String positionName) {
		super();
		ID = iD;
		ParentID = parentID;
		PositionName = positionName;
	}



	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public String getPositionName() {
		return PositionName;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}



	public List<JobPositionSecondList> getSecond() {
		return Second;
	}



	public void setSecond(List<JobPositionSecondList> second) {
		Second = second;
	}





}
