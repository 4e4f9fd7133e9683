/*
 * Holds one list entry's values as Strings, stored without parsing or checks. Three constructors
 * fill different subsets of the fields, and setters can fill or change any field later. A getter
 * returns null for any field that neither the chosen constructor nor a later setter has filled.
 */
package com.zalteno.ccoocity.ui.tieba.info;

public class TiebaHuatiListInfo {
	private String ID;
	private String Title;
	private String Description;
	private String Image;
	private String Banner;
	private String Hit;
	private String TSum;
	private String daka;
	private String CSum;
	private String IsFire;

	/**
	 * Leaves daka, CSum and IsFire null.
	 */
	public TiebaHuatiListInfo(String iD, String title, String description,
			String image, String banner, String hit, String tSum) {
		super();
		ID = iD;
		Title = title;
		Description = description;
		Image = image;
		Banner = banner;
		Hit = hit;
		TSum = tSum;
	}

	/**
	 * Same as the seven-argument form, plus daka; CSum and IsFire stay null.
	 */
	public TiebaHuatiListInfo(String iD, String title, String description,
			String image, String banner, String hit, String tSum, String daka) {
		super();
		ID = iD;
		Title = title;
		Description = description;
		Image = image;
		Banner = banner;
		Hit = hit;
		TSum = tSum;
		this.daka = daka;
	}

	/**
	 * Fills every field. The argument order differs from the field order: cSum comes before tSum.
	 * Because both are Strings, swapping them still compiles but stores each value in the other's
	 * field.
	 */
	public TiebaHuatiListInfo(String iD, String title, String description,
			String image, String banner, String hit, String cSum, String tSum,
			String daka, String IsFire) {
		super();
		ID = iD;
		Title = title;
		Description = description;
		Image = image;
		Banner = banner;
		Hit = hit;
		CSum = cSum;
		TSum = tSum;
		this.daka = daka;
		this.IsFire = IsFire;
	}

	public String getCSum() {
		return CSum;
	}

	public void setCSum(String cSum) {
		CSum = cSum;
	}

	public String getIsFire() {
		return IsFire;
	}

	public void setIsFire(String isFire) {
		IsFire = isFire;
	}

	public String getDaka() {
		return daka;
	}

	public void setDaka(String daka) {
		this.daka = daka;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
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

	public String getBanner() {
		return Banner;
	}

	public void setBanner(String banner) {
		Banner = banner;
	}

	public String getHit() {
		return Hit;
	}

	public void setHit(String hit) {
		Hit = hit;
	}

	public String getTSum() {
		return TSum;
	}

	public void setTSum(String tSum) {
		TSum = tSum;
	}

}
