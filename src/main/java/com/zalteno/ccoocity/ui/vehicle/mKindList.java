/*
 * Serializable holder that pairs a KID and KindName with a list of mSecond entries.
 */
package com.zalteno.ccoocity.ui.vehicle;

import java.io.Serializable;
import java.util.List;

public class mKindList implements Serializable{

	private static final long serialVersionUID = 1L;

	private int KID;
	private String KindName;
	/**
	 * Null until setSecond runs. getSecond hands back this same list, and serializing needs the
	 * list and each of its elements to be serializable.
	 */
	private List<mSecond> Second;
	public int getKID() {
		return KID;
	}
	public void setKID(int kID) {
		KID = kID;
	}
	public String getKindName() {
		return KindName;
	}
	public void setKindName(String kindName) {
		KindName = kindName;
	}
	public List<mSecond> getSecond() {
		return Second;
	}
	public void setSecond(List<mSecond> second) {
		Second = second;
	}

}
