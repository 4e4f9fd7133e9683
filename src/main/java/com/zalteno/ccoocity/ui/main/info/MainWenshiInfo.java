/*
 * Holds five string fields: topicid, Title, addtime, CoinCount and AnswerCount. The constructor
 * sets all of them, and each has a getter and a setter.
 */
package com.zalteno.ccoocity.ui.main.info;

public class MainWenshiInfo {

	private String topicid;
	private String Title;
	/**
	 * addtime, CoinCount and AnswerCount are kept as raw text. No date or number parsing happens
	 * here.
	 */
	private String addtime;
	private String CoinCount;
	private String AnswerCount;

	/**
	 * Lowercase fields need this. because their parameters share their names exactly.
	 */
	public MainWenshiInfo(String topicid, String title, String addtime,
			String coinCount, String answerCount) {

		this.topicid = topicid;
		Title = title;
		this.addtime = addtime;
		CoinCount = coinCount;
		AnswerCount = answerCount;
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

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getCoinCount() {
		return CoinCount;
	}

	public void setCoinCount(String coinCount) {
		CoinCount = coinCount;
	}

	public String getAnswerCount() {
		return AnswerCount;
	}

	public void setAnswerCount(String answerCount) {
		AnswerCount = answerCount;
	}

}
