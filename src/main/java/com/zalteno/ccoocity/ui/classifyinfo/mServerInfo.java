/*
 * Payload Gson fills inside JsonSpeciaDeta: two lists, an Html string and a nested mZthdInfo, each
 * bound to the JSON key of the same name. Any key the response lacks leaves its field null, so
 * callers check before use.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;
import java.util.ArrayList;

public class mServerInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	 private ArrayList<mChoiceness> Choiceness;//精品列表
	 private ArrayList<mYPTopList> YPTopList;//最新入驻首页
	 String Html;//内容
	 mZthdInfo Info;
	public ArrayList<mChoiceness> getChoiceness() {
		return Choiceness;
	}
	public void setChoiceness(ArrayList<mChoiceness> choiceness) {
		Choiceness = choiceness;
	}
	public ArrayList<mYPTopList> getYPTopList() {
		return YPTopList;
	}
	public void setYPTopList(ArrayList<mYPTopList> yPTopList) {
		YPTopList = yPTopList;
	}
	public String getHtml() {
		return Html;
	}
	public void setHtml(String html) {
		Html = html;
	}
	public mZthdInfo getInfo() {
		return Info;
	}
	public void setInfo(mZthdInfo info) {
		Info = info;
	}
	
	
}
