/*
 * Holds one record as four strings in a serializable holder. ImageList is a single string, not a
 * collection, so whatever format it carries is left to the code that reads it.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// Filled and read by ui/percenter/PercenterMainActivity.java
public class UserNewTipicInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Addtime;
	private String ImageList;
	private String Title;
	private String TopicId;

	public UserNewTipicInfo() {
	}
	/**
	 * The arguments come as TopicId, Title, Addtime, then images, which differs from the field
	 * order above. Swapping two string arguments still compiles but stores the values in the wrong
	 * fields.
	 */
	public UserNewTipicInfo(String topicId, String title, String addtime, String images) {
		this.TopicId = topicId;
		this.Title = title;
		this.Addtime = addtime;
		this.ImageList = images;
	}
	public String getAddtime() {
		return Addtime;
	}
	public void setAddtime(String addtime) {
		this.Addtime = addtime;
	}
	public String getImageList() {
		return ImageList;
	}
	public void setImageList(String imageList) {
		this.ImageList = imageList;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getTopicId() {
		return TopicId;
	}
	public void setTopicId(String topicId) {
		this.TopicId = topicId;
	}
}
