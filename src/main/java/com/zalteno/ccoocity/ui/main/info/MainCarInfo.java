/*
 * Keeps one car listing's six strings as passed in, read-only afterwards. The price stays text and
 * is never parsed here.
 */
package com.zalteno.ccoocity.ui.main.info;

/** 购车 */
public class MainCarInfo {

	private String Id;
	private String Title;
	private String comp_name;
	private String SPrice;
	private String Image;
	private String LinkUrl;

	/**
	 * All six parameters are Strings, so two swapped arguments still compile and fill the wrong
	 * fields.
	 */
	public MainCarInfo(String id, String title, String comp_name, String sPrice, String image, String linkUrl) {
		Id = id;
		Title = title;
		// comp_name is the only parameter spelled exactly like its field, so it needs this. to
		// avoid assigning the parameter to itself.
		this.comp_name = comp_name;
		SPrice = sPrice;
		Image = image;
		LinkUrl = linkUrl;
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getComp_name() {
		return comp_name;
	}

	public String getSPrice() {
		return SPrice;
	}

	public String getImage() {
		return Image;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

}
