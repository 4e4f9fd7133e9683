/*
 * Mutable holder for one medal entry, filled once by the constructor and read by
 * MyPageXunzhangDialog, which shows it.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

public class MyPageXunzhangInfo {

	private String MId;
	private String MedalName;
	private String Description;
	/**
	 * Coin and Integral are kept as text; callers must parse them to do any arithmetic.
	 */
	private String Coin;
	private String Integral;
	/**
	 * MyPageXunzhangDialog loads Image into its large image view and Icon into its small one.
	 */
	private String Image;
	private String Icon;

	public MyPageXunzhangInfo(String mId, String medalName, String description,
			String coin, String integral, String image, String icon) {
		super();
		MId = mId;
		MedalName = medalName;
		Description = description;
		Coin = coin;
		Integral = integral;
		Image = image;
		Icon = icon;
	}

	public String getMId() {
		return MId;
	}

	public void setMId(String mId) {
		MId = mId;
	}

	public String getMedalName() {
		return MedalName;
	}

	public void setMedalName(String medalName) {
		MedalName = medalName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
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

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

}
