/*
 * Holds one group deal's id, title and two prices. Oprice and Cprice are kept as strings, so any
 * numeric comparison or formatting must parse them first.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;

public class mGrouponList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int GrouponID;
	private String Title,Oprice,Cprice;
	
	public int getGrouponID() {
		return GrouponID;
	}
	public void setGrouponID(int grouponID) {
		GrouponID = grouponID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getOprice() {
		return Oprice;
	}
	public void setOprice(String oprice) {
		Oprice = oprice;
	}
	public String getCprice() {
		return Cprice;
	}
	public void setCprice(String cprice) {
		Cprice = cprice;
	}


}
