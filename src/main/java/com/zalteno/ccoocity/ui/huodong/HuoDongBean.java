/*
 * Holds one activity category shown as a tab on the activity page: ID, category type (Class1),
 * name and layout (Buju), all strings that start empty rather than null.
 */
package com.zalteno.ccoocity.ui.huodong;

/**
 * 活动分类(活动页的标签)：Class为分类类型，Buju为布局
 */
public class HuoDongBean {

	private String Id = "";
	private String Class1 = "";
	private String Name = "";
	private String Buju = "";

	public HuoDongBean() {
	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getClass1() {
		return Class1;
	}

	public void setClass1(String Class1) {
		this.Class1 = Class1;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getBuju() {
		return Buju;
	}

	public void setBuju(String Buju) {
		this.Buju = Buju;
	}

}
