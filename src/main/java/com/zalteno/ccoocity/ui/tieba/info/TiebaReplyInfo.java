/*
 * Holds one reply's values as Strings and can reference up to two nested TiebaReplyReplyInfo
 * objects in info1 and info2. It implements Serializable, and the nested type does too, so a reply
 * and its nested entries serialize together. The constructor fills fourteen values. UserID and
 * both nested references start null and are set afterwards through their setters.
 */
package com.zalteno.ccoocity.ui.tieba.info;

import java.io.Serializable;

public class TiebaReplyInfo implements Serializable {
	/**
	 * Kept fixed so serialized forms stay readable after compatible changes to the class; change
	 * it only when a change breaks compatibility.
	 */
	private static final long serialVersionUID = 1L;
	private String UserID;
	private String ID;
	private String Images;
	private String Body;
	private String Ding;
	private String UserName;
	private String Nick;
	private String Userface;
	private String Sex;
	private String Level;
	private String LImage;
	private String Lou;
	private String MapName;
	private String CreateTime;
	private String Tchild;

	/**
	 * Only two nested entries can be held. Null means a slot is empty, so the getters can return
	 * null.
	 */
	private TiebaReplyReplyInfo info1 = null;
	private TiebaReplyReplyInfo info2 = null;

	public TiebaReplyInfo(String iD, String images, String body, String ding,
			String userName, String nick, String userface, String sex,
			String level, String lImage, String lou, String mapName,
			String createTime, String tchild) {
		super();
		ID = iD;
		Images = images;
		Body = body;
		Ding = ding;
		UserName = userName;
		Nick = nick;
		Userface = userface;
		Sex = sex;
		Level = level;
		LImage = lImage;
		Lou = lou;
		MapName = mapName;
		CreateTime = createTime;
		Tchild = tchild;
	}

	/**
	 * Returns null until setUserID is called, because the constructor does not take a user ID.
	 */
	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public TiebaReplyReplyInfo getInfo1() {
		return info1;
	}

	/**
	 * Stores the reference itself, so later changes to the passed object show through getInfo1.
	 */
	public void setInfo1(TiebaReplyReplyInfo info1) {
		this.info1 = info1;
	}

	public TiebaReplyReplyInfo getInfo2() {
		return info2;
	}

	public void setInfo2(TiebaReplyReplyInfo info2) {
		this.info2 = info2;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		Body = body;
	}

	public String getDing() {
		return Ding;
	}

	public void setDing(String ding) {
		Ding = ding;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNick() {
		return Nick;
	}

	public void setNick(String nick) {
		Nick = nick;
	}

	public String getUserface() {
		return Userface;
	}

	public void setUserface(String userface) {
		Userface = userface;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getLImage() {
		return LImage;
	}

	public void setLImage(String lImage) {
		LImage = lImage;
	}

	public String getLou() {
		return Lou;
	}

	public void setLou(String lou) {
		Lou = lou;
	}

	public String getMapName() {
		return MapName;
	}

	public void setMapName(String mapName) {
		MapName = mapName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getTchild() {
		return Tchild;
	}

	public void setTchild(String tchild) {
		Tchild = tchild;
	}

}
