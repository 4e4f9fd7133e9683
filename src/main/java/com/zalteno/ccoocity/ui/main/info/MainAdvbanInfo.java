/*
 * Holds one banner entry as six strings: title, memo, picture, URL type, web URL and NId. Each
 * field has a getter and a setter.
 */
package com.zalteno.ccoocity.ui.main.info;

/**
 * 广告
 */
public class MainAdvbanInfo {

	private String Title;
	private String Memo;
	private String Pic;
	private String UrlType;
	private String Weburl;
	private String NId;
	
	
	/**
	 * Arguments are stored in declaration order. Nothing is checked, so nulls are stored as given.
	 */
	public MainAdvbanInfo(String title, String memo, String pic,
			String urlType, String weburl, String nId) {
		Title = title;
		Memo = memo;
		Pic = pic;
		UrlType = urlType;
		Weburl = weburl;
		NId = nId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getUrlType() {
		return UrlType;
	}
	public void setUrlType(String urlType) {
		UrlType = urlType;
	}
	public String getWeburl() {
		return Weburl;
	}
	public void setWeburl(String weburl) {
		Weburl = weburl;
	}
	public String getNId() {
		return NId;
	}
	public void setNId(String nId) {
		NId = nId;
	}
	@Override
	public String toString() {
		// Lists all six fields in declaration order. A null field prints as null.
		return "MainAdvbanInfo [Title=" + Title + ", Memo=" + Memo + ", Pic="
				+ Pic + ", UrlType=" + UrlType + ", Weburl=" + Weburl
				+ ", NId=" + NId + "]";
	}
	
	
	
	
}
