/*
 * Holds one news item as six strings: Id, Title, Body, NewsImage, Browse and Reply. The
 * constructor sets all of them, and each has a getter and a setter.
 */
package com.zalteno.ccoocity.ui.main.info;

public class MainNewsInfo {

	private String Id;
	private String Title;
	private String Body;
	private String NewsImage;
	/**
	 * Browse and Reply are Strings, so any arithmetic on them needs parsing first.
	 */
	private String Browse;
	private String Reply;

	/**
	 * No argument is checked, so null or empty values are stored as given.
	 */
	public MainNewsInfo(String id, String title, String body,
			String newsImage, String browse, String reply) {

		Id = id;
		Title = title;
		Body = body;
		NewsImage = newsImage;
		Browse = browse;
		Reply = reply;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		Body = body;
	}

	public String getNewsImage() {
		return NewsImage;
	}

	public void setNewsImage(String newsImage) {
		NewsImage = newsImage;
	}

	public String getBrowse() {
		return Browse;
	}

	public void setBrowse(String browse) {
		Browse = browse;
	}

	public String getReply() {
		return Reply;
	}

	public void setReply(String reply) {
		Reply = reply;
	}

}
