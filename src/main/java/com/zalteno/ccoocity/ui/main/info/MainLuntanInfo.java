/*
 * Holds seven string fields: topicid, Title, username, Bname, Tchild, hits and istoday. The
 * constructor sets all of them, and each has a getter and a setter.
 */
package com.zalteno.ccoocity.ui.main.info;

public class MainLuntanInfo {

	private String topicid;
	private String Title;
	private String username;
	private String Bname;
	private String Tchild;
	/**
	 * hits and istoday are Strings, so a caller must parse them before counting or testing a flag.
	 */
	private String hits;
	private String istoday;

	public MainLuntanInfo(String topicid, String title, String username,
			String bname, String tchild, String hits, String istoday) {

		// Fields whose names equal their parameters need this. Title, Bname and Tchild differ from
		// their parameters by case.
		this.topicid = topicid;
		Title = title;
		this.username = username;
		Bname = bname;
		Tchild = tchild;
		this.hits = hits;
		this.istoday = istoday;
	}

	public String getTopicid() {
		return topicid;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBname() {
		return Bname;
	}

	public void setBname(String bname) {
		Bname = bname;
	}

	public String getTchild() {
		return Tchild;
	}

	public void setTchild(String tchild) {
		Tchild = tchild;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getIstoday() {
		return istoday;
	}

	public void setIstoday(String istoday) {
		this.istoday = istoday;
	}

}
