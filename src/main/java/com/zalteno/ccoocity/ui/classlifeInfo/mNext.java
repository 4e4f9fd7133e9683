/*
 * Holds one sub-entry under a classMyInfo: a name, a title, an int type and an ID, plus a Next
 * list of Nextinfo items one level further down; its accessors read and write the fields directly.
 */
package com.zalteno.ccoocity.ui.classlifeInfo;

import java.io.Serializable;
import java.util.List;

public class mNext implements Serializable {
	/**
	 * 首页分类下面次级分类
	 */
	private static final long serialVersionUID = 1L;
	private String Name;
	private  String KindNextTitle;
	private  int Type;
	/**
	 * Must hold serializable Nextinfo objects, or serialising an enclosing classMyInfo fails.
	 */
	private List<Nextinfo> Next;
	private int ID;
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
	public String getKindNextTitle() {
		return KindNextTitle;
	}
	public void setKindNextTitle(String kindNextTitle) {
		KindNextTitle = kindNextTitle;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public List<Nextinfo> getNext() {
		return Next;
	}
	public void setNext(List<Nextinfo> next) {
		Next = next;
	}

}
