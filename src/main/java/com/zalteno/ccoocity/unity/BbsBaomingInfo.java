/*
 * Holds one sign-up listing entry entirely as text. Eight fields are set by the constructor, while
 * Kaiguan and other start null and are filled only through their setters. There is no no-argument
 * constructor, so every instance begins with those eight values.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

//报名列表
public class BbsBaomingInfo implements Serializable{
	/**
	 * Keeping the UID constant at 1L means field edits do not by themselves reject previously
	 * serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	private String Photo;            //封面
	private String Title;            //标题
	private String BeginTime;        //开始时间
	private String EndTime;          //结束时间
	private String BmEndTime;        //报名截止时间
	private String Nick;             //发布人昵称
	/**
	 * BmTotal is text, so counts need parsing before any comparison or arithmetic.
	 */
	private String BmTotal;             //报名人数
	private String MustItem;  //报名必填字段信息 以英文“”输出
	/**
	 * Kaiguan is a String, not a flag type, so any text is accepted; an instance whose setter
	 * never ran returns null.
	 */
	private String Kaiguan;         //开关-2000人以上
	/**
	 * other is set by nothing except setOther and is not part of the constructor.
	 */
	private String other;         
	
	public String getMustItem() {
		return MustItem;
	}
	public void setMustItem(String mustItem) {
		MustItem = mustItem;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public String getKaiguan() {
		return Kaiguan;
	}
	public void setKaiguan(String kaiguan) {
		Kaiguan = kaiguan;
	}
	/**
	 * Parameter order follows the field declarations for the first eight fields.
	 */
	public BbsBaomingInfo(String photo, String title, String beginTime,
			String endTime, String bmEndTime, String nick, String bmTotal, String mustItem) {
		super();
		Photo = photo;
		Title = title;
		BeginTime = beginTime;
		EndTime = endTime;
		BmEndTime = bmEndTime;
		Nick = nick;
		BmTotal = bmTotal;
		MustItem = mustItem;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getBmEndTime() {
		return BmEndTime;
	}
	public void setBmEndTime(String bmEndTime) {
		BmEndTime = bmEndTime;
	}
	public String getNick() {
		return Nick;
	}
	public void setNick(String nick) {
		Nick = nick;
	}
	public String getBmTotal() {
		return BmTotal;
	}
	public void setBmTotal(String bmTotal) {
		BmTotal = bmTotal;
	}

}
