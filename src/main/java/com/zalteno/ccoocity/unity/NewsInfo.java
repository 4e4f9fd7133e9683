/*
 * Holds one news list row as a serializable bean: id, text, image and link strings, a head flag
 * and two counts. Three constructors cover an empty row, a full row and a short row with only id,
 * title and image.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/NewsListFragment.java
public class NewsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AddTime;
	private int HitNum;
	private String Image;
	private int IsHead;
	/**
	 * NewsID is a long, so ids above Integer.MAX_VALUE (2147483647) fit. NewsInfoCon and
	 * RelateNewsInfoCon also use long, so the same id passes between them without narrowing.
	 */
	private long NewsID;
	private String Title;
	private String Memo;
	private String FlvURL;
	private int ReplyNum;
	private String Source;

	public NewsInfo() {
	}
	public NewsInfo(long newsID, String title, String memo, String image, String flvURL, int isHead, int hitNum, int replyNum, String source, String addTime) {
		this.NewsID = newsID;
		this.Title = title;
		this.Memo = memo;
		this.Image = image;
		this.FlvURL = flvURL;
		this.IsHead = isHead;
		this.HitNum = hitNum;
		this.ReplyNum = replyNum;
		this.Source = source;
		this.AddTime = addTime;
	}
	/**
	 * Short form for rows that have only an id, title and image. Every other string stays null and
	 * IsHead, HitNum and ReplyNum stay 0, so readers of those fields must expect null.
	 */
	public NewsInfo(long newsID, String title, String image) {
		this.NewsID = newsID;
		this.Title = title;
		this.Image = image;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public int getHitNum() {
		return HitNum;
	}
	public void setHitNum(int hitNum) {
		this.HitNum = hitNum;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public int getIsHead() {
		return IsHead;
	}
	public void setIsHead(int isHead) {
		this.IsHead = isHead;
	}
	public long getNewsID() {
		return NewsID;
	}
	public void setNewsID(long newsID) {
		this.NewsID = newsID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		this.Memo = memo;
	}
	public String getFlvURL() {
		return FlvURL;
	}
	public void setFlvURL(String flvURL) {
		this.FlvURL = flvURL;
	}
	public int getReplyNum() {
		return ReplyNum;
	}
	public void setReplyNum(int replyNum) {
		this.ReplyNum = replyNum;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		this.Source = source;
	}
}
