/*
 * Holds String values in a Serializable bean, filled through setters or in one step by the
 * six-argument constructor.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/AppWebActivity.java, ui/LifeFragment.java, ui/MenuFragment.java ...
public class LifeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Css;
	private String Image;
	private String Name;
	private String Url;
	private String Describe;
	private String Class;

	public LifeInfo() {
	}
	/**
	 * Parameter order is name, describe, image, css, url, pClass, which differs from the field
	 * declaration order. All are Strings, so a swapped pair compiles and stores values in the
	 * wrong fields.
	 */
	public LifeInfo(String name, String describe, String image, String css, String url, String pClass) {
		this.Name = name;
		this.Describe = describe;
		this.Image = image;
		this.Css = css;
		this.Url = url;
		this.Class = pClass;
	}
	public String getCss() {
		return Css;
	}
	public void setCss(String css) {
		this.Css = css;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		this.Url = url;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		this.Describe = describe;
	}
}
