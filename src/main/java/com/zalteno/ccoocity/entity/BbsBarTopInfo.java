/*
 * Holds one forum board or topic entry as seven strings set by a single constructor, with a getter
 * and setter for each field. The class does no parsing or checking of any value.
 */
package com.zalteno.ccoocity.entity;

public class BbsBarTopInfo {
	private String Name;
	private String Memo;
	private String Pic;
	private String TopicID;
	private String Id;
	private String Hits;
	private String ClassId;
	/**
	 * The argument order is name, memo, pic, topicID, id, hits, classId. TopicID and Id are
	 * separate fields. All arguments are strings, so a mix-up compiles silently.
	 */
	public BbsBarTopInfo(String name, String memo, String pic, String topicID,
			String id, String hits, String classId) {
		super();
		Name = name;
		Memo = memo;
		Pic = pic;
		TopicID = topicID;
		Id = id;
		Hits = hits;
		ClassId = classId;
	}
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		ClassId = classId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getTopicID() {
		return TopicID;
	}
	public void setTopicID(String topicID) {
		TopicID = topicID;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getHits() {
		return Hits;
	}
	public void setHits(String hits) {
		Hits = hits;
	}
	
}
