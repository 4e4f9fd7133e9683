/*
 * Mutable holder for one bbs entry on the user page. The constructor fills all nine fields, and
 * each getter or setter reads or replaces one field without any checks.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

public class MyPageBbsInfo {

	/**
	 * Each field, including Hits and AddTime, keeps the raw String it was given. Callers that need
	 * a number or a time must parse it themselves, and null passes through unchanged.
	 */
	private String TopicId;
	private String RBody;
	private String Title;
	private String Content;
	private String ImgUrl;
	private String Tchild;
	private String Hits;
	private String AddTime;
	private String Type;

	/**
	 * Arguments are matched by position only, so swapping two String parameters still compiles.
	 * Keep call sites in exactly this order.
	 */
	public MyPageBbsInfo(String topicId, String rBody, String title,
			String content, String imgUrl, String tchild, String hits,
			String addTime, String type) {
		super();
		TopicId = topicId;
		RBody = rBody;
		Title = title;
		Content = content;
		ImgUrl = imgUrl;
		Tchild = tchild;
		Hits = hits;
		AddTime = addTime;
		Type = type;
	}

	public String getTopicId() {
		return TopicId;
	}

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}

	public String getRBody() {
		return RBody;
	}

	public void setRBody(String rBody) {
		RBody = rBody;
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

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

}
