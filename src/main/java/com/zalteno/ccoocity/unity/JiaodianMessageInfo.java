/*
 * Holds eight String values in a Serializable bean, filled either through setters or all at once
 * by the eight-argument constructor.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/CateInformationActivity.java
public class JiaodianMessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AddTime;
	/**
	 * HotNum is a String, so a count is stored and returned as text and any arithmetic needs
	 * parsing by the caller.
	 */
	private String HotNum;
	private String Memo;
	private String Source;
	private String Title;
	private String NewsID;
	private String ShareUrl;
	private String ShareImg;

	public JiaodianMessageInfo() {
	}
	/**
	 * Parameters run newsID, title, memo, source, hotNum, shareUrl, shareImg, addTime, not the
	 * field declaration order. All eight are Strings, so a misplaced argument compiles and lands
	 * in the wrong field.
	 */
	public JiaodianMessageInfo(String newsID, String title, String memo, String source, String hotNum, String shareUrl, String shareImg, String addTime) {
		this.NewsID = newsID;
		this.Title = title;
		this.Memo = memo;
		this.Source = source;
		this.HotNum = hotNum;
		this.ShareUrl = shareUrl;
		this.ShareImg = shareImg;
		this.AddTime = addTime;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getHotNum() {
		return HotNum;
	}
	public void setHotNum(String hotNum) {
		this.HotNum = hotNum;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		this.Memo = memo;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		this.Source = source;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getNewsID() {
		return NewsID;
	}
	public void setNewsID(String newsID) {
		this.NewsID = newsID;
	}
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.ShareUrl = shareUrl;
	}
	public String getShareImg() {
		return ShareImg;
	}
	public void setShareImg(String shareImg) {
		this.ShareImg = shareImg;
	}
}
