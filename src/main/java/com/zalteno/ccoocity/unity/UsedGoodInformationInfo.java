/*
 * Holds the full detail record of one item as text fields: identifiers, title, price and contact
 * fields, five class fields with names for the first three, item attributes, and an images value.
 * The 36-argument constructor fills all private fields except Hit, Seller and Uptime, which stay
 * null until their setters run; the empty constructor leaves everything null. Every value is a
 * String, including price and year, so the class never parses, trims or validates anything. As a
 * Serializable object, the whole record can be written out and restored by Java serialization.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/collect/lifecollect/CollectSecondInformationActivity.java, ui/used/UsedGoodInformationActivity.java
public class UsedGoodInformationInfo implements Serializable {
	/**
	 * Fixed at 1, so data written by one build of this class deserializes with another as long as
	 * this stays 1. A field added since then reads as null, and a renamed one loses its old value.
	 */
	private static final long serialVersionUID = 1L;
	private String BuyYear;
	private String Chengse;
	private String Class1Name;
	private String Class2Name;
	private String Email;
	private String EsID;
	private String Fapiao;
	private String HClass;
	/**
	 * Hit, Seller and Uptime are missing from the constructor's parameter list, so an object built
	 * by it returns null from getHit, getSeller and getUptime until the setters are used.
	 */
	private String Hit;
	private String HtmlExchange;
	private String Htmlarea;
	private String Images;
	private String Info;
	/**
	 * IsExchange is a String, not a boolean, and is stored independently of HtmlExchange; neither
	 * setter checks or updates the other.
	 */
	private String IsExchange;
	private String IsSource;
	private String Linkman;
	/**
	 * Price is text like every other field, so a numeric comparison needs parsing, and a value
	 * that does not parse fails only in the caller.
	 */
	private String Price;
	private String Qinglvnum;
	/**
	 * Qq, Tel and Email are stored as given with no format check, so an empty or malformed value
	 * reaches whatever reads it.
	 */
	private String Qq;
	private String Seller;
	private String Tel;
	private String Title;
	private String Uptime;
	private String Xinghao;
	private String Xuninum;
	/**
	 * Class1 through Class5 each have their own field, but only Class1, Class2 and Class3 have a
	 * matching Name field here; Class4 and Class5 have none.
	 */
	private String Class1;
	private String Class2;
	private String Class3;
	private String Class3Name;
	private String Class4;
	private String Class5;
	private String Areaid;
	/**
	 * CPUpinpai through Rongji are set by constructor arguments 29 to 35, in declaration order,
	 * just before the final images argument.
	 */
	private String CPUpinpai;
	private String CPUheshu;
	private String Neicun;
	private String Yingpan;
	private String Pingmuchicun;
	private String Xianka;
	private String Rongji;
	public String field0;

	public UsedGoodInformationInfo() {
	}
	/**
	 * With 36 String parameters in an order unlike the field order, the compiler cannot catch a
	 * misplaced argument, so count positions against the assignments below. For example, argument
	 * 15 is Class1, 16 is Class1Name, and 36, the last, is Images, even though Images is declared
	 * among the first fields.
	 */
	public UsedGoodInformationInfo(String esID, String hClass, String isSource, String title, String chengse, String price, String linkman, String tel, String email, String qq, String info, String htmlarea, String isExchange, String htmlExchange, String class1, String class1Name, String class2, String class2Name, String class3, String class3Name, String class4, String class5, String xinghao, String buyYear, String areaid, String fapiao, String xuninum, String qinglvnum, String cPUpinpai, String cPUheshu, String neicun, String yingpan, String pingmuchicun, String xianka, String rongji, String images) {
		this.EsID = esID;
		this.HClass = hClass;
		this.IsSource = isSource;
		this.Title = title;
		this.Chengse = chengse;
		this.Price = price;
		this.Linkman = linkman;
		this.Tel = tel;
		this.Email = email;
		this.Qq = qq;
		this.Info = info;
		this.Htmlarea = htmlarea;
		this.IsExchange = isExchange;
		this.HtmlExchange = htmlExchange;
		this.Class1 = class1;
		this.Class1Name = class1Name;
		this.Class2 = class2;
		this.Class2Name = class2Name;
		this.Class3 = class3;
		this.Class3Name = class3Name;
		this.Class4 = class4;
		this.Class5 = class5;
		this.Xinghao = xinghao;
		this.BuyYear = buyYear;
		this.Areaid = areaid;
		this.Fapiao = fapiao;
		this.Xuninum = xuninum;
		this.Qinglvnum = qinglvnum;
		this.CPUpinpai = cPUpinpai;
		this.CPUheshu = cPUheshu;
		this.Neicun = neicun;
		this.Yingpan = yingpan;
		this.Pingmuchicun = pingmuchicun;
		this.Xianka = xianka;
		this.Rongji = rongji;
		this.Images = images;
	}
	public String getBuyYear() {
		return BuyYear;
	}
	public void setBuyYear(String buyYear) {
		this.BuyYear = buyYear;
	}
	public String getChengse() {
		return Chengse;
	}
	public void setChengse(String chengse) {
		this.Chengse = chengse;
	}
	public String getClass1Name() {
		return Class1Name;
	}
	public void setClass1Name(String class1Name) {
		this.Class1Name = class1Name;
	}
	public String getClass2Name() {
		return Class2Name;
	}
	public void setClass2Name(String class2Name) {
		this.Class2Name = class2Name;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		this.Email = email;
	}
	public String getEsID() {
		return EsID;
	}
	public void setEsID(String esID) {
		this.EsID = esID;
	}
	public String getFapiao() {
		return Fapiao;
	}
	public void setFapiao(String fapiao) {
		this.Fapiao = fapiao;
	}
	public String getHClass() {
		return HClass;
	}
	public void setHClass(String hClass) {
		this.HClass = hClass;
	}
	public String getHit() {
		return Hit;
	}
	public void setHit(String hit) {
		this.Hit = hit;
	}
	public String getHtmlExchange() {
		return HtmlExchange;
	}
	public void setHtmlExchange(String htmlExchange) {
		this.HtmlExchange = htmlExchange;
	}
	public String getHtmlarea() {
		return Htmlarea;
	}
	public void setHtmlarea(String htmlarea) {
		this.Htmlarea = htmlarea;
	}
	public String getImages() {
		return Images;
	}
	public void setImages(String images) {
		this.Images = images;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		this.Info = info;
	}
	public String getIsExchange() {
		return IsExchange;
	}
	public void setIsExchange(String isExchange) {
		this.IsExchange = isExchange;
	}
	public String getIsSource() {
		return IsSource;
	}
	public void setIsSource(String isSource) {
		this.IsSource = isSource;
	}
	public String getLinkman() {
		return Linkman;
	}
	public void setLinkman(String linkman) {
		this.Linkman = linkman;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		this.Price = price;
	}
	public String getQinglvnum() {
		return Qinglvnum;
	}
	public void setQinglvnum(String qinglvnum) {
		this.Qinglvnum = qinglvnum;
	}
	public String getQq() {
		return Qq;
	}
	public void setQq(String qq) {
		this.Qq = qq;
	}
	public String getSeller() {
		return Seller;
	}
	public void setSeller(String seller) {
		this.Seller = seller;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		this.Tel = tel;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getUptime() {
		return Uptime;
	}
	public void setUptime(String uptime) {
		this.Uptime = uptime;
	}
	public String getXinghao() {
		return Xinghao;
	}
	public void setXinghao(String xinghao) {
		this.Xinghao = xinghao;
	}
	public String getXuninum() {
		return Xuninum;
	}
	public void setXuninum(String xuninum) {
		this.Xuninum = xuninum;
	}
	public String getClass1() {
		return Class1;
	}
	public void setClass1(String class1) {
		this.Class1 = class1;
	}
	public String getClass2() {
		return Class2;
	}
	public void setClass2(String class2) {
		this.Class2 = class2;
	}
	public String getClass3() {
		return Class3;
	}
	public void setClass3(String class3) {
		this.Class3 = class3;
	}
	public String getClass3Name() {
		return Class3Name;
	}
	public void setClass3Name(String class3Name) {
		this.Class3Name = class3Name;
	}
	public String getClass4() {
		return Class4;
	}
	public void setClass4(String class4) {
		this.Class4 = class4;
	}
	public String getClass5() {
		return Class5;
	}
	public void setClass5(String class5) {
		this.Class5 = class5;
	}
	public String getAreaid() {
		return Areaid;
	}
	public void setAreaid(String areaid) {
		this.Areaid = areaid;
	}
	public String getCPUpinpai() {
		return CPUpinpai;
	}
	public void setCPUpinpai(String cPUpinpai) {
		this.CPUpinpai = cPUpinpai;
	}
	public String getCPUheshu() {
		return CPUheshu;
	}
	public void setCPUheshu(String cPUheshu) {
		this.CPUheshu = cPUheshu;
	}
	public String getNeicun() {
		return Neicun;
	}
	public void setNeicun(String neicun) {
		this.Neicun = neicun;
	}
	public String getYingpan() {
		return Yingpan;
	}
	public void setYingpan(String yingpan) {
		this.Yingpan = yingpan;
	}
	public String getPingmuchicun() {
		return Pingmuchicun;
	}
	public void setPingmuchicun(String pingmuchicun) {
		this.Pingmuchicun = pingmuchicun;
	}
	public String getXianka() {
		return Xianka;
	}
	public void setXianka(String xianka) {
		this.Xianka = xianka;
	}
	public String getRongji() {
		return Rongji;
	}
	public void setRongji(String rongji) {
		this.Rongji = rongji;
	}
}
