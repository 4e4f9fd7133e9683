/*
 * Holds one navigation icon entry as nine strings, all set together by the constructor. They cover
 * the display type, title, memo, colour, link type, URL, id, icon style and icon address.
 */
package com.zalteno.ccoocity.ui.main.info;

/**
 * 导航
 */
public class MainNavInfo {

	private String NType; // 1图标标题 2只显示图标
	private String Title; // 图标名
	private String Memo; // 图标标题
	private String Color; // 图标名颜色
	private String UrlType; // android普通地址
	private String Url;
	private String NId; // 图标ID
	private String IconStyle; // 图标类型 0普通 1 newns
	private String Icon; // 图标URL

	/**
	 * Arguments map to fields in declaration order. All are Strings, so codes such as NType and
	 * IconStyle are kept as text, for example "1" rather than 1.
	 */
	public MainNavInfo(String nType, String title, String memo, String color,
			String urlType, String url, String nId, String iconStyle, String icon) {
		NType = nType;
		Title = title;
		Memo = memo;
		Color = color;
		UrlType = urlType;
		Url = url;
		NId = nId;
		IconStyle = iconStyle;
		Icon = icon;
	}

	public String getNType() {
		return NType;
	}

	public void setNType(String nType) {
		NType = nType;
	}

	public String getTitle() {
		return Title;
	}

	/**
	 * The parameter is named titlem, and it still sets Title.
	 */
	public void setTitle(String titlem) {
		Title = titlem;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getColor() {
		return Color;
	}

	/**
	 * Color is stored as the raw string passed in, with no format check.
	 */
	public void setColor(String color) {
		Color = color;
	}

	public String getUrlType() {
		return UrlType;
	}

	public void setUrlType(String urlType) {
		UrlType = urlType;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getNId() {
		return NId;
	}

	public void setNId(String nId) {
		NId = nId;
	}

	public String getIconStyle() {
		return IconStyle;
	}

	public void setIconStyle(String iconStyle) {
		IconStyle = iconStyle;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

}
