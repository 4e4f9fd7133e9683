/*
 * Mutable holder for one news entry on the user page. It has the same shape as MyPageBbsInfo, but
 * it is keyed by ID, uses Body instead of RBody and has no Type.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

public class MyPageNewsInfo {

	/**
	 * Each field is stored as the String it was given, with no parsing or validation. Empty and
	 * null values pass through as they are.
	 */
	private String ID;
	private String Body;
	private String Title;
	private String Content;
	private String ImgUrl;
	private String Tchild;
	private String Hits;
	private String AddTime;

	/**
	 * All eight parameters are Strings matched by position, so a swapped argument compiles
	 * silently.
	 */
	public MyPageNewsInfo(String iD, String body, String title,
			String content, String imgUrl, String tchild, String hits,
			String addTime) {
		super();
		ID = iD;
		Body = body;
		Title = title;
		Content = content;
		ImgUrl = imgUrl;
		Tchild = tchild;
		Hits = hits;
		AddTime = addTime;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		Body = body;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getTchild() {
		return Tchild;
	}

	public void setTchild(String tchild) {
		Tchild = tchild;
	}

	public String getHits() {
		return Hits;
	}

	public void setHits(String hits) {
		Hits = hits;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

}
