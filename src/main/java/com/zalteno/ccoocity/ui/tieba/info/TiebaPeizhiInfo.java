/*
 * Holds four String values, Id, Classs, Name and Buju, set together by the constructor or one at a
 * time by setters, with no checks.
 */
package com.zalteno.ccoocity.ui.tieba.info;

public class TiebaPeizhiInfo {
	private String Id;
	private String Classs;
	private String Name;
	private String Buju;
	public TiebaPeizhiInfo(String id, String classs, String name, String buju) {
		super();
		Id = id;
		Classs = classs;
		Name = name;
		Buju = buju;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getClasss() {
		return Classs;
	}
	/**
	 * Writes Classs. It is named setClass, not setClasss, so it does not pair with getClasss by
	 * name.
	 */
	public void setClass(String classs) {
		Classs = classs;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getBuju() {
		return Buju;
	}
	public void setBuju(String buju) {
		Buju = buju;
	}
}
