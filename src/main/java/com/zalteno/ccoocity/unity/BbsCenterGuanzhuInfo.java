/*
 * Holds one forum board entry with every field, including IDs and counts, kept as text. Instances
 * are built either empty and filled by setters, or all at once through the eight-argument
 * constructor.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

//论坛首页入口信息
public class BbsCenterGuanzhuInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String BoardID;
	private String Icon;
	private String Describe;
	private String ParentID;
	private String BoardName;
	/**
	 * TopicNum and TotalNum are Strings, so summing or sorting them means parsing first; an unset
	 * value is null.
	 */
	private String TopicNum;
	private String TotalNum;
	private String TheType;

	/**
	 * Every field stays null until its setter runs.
	 */
	public BbsCenterGuanzhuInfo() {
		
	}
	
	
	/**
	 * Arguments are taken in field-declaration order, from boardID through theType.
	 */
	public BbsCenterGuanzhuInfo(String boardID, String icon, String describe,
			String parentID, String boardName, String topicNum,
			String totalNum, String theType) {
		super();
		BoardID = boardID;
		Icon = icon;
		Describe = describe;
		ParentID = parentID;
		BoardName = boardName;
		TopicNum = topicNum;
		TotalNum = totalNum;
		TheType = theType;
	}


	public String getBoardID() {
		return BoardID;
	}

	public void setBoardID(String boardID) {
		BoardID = boardID;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public String getBoardName() {
		return BoardName;
	}

	public void setBoardName(String boardName) {
		BoardName = boardName;
	}

	public String getTopicNum() {
		return TopicNum;
	}

	public void setTopicNum(String topicNum) {
		TopicNum = topicNum;
	}

	public String getTotalNum() {
		return TotalNum;
	}

	public void setTotalNum(String totalNum) {
		TotalNum = totalNum;
	}

	public String getTheType() {
		return TheType;
	}

	public void setTheType(String theType) {
		TheType = theType;
	}

}
