/*
 * Holds one listing as plain strings, from id, zone and address to picture, phone, price, category
 * labels and state. The constructor fills eight of the nine fields. LinkUrl is set only through
 * setLinkUrl.
 */
package com.zalteno.ccoocity.ui.main.info;

/**
 * 房产
 */
public class MainHouseInfo {

	private String id;
	private String areazone;
	private String address;
	private String Pic;
	private String Tel;
	/**
	 * Price is kept as text, so no number parsing or formatting happens here.
	 */
	private String  Price;
	private String CategoryLabels;
	private String State;
	/**
	 * LinkUrl is not a constructor argument, so it stays null until setLinkUrl is called.
	 */
	private String LinkUrl;
	
	/**
	 * Lowercase fields share their parameter names and need this. Capitalised fields differ from
	 * their parameters by case, so they are assigned directly.
	 */
	public MainHouseInfo(String id, String areazone, String address,
			String pic, String tel, String price, String categoryLabels,
			String state) {
		
		this.id = id;
		this.areazone = areazone;
		this.address = address;
		Pic = pic;
		Tel = tel;
		Price = price;
		CategoryLabels = categoryLabels;
		State = state;
	}

	

	public String getLinkUrl() {
		return LinkUrl;
	}



	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}



	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAreazone() {
		return areazone;
	}
	public void setAreazone(String areazone) {
		this.areazone = areazone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getCategoryLabels() {
		return CategoryLabels;
	}
	public void setCategoryLabels(String categoryLabels) {
		CategoryLabels = categoryLabels;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	
	
	
}
