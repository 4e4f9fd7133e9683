/*
 * Holds one forum board or topic entry with text fields, two boolean flags and a List of nested
 * BbsInfo children, so entries can form a tree. The twelve-argument constructor fills only the
 * board-describing fields. AddTime, List, Num, TopicTitle and IsCoverBoard stay null, and Last and
 * Guan stay false, until their setters are called.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.List;

// Filled and read by ui/BbsFatieActivity.java, ui/BbsHuiyuanFragment.java, ui/BbsHuodongFregment.java ...
public class BbsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AddTime;
	private String BoardID;
	private String BoardName;
	private String Icon;
	/**
	 * Children are of this same class, so serializing one entry carries its whole subtree. The
	 * list is kept by reference, not copied.
	 */
	private List<BbsInfo> List;
	private String Num;
	private String TheType;
	private String Three;
	private String Title;
	private String TopicNum;
	private String TopicTitle;
	private String TotalNum;
	/**
	 * Last and Guan are plain flags that default to false. The constructor never sets them, so
	 * only the setters change them.
	 */
	private boolean Last;
	private boolean Guan;
	private String IsCoverBoard;
	private String Describe;
	private String ParentID;
	private String IsSpecial;
	private String IndexSort;

	public BbsInfo() {
	}
	/**
	 * Parameter order differs from field order: title comes first and three last. Match arguments
	 * by parameter name, for example new BbsInfo(title, icon, describe, boardID, parentID,
	 * boardName, topicNum, totalNum, isSpecial, theType, indexSort, three).
	 */
	public BbsInfo(String title, String icon, String describe, String boardID, String parentID, String boardName, String topicNum, String totalNum, String isSpecial, String theType, String indexSort, String three) {
		this.Title = title;
		this.Icon = icon;
		this.Describe = describe;
		this.BoardID = boardID;
		this.ParentID = parentID;
		this.BoardName = boardName;
		this.TopicNum = topicNum;
		this.TotalNum = totalNum;
		this.IsSpecial = isSpecial;
		this.TheType = theType;
		this.IndexSort = indexSort;
		this.Three = three;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getBoardID() {
		return BoardID;
	}
	public void setBoardID(String boardID) {
		this.BoardID = boardID;
	}
	public String getBoardName() {
		return BoardName;
	}
	public void setBoardName(String boardName) {
		this.BoardName = boardName;
	}
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		this.Icon = icon;
	}
	public List<BbsInfo> getList() {
		return List;
	}
	public void setList(List<BbsInfo> list) {
		this.List = list;
	}
	public String getNum() {
		return Num;
	}
	public void setNum(String num) {
		this.Num = num;
	}
	public String getTheType() {
		return TheType;
	}
	public void setTheType(String theType) {
		this.TheType = theType;
	}
	public String getThree() {
		return Three;
	}
	public void setThree(String three) {
		this.Three = three;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getTopicNum() {
		return TopicNum;
	}
	public void setTopicNum(String topicNum) {
		this.TopicNum = topicNum;
	}
	public String getTopicTitle() {
		return TopicTitle;
	}
	public void setTopicTitle(String topicTitle) {
		this.TopicTitle = topicTitle;
	}
	public String getTotalNum() {
		return TotalNum;
	}
	public void setTotalNum(String totalNum) {
		this.TotalNum = totalNum;
	}
	public boolean isLast() {
		return Last;
	}
	public void setLast(boolean last) {
		this.Last = last;
	}
	public boolean getGuan() {
		return Guan;
	}
	public void setGuan(boolean guan) {
		this.Guan = guan;
	}
	public String getIsCoverBoard() {
		return IsCoverBoard;
	}
	public void setIsCoverBoard(String isCoverBoard) {
		this.IsCoverBoard = isCoverBoard;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		this.Describe = describe;
	}
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		this.ParentID = parentID;
	}
	public String getIsSpecial() {
		return IsSpecial;
	}
	public void setIsSpecial(String isSpecial) {
		this.IsSpecial = isSpecial;
	}
	public String getIndexSort() {
		return IndexSort;
	}
	public void setIndexSort(String indexSort) {
		this.IndexSort = indexSort;
	}
}
