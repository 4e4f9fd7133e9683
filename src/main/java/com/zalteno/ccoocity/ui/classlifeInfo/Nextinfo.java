/*
 * Bean of an id and a name. Missing keys leave ID at 0 and Name null; being Serializable lets it
 * travel in an Intent extra.
 */
package com.zalteno.ccoocity.ui.classlifeInfo;

import java.io.Serializable;

/**
 * 三级分类，mNext.Next的元素(Gson按字段名填)。
 */
public class Nextinfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int ID;
	private String Name;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
