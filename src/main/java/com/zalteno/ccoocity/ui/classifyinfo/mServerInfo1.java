/*
 * Payload Gson fills inside InfoJsonSpeciaDeta, holding five independent lists keyed by their
 * field names. Each list stays null when its key is absent, and the getters return the stored list
 * itself, so a caller that changes it changes this object.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;
import java.util.ArrayList;

public class mServerInfo1 implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Same key name as the Info in mServerInfo, but here it binds a list of mInfo; the two
	 * payloads parse separately, so the names do not clash.
	 */
	ArrayList<mInfo> Info;//交友信息列表
	ArrayList<mBusinessInfoList> BusinessInfoList;//寻求投资列表
	ArrayList<mEduInfoList> EduInfoList;//教育信息列表
	ArrayList<mFrindInfoList> FrindInfoList;//同乡会列表
	ArrayList<mPetInfoList> PetInfoList;//宠物列表
	public ArrayList<mPetInfoList> getPetInfoList() {
		return PetInfoList;
	}
	public void setPetInfoList(ArrayList<mPetInfoList> petInfoList) {
		PetInfoList = petInfoList;
	}
	public ArrayList<mInfo> getInfo() {
		return Info;
	}
	public void setInfo(ArrayList<mInfo> info) {
		Info = info;
	}
	public ArrayList<mBusinessInfoList> getBusinessInfoList() {
		return BusinessInfoList;
	}
	public void setBusinessInfoList(ArrayList<mBusinessInfoList> businessInfoList) {
		BusinessInfoList = businessInfoList;
	}
	public ArrayList<mEduInfoList> getEduInfoList() {
		return EduInfoList;
	}
	public void setEduInfoList(ArrayList<mEduInfoList> eduInfoList) {
		EduInfoList = eduInfoList;
	}
	public ArrayList<mFrindInfoList> getFrindInfoList() {
		return FrindInfoList;
	}
	public void setFrindInfoList(ArrayList<mFrindInfoList> frindInfoList) {
		FrindInfoList = frindInfoList;
	}
	
	
}
