/*
 * Holds one listing as strings: ID, company name, product name, price, phone, main picture,
 * category labels and a link URL. The constructor takes seven values, and LinkUrl stays null until
 * setLinkUrl is called.
 */
package com.zalteno.ccoocity.ui.main.info;

/**
 * 家居
 */
public class MainJiajuInfo {

	private String ID;
	private String Comp_Name;
	private String Pname;
	/**
	 * Price is stored as text exactly as it is passed in.
	 */
	private String Price;
	private String Tel;
	private String MainPic;
	private String CategoryLabels;
	/**
	 * LinkUrl is set only through setLinkUrl, never by the constructor.
	 */
	private String LinkUrl;

	public MainJiajuInfo(String ID, String comp_Name, String pname,
			String price, String tel, String mainPic, String categoryLabels) {

		// The parameter ID has the same name as the field, so this. is required here. The other
		// parameters differ from their fields by case.
		this.ID = ID;
		Comp_Name = comp_Name;
		Pname = pname;
		Price = price;
		Tel = tel;
		MainPic = mainPic;
		CategoryLabels = categoryLabels;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getComp_Name() {
		return Comp_Name;
	}

	public void setComp_Name(String comp_Name) {
		Comp_Name = comp_Name;
	}

	public String getPname() {
		return Pname;
	}

	public void setPname(String pname) {
		Pname = pname;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getMainPic() {
		return MainPic;
	}

	public void setMainPic(String mainPic) {
		MainPic = mainPic;
	}

	public String getCategoryLabels() {
		return CategoryLabels;
	}

	public void setCategoryLabels(String categoryLabels) {
		CategoryLabels = categoryLabels;
	}

}
