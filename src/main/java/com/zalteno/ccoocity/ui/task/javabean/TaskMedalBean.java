/*
 * Holds one medal record as sixteen String properties exposed through getter and setter pairs.
 * Values are stored verbatim, with no parsing, defaults or cross-field checks, so every property
 * starts as null. Image paths, state flags and progress all stay as text, and callers decide how
 * to interpret or convert them.
 */
package com.zalteno.ccoocity.ui.task.javabean;

public class TaskMedalBean {

	private String Name;

	private String State;

	private String MID;

	/**
	 * Its accessors are named getsName and setsName because they follow the field's lowercase
	 * first letter, not the capitalised pattern used elsewhere. Anything that maps bean properties
	 * by name therefore sees this one as sName.
	 */
	private String sName;

	private String Description;

	private String Image;

	private String IProgress;

	private String DCoin;

	private String DIntegral;

	private String Effectivetime;

	private String Id;

	private String MState;
	
	/**
	 * IsAdvanced and isAdvancedStr are independent fields, and setting one never updates the
	 * other. A caller that fills one must fill the other itself if both are read.
	 */
	private String IsAdvanced;
	
	private String CanBeLitCondition;
	
	private String isAdvancedStr;
	
	private String HImage;
	
	
	
	
	public String getHImage() {
		return HImage;
	}

	public void setHImage(String hImage) {
		HImage = hImage;
	}

	public String getIsAdvancedStr() {
		return isAdvancedStr;
	}

	public void setIsAdvancedStr(String isAdvancedStr) {
		this.isAdvancedStr = isAdvancedStr;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getMID() {
		return MID;
	}

	public void setMID(String mID) {
		MID = mID;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getIProgress() {
		return IProgress;
	}

	public void setIProgress(String iProgress) {
		IProgress = iProgress;
	}

	public String getDCoin() {
		return DCoin;
	}

	public void setDCoin(String dCoin) {
		DCoin = dCoin;
	}

	public String getDIntegral() {
		return DIntegral;
	}

	public void setDIntegral(String dIntegral) {
		DIntegral = dIntegral;
	}

	public String getEffectivetime() {
		return Effectivetime;
	}

	public void setEffectivetime(String effectivetime) {
		Effectivetime = effectivetime;
	}

	public String getMState() {
		return MState;
	}

	public void setMState(String mState) {
		MState = mState;
	}

	public String getIsAdvanced() {
		return IsAdvanced;
	}

	public void setIsAdvanced(String isAdvanced) {
		IsAdvanced = isAdvanced;
	}

	public String getCanBeLitCondition() {
		return CanBeLitCondition;
	}

	public void setCanBeLitCondition(String canBeLitCondition) {
		CanBeLitCondition = canBeLitCondition;
	}

	
	
}
