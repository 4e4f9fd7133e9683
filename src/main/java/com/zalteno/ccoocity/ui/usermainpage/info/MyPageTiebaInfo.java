/*
 * Mutable holder for one tieba entry on the user page. It mirrors MyPageBbsInfo, with Body but no
 * Content, and all values are unvalidated Strings.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

public class MyPageTiebaInfo {

	private String TopicId;
	private String Body;
	private String Title;
	private String ImgUrl;
	private String Tchild;
	private String Hits;
	private String AddTime;
	/**
	 * This field is lowercase, unlike its siblings, so it shares its name with the constructor and
	 * setter parameters.
	 */
	private String type;

	/**
	 * Parameters are matched by position, and all of them are Strings, so a swapped pair is not
	 * caught by the compiler.
	 */
	public MyPageTiebaInfo(String topicId, String body, String title,
			String imgUrl, String tchild, String hits, String addTime,
			String type) {
		super();
		TopicId = topicId;
		Body = body;
		Title = title;
		ImgUrl = imgUrl;
		Tchild = tchild;
		Hits = hits;
		AddTime = addTime;
		// The `this.` prefix is required here. A bare `type = type` would assign the parameter to
		// itself and leave the field null.
		this.type = type;
	}

	public String getTopicId() {
		return TopicId;
	}

	public void setTopicId(String topicId) {
		TopicId = topicId;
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
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
