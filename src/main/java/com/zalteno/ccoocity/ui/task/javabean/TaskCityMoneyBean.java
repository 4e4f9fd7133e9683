/*
 * Carries one coin record as nine String properties with matching getters and setters. Values are
 * stored exactly as given, with no parsing, defaults or validation, so every field stays null
 * until it is set. Unlike TaskBean1, this class does not implement Serializable.
 */
package com.zalteno.ccoocity.ui.task.javabean;

public class TaskCityMoneyBean {

	private String ID;
	
	private String SiteID;
	
	private String NewsID;
	
	private String OType;
	
	private String TheirID;
	
	/**
	 * Coin and NCoin are kept as separate text values, and nothing here relates one to the other,
	 * so any arithmetic between them happens in callers.
	 */
	private String Coin;
	
	private String NCoin;
	
	private String Explain;
	
	private String CreateTime;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSiteID() {
		return SiteID;
	}

	public void setSiteID(String siteID) {
		SiteID = siteID;
	}

	public String getNewsID() {
		return NewsID;
	}

	public void setNewsID(String newsID) {
		NewsID = newsID;
	}

	public String getOType() {
		return OType;
	}

	public void setOType(String oType) {
		OType = oType;
	}

	public String getTheirID() {
		return TheirID;
	}

	public void setTheirID(String theirID) {
		TheirID = theirID;
	}

	public String getCoin() {
		return Coin;
	}

	public void setCoin(String coin) {
		Coin = coin;
	}

	public String getNCoin() {
		return NCoin;
	}

	public void setNCoin(String nCoin) {
		NCoin = nCoin;
	}

	public String getExplain() {
		return Explain;
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	
	
}
