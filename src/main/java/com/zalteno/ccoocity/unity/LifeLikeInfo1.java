/*
 * Holds eight String values, Price, IsState and IsTJ included, in a Serializable bean filled by
 * setters or by the eight-argument constructor.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/LifeFragment.java, ui/Like1Adapter.java, ui/classify/ClassifyMainActivity.java
public class LifeLikeInfo1 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Addr;
	private String ID;
	private String Img;
	private String IsState;
	/**
	 * Price is text, so the bean accepts any string; callers that compute with it must parse it
	 * and handle failures.
	 */
	private String Price;
	private String Title;
	private String ZomeName;
	private String IsTJ;

	public LifeLikeInfo1() {
	}
	/**
	 * Parameters run iD, title, addr, img, isState, price, zomeName, isTJ. Because all eight are
	 * Strings, swapping two arguments compiles and silently fills the wrong fields.
	 */
	public LifeLikeInfo1(String iD, String title, String addr, String img, String isState, String price, String zomeName, String isTJ) {
		this.ID = iD;
		this.Title = title;
		this.Addr = addr;
		this.Img = img;
		this.IsState = isState;
		this.Price = price;
		this.ZomeName = zomeName;
		this.IsTJ = isTJ;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		this.Addr = addr;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		this.Img = img;
	}
	public String getIsState() {
		return IsState;
	}
	public void setIsState(String isState) {
		this.IsState = isState;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		this.Price = price;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getZomeName() {
		return ZomeName;
	}
	public void setZomeName(String zomeName) {
		this.ZomeName = zomeName;
	}
	public String getIsTJ() {
		return IsTJ;
	}
	public void setIsTJ(String isTJ) {
		this.IsTJ = isTJ;
	}
}
