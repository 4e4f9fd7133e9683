/*
 * Holds one forum list item as nine strings, all set by the constructor and readable or
 * replaceable through getters and setters. Because even counts and IDs are strings, any arithmetic
 * or comparison needs parsing by the reader.
 */
package com.zalteno.ccoocity.entity;

public class BbsBarBottomInfo {
	private String Title;
	private String Memo;
	/**
	 * Kept as a String, so sorting by hit count as text would order "10" before "9".
	 */
	private String Hits;
	private String Pic;
	private String Bname;
	private String BoardId;
	private String TopicId;
	private String AddTime;
	private String IsBlog;//是否是手机上传的 1是0否
	/**
	 * The arguments are assigned in the same order as the fields are declared. All nine are
	 * strings, so passing two of them in swapped positions compiles without error and stores wrong
	 * values.
	 */
	public BbsBarBottomInfo(String title, String memo, String hits,
			String pic, String bname, String boardId, String topicId,
			String addTime, String isBlog) {
		super();
		Title = title;
		Memo = memo;
		Hits = hits;
		Pic = pic;
		Bname = bname;
		BoardId = boardId;
		TopicId = topicId;
		AddTime = addTime;
		IsBlog = isBlog;
	}
	public String getIsBlog() {
		return IsBlog;
	}
	public void setIsBlog(String isBlog) {
		IsBlog = isBlog;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getHits() {
		return Hits;
	}
	public void setHits(String hits) {
		Hits = hits;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getBname() {
		return Bname;
	}
	public void setBname(String bname) {
		Bname = bname;
	}
	public String getBoardId() {
		return BoardId;
	}
	public void setBoardId(String boardId) {
		BoardId = boardId;
	}
	public String getTopicId() {
		return TopicId;
	}
	public void setTopicId(String topicId) {
		TopicId = topicId;
	}
	
	
}
