/*
 * Holds one reply entry together with its nested data: two image lists, an optional text array,
 * and up to two BbsChildInfo sub-replies. All nested types are Serializable, so the whole entry
 * can be serialized together. Fields outside the six-argument constructor are filled later by
 * setters.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//论坛-- -回复列表
public class BbsHuifuInfo implements   Serializable{
	/**
	 * The fixed UID of 1L keeps serialized replies compatible across field edits, as far as Java
	 * serialization allows.
	 */
	private static final long serialVersionUID = 1L;
	private String ReplyID;
	private String Clild;      //子框 回复列表2
	/**
	 * Both lists start as empty ArrayLists, so getList and getListzi return a usable list until a
	 * setter replaces it, possibly with null.
	 */
	private List<String> list=new ArrayList<String>();  //图片集合
	private List<String> listzi=new ArrayList<String>();  //图片集合
	/**
	 * content and both info fields start null and change only through their setters.
	 */
	private String[] content;   //子框 
	private BbsChildInfo info1;
	private BbsChildInfo info2;
	private String Rtitle;
	private String RoleName;
	private String RoleImg;
	private String AddTime;
	private String ReplyMemo;
	private String Level;
	private String MapPoint;
	private String MapName;
	/**
	 * UserID reads 0 until setUserID runs, because no constructor sets it.
	 */
	private int UserID;
	private String UserName;
	private String MedalInfo;
	
	
	
	public String getMedalInfo() {
		return MedalInfo;
	}
	public void setMedalInfo(String medalInfo) {
		MedalInfo = medalInfo;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public String getMapPoint() {
		return MapPoint;
	}
	public void setMapPoint(String mapPoint) {
		MapPoint = mapPoint;
	}
	public String getMapName() {
		return MapName;
	}
	public void setMapName(String mapName) {
		MapName = mapName;
	}
	/**
	 * Every field except list and listzi stays at its default until setters run.
	 */
	public BbsHuifuInfo() {
		
	}
	/**
	 * ReplyID, Clild, MapPoint, MapName, UserID, UserName and MedalInfo are not set here.
	 */
	public BbsHuifuInfo(String rtitle, String roleName, String roleImg,
			String addTime, String replyMemo,String level ) {
		super();
		Rtitle = rtitle;
		RoleName = roleName;
		RoleImg = roleImg;
		AddTime = addTime;
		ReplyMemo = replyMemo;
		Level=level;
	}
	public List<String> getListzi() {
		return listzi;
	}
	public void setListzi(List<String> listzi) {
		this.listzi = listzi;
	}
	public BbsChildInfo getInfo1() {
		return info1;
	}
	public void setInfo1(BbsChildInfo info1) {
		this.info1 = info1;
	}
	public BbsChildInfo getInfo2() {
		return info2;
	}
	public void setInfo2(BbsChildInfo info2) {
		this.info2 = info2;
	}
	
	public String getReplyID() {
		return ReplyID;
	}
	public void setReplyID(String replyID) {
		ReplyID = replyID;
	}
	public String getClild() {
		return Clild;
	}
	public void setClild(String clild) {
		Clild = clild;
	}
	public String[] getContent() {
		return content;
	}
	/**
	 * The array reference is stored as given, so later changes to the caller's array show through
	 * getContent.
	 */
	public void setContent(String[] content) {
		this.content = content;
	}
	/**
	 * The live list is returned, so elements a caller adds become part of this reply.
	 */
	public List<String> getList() {
		return list;
	}
	/**
	 * The caller's list object itself becomes this reply's list, so both sides share later
	 * changes.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}
	public String getRtitle() {
		return Rtitle;
	}
	public void setRtitle(String rtitle) {
		Rtitle = rtitle;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public String getRoleImg() {
		return RoleImg;
	}
	public void setRoleImg(String roleImg) {
		RoleImg = roleImg;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getReplyMemo() {
		return ReplyMemo;
	}
	public void setReplyMemo(String replyMemo) {
		ReplyMemo = replyMemo;
	}
	
}
