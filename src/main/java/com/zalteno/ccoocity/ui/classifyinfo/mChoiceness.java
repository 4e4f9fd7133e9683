/*
 * Tree node for yellow-page categories. The same type is reused for the children in Second, so one
 * class describes both levels. Second is null when the key is absent, so check it before walking
 * the children.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * mServerInfo.Choiceness的元素：黄页的一级分类，Second是它的二级分类(同样的结构，可为null)。
 */
public class mChoiceness implements Serializable{
	private static final long serialVersionUID = 1L;
	private int ID;
	private String CName;
	/**
	 * Holds mChoiceness again; a child's own Second is read the same way.
	 */
	private ArrayList<mChoiceness> Second;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getCName() {
		return CName;
	}
	public void setCName(String cName) {
		CName = cName;
	}
	public ArrayList<mChoiceness> getSecond() {
		return Second;
	}
	public void setSecond(ArrayList<mChoiceness> second) {
		Second = second;
	}
}
