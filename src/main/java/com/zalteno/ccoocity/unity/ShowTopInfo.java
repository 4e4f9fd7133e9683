/*
 * Holds one ranked entry as five String fields: two identifiers, a name, a photo value and Ding.
 * They are set together by the five-argument constructor or one by one through setters.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/show/ShowTopFragmentMonth.java, ui/show/ShowTopFragmentWeek.java
public class ShowTopInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Ding;
	private String Photo;
	private String RealName;
	private String TopicID;
	private String ID;

	public ShowTopInfo() {
	}
	/**
	 * Arguments are all Strings, taken as ID, TopicID, RealName, Photo, Ding in that order, so
	 * swapping two still compiles. Ding is kept as text, so it needs parsing before it can be
	 * compared numerically.
	 */
	public ShowTopInfo(String iD, String topicID, String realName, String photo, String ding) {
		this.ID = iD;
		this.TopicID = topicID;
		this.RealName = realName;
		this.Photo = photo;
		this.Ding = ding;
	}
	public String getDing() {
		return Ding;
	}
	public void setDing(String ding) {
		this.Ding = ding;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		this.Photo = photo;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		this.RealName = realName;
	}
	public String getTopicID() {
		return TopicID;
	}
	public void setTopicID(String topicID) {
		this.TopicID = topicID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
}
