/*
 * Holds one task record as plain String properties, with a getter and setter for each field.
 * Nothing is parsed or checked, so numeric-looking values such as coin, integral, count and rate
 * stay as text for callers to convert. Implementing Serializable lets a whole instance go through
 * Java serialization, which works because every field is a String.
 */
package com.zalteno.ccoocity.ui.task.javabean;

import java.io.Serializable;

public class TaskBean1 implements Serializable{

	/**
	 * Pinned serial version: serialized data is matched against this number, so it must change if
	 * the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String Id;

	private String Title;

	private String Coin;

	private String Integral;

	private String Explain;

	private String STime;

	private String ETime;
	
	private String Count;
	
	private String TImage;
	
	/**
	 * Starts as "1000" rather than null, so a bean whose setter is never called still reports this
	 * state value.
	 */
	private String TState="1000";   
	
	private String message;
	
	/**
	 * Starts as "0", so code that reads the rate before it is set gets a zero string instead of
	 * null.
	 */
	private String Rate = "0";

	private String RateInfo;
	
	private String FirstType;
	
	private String SecondType;
	
	private String TypeUrlName;
	
	
	
	
	public String getFirstType() {
		return FirstType;
	}

	public void setFirstType(String firstType) {
		FirstType = firstType;
	}

	public String getSecondType() {
		return SecondType;
	}

	public void setSecondType(String secondType) {
		SecondType = secondType;
	}

	public String getTypeUrlName() {
		return TypeUrlName;
	}

	public void setTypeUrlName(String typeUrlName) {
		TypeUrlName = typeUrlName;
	}

	public String getRate() {
		return Rate;
	}

	public void setRate(String rate) {
		Rate = rate;
	}

	public String getRateInfo() {
		return RateInfo;
	}

	public void setRateInfo(String rateInfo) {
		RateInfo = rateInfo;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		this.Count = count;
	}

	public String getTImage() {
		return TImage;
	}

	public void setTImage(String tImage) {
		TImage = tImage;
	}

	public String getTState() {
		return TState;
	}

	public void setTState(String tState) {
		TState = tState;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCoin() {
		return Coin;
	}

	public void setCoin(String coin) {
		Coin = coin;
	}

	public String getIntegral() {
		return Integral;
	}

	public void setIntegral(String integral) {
		Integral = integral;
	}

	public String getExplain() {
		return Explain;
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	public String getSTime() {
		return STime;
	}

	public void setSTime(String sTime) {
		STime = sTime;
	}

	public String getETime() {
		return ETime;
	}

	public void setETime(String eTime) {
		ETime = eTime;
	}

	
	
}
