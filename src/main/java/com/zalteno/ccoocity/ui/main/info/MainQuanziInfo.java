/*
 * Holds seven string fields: boardid, Bname, icon, topicnum, boardmaster, CircleTag and MNumber.
 * The constructor sets all of them, and each has a getter and a setter.
 */
package com.zalteno.ccoocity.ui.main.info;

/**
 * 圈子
 */
public class MainQuanziInfo {

	private String boardid;
	private String Bname;
	private String icon;
	/**
	 * topicnum is text, so a caller must parse it before using it as a number.
	 */
	private String topicnum;
	private String boardmaster;
	private String CircleTag; // 1=类别圈子 2=品牌圈子 3=地区圈子 4＝普通圈子 5＝高校，不显示 6＝物业
								// 7⊙红桃，推荐显示在下方 8=未认证空间 9=事件
	private String MNumber;

	/**
	 * Arguments follow field order. Every one is a String, so CircleTag keeps codes like "4" as
	 * text and a swapped argument still compiles.
	 */
	public MainQuanziInfo(String boardid, String bname, String icon,
			String topicnum, String boardmaster, String circleTag,
			String mNumber) {

		this.boardid = boardid;
		Bname = bname;
		this.icon = icon;
		this.topicnum = topicnum;
		this.boardmaster = boardmaster;
		CircleTag = circleTag;
		MNumber = mNumber;
	}

	public String getBoardid() {
		return boardid;
	}

	public void setBoardid(String boardid) {
		this.boardid = boardid;
	}

	public String getBname() {
		return Bname;
	}

	public void setBname(String bname) {
		Bname = bname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTopicnum() {
		return topicnum;
	}

	public void setTopicnum(String topicnum) {
		this.topicnum = topicnum;
	}

	public String getBoardmaster() {
		return boardmaster;
	}

	public void setBoardmaster(String boardmaster) {
		this.boardmaster = boardmaster;
	}

	public String getCircleTag() {
		return CircleTag;
	}

	public void setCircleTag(String circleTag) {
		CircleTag = circleTag;
	}

	public String getMNumber() {
		return MNumber;
	}

	public void setMNumber(String mNumber) {
		MNumber = mNumber;
	}

}
