/*
 * Holds one forum board's data as strings passed in through the constructor, plus a local
 * selection flag; every other field is read and replaced through plain getters and setters, with
 * no checks or conversion.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

public class BbsBanInformationInfo {
	private String  BoardID;
	private String  Icon;
	private String  Describe;
	private String  ParentID;
	private String  BoardName;
	private String  TopicNum;
	private String  TotalNum;
	private String  TheType;
	private String  IsCoverBoard;
	private String  MemberNum;//加入的人数
	private String IsFollow;//是否加入
	/**
	 * isSelect is not a constructor argument, so each new instance starts unselected. It is kept
	 * apart from IsFollow, which carries the join state as a string.
	 */
	private boolean isSelect = false;
	/**
	 * Arguments are assigned in order to the fields of matching name. Counts such as TopicNum,
	 * TotalNum and MemberNum stay strings, so callers must parse them themselves, and a null
	 * argument is stored as null.
	 */
	public BbsBanInformationInfo(String boardID, String icon, String describe,
			String parentID, String boardName, String topicNum,
			String totalNum, String theType, String isCoverBoard,
			String memberNum, String isFollow) {
		super();
		BoardID = boardID;
		Icon = icon;
		Describe = describe;
		ParentID = parentID;
		BoardName = boardName;
		TopicNum = topicNum;
		TotalNum = totalNum;
		TheType = theType;
		IsCoverBoard = isCoverBoard;
		MemberNum = memberNum;
		IsFollow = isFollow;
	}
	
	
	public boolean isSelect() {
		return isSelect;
	}


	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}


	public String getIsFollow() {
		return IsFollow;
	}

	public void setIsFollow(String isFollow) {
		IsFollow = isFollow;
	}

	public String getMemberNum() {
		return MemberNum;
	}

	public void setMemberNum(String memberNum) {
		MemberNum = memberNum;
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
	public String getIsCoverBoard() {
		return IsCoverBoard;
	}
	public void setIsCoverBoard(String isCoverBoard) {
		IsCoverBoard = isCoverBoard;
	}
	
	
}
