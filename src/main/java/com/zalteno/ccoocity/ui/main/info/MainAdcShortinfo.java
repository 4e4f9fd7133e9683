/*
 * Holds one short-link ad's title, picture and web address as given. With no setters, they stay
 * fixed after construction.
 */
package com.zalteno.ccoocity.ui.main.info;

/** 短链广告 */
public class MainAdcShortinfo {

	private String Title;
	private String Pic;
	private String Weburl;

	public MainAdcShortinfo(String title, String pic, String weburl) {
		Title = title;
		Pic = pic;
		Weburl = weburl;
	}

	public String getTitle() {
		return Title;
	}

	public String getPic() {
		return Pic;
	}

	public String getWeburl() {
		return Weburl;
	}

}
