/*
 * Holds one post entry with nine String fields. The seven-argument constructor sets ID, Title,
 * Role, Reply, LastTime, Tbody and Images. BoardName and IsTop stay null until their setters are
 * called, so code reading them must allow for null.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/BbsJinghuaFragment.java, ui/BbsTieziFragment.java, ui/BbsZhutiFragment.java ...
public class TiebaInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String BoardName;
	private String ID;
	private String Images;
	/**
	 * IsTop is text, not a boolean, so any value passes through setIsTop unchecked and callers
	 * have to compare strings.
	 */
	private String IsTop;
	private String LastTime;
	private String Reply;
	private String Role;
	private String Tbody;
	private String Title;

	public TiebaInfo() {
	}
	/**
	 * The parameter order ID, Title, Role, Reply, LastTime, Tbody, Images differs from the field
	 * order. Since all are Strings, swapped arguments are not caught at compile time.
	 */
	public TiebaInfo(String iD, String title, String role, String reply, String lastTime, String tbody, String images) {
		this.ID = iD;
		this.Title = title;
		this.Role = role;
		this.Reply = reply;
		this.LastTime = lastTime;
		this.Tbody = tbody;
		this.Images = images;
	}
	public String getBoardName() {
		return BoardName;
	}
	public void setBoardName(String boardName) {
		this.BoardName = boardName;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getImages() {
		return Images;
	}
	public void setImages(String images) {
		this.Images = images;
	}
	public String getIsTop() {
		return IsTop;
	}
	public void setIsTop(String isTop) {
		this.IsTop = isTop;
	}
	public String getLastTime() {
		return LastTime;
	}
	public void setLastTime(String lastTime) {
		this.LastTime = lastTime;
	}
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		this.Reply = reply;
	}
	public String getRole() {
		return Role;
	}
	public void setRole(String role) {
		this.Role = role;
	}
	public String getTbody() {
		return Tbody;
	}
	public void setTbody(String tbody) {
		this.Tbody = tbody;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
}
