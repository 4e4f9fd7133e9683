/*
 * Holds one reply by a user: the topic id and title it belongs to, the reply text and its time,
 * all as String.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/MyinviReplyFragment.java, ui/percenter/MyPercenterReplyFragment.java
public class BbscenterhuifuInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ReplyMemo;
	private String ReplyTime;
	private String Title;
	private String TopicID;

	public BbscenterhuifuInfo() {
	}
	/**
	 * Takes topicID first, while the fields are declared with ReplyMemo first. Callers must follow
	 * the parameter order, for example new BbscenterhuifuInfo(topicId, title, memo, time).
	 */
	public BbscenterhuifuInfo(String topicID, String title, String replyMemo, String replyTime) {
		this.TopicID = topicID;
		this.Title = title;
		this.ReplyMemo = replyMemo;
		this.ReplyTime = replyTime;
	}
	public String getReplyMemo() {
		return ReplyMemo;
	}
	public void setReplyMemo(String replyMemo) {
		this.ReplyMemo = replyMemo;
	}
	public String getReplyTime() {
		return ReplyTime;
	}
	public void setReplyTime(String replyTime) {
		this.ReplyTime = replyTime;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getTopicID() {
		return TopicID;
	}
	public void setTopicID(String topicID) {
		this.TopicID = topicID;
	}
}
