/*
 * Holds one post as ten strings fixed at construction, and each getter returns its value
 * unchanged.
 */
package com.zalteno.ccoocity.ui.main.info;

/** 贴吧 */
public class MainTiebaInfo {

	private String Id;
	private String Title;
	private String Image;
	private String Tchild;
	private String Ding;
	private String UserName;
	private String Nick;
	private String UserFace;
	private String LastTime;
	private String CreateTime;

	/**
	 * The ten parameters share one type, so a wrong order compiles and fills the wrong fields; for
	 * example, swapping lastTime and createTime is not caught.
	 */
	public MainTiebaInfo(String id, String title, String image, String tchild, String ding, String userName, String nick, String userFace, String lastTime, String createTime) {
		Id = id;
		Title = title;
		Image = image;
		Tchild = tchild;
		Ding = ding;
		UserName = userName;
		Nick = nick;
		UserFace = userFace;
		LastTime = lastTime;
		CreateTime = createTime;
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getImage() {
		return Image;
	}

	public String getTchild() {
		return Tchild;
	}

	public String getDing() {
		return Ding;
	}

	public String getUserName() {
		return UserName;
	}

	public String getNick() {
		return Nick;
	}

	public String getUserFace() {
		return UserFace;
	}

	public String getLastTime() {
		return LastTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

}
