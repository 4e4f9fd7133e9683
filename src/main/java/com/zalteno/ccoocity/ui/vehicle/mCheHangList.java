/*
 * Serializable holder for the same six CH-prefixed values that the six-argument constructor of
 * Vehicle_ErshouInfo fills, with getters and setters and no parsing of its own.
 */
package com.zalteno.ccoocity.ui.vehicle;

import java.io.Serializable;

public class mCheHangList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The class has no constructor of its own, so each private field stays 0 or null until its
	 * setter runs.
	 */
	private int CHID;
	private String CHName;// 车行名称
	private String CHLinkMan;
	private String CHTel;
	private String CHAddr;
	private String CHImage;
	
	public int getCHID() {
		return CHID;
	}

	public void setCHID(int cHID) {
		CHID = cHID;
	}

	public String getCHName() {
		return CHName;
	}

	public void setCHName(String cHName) {
		CHName = cHName;
	}

	public String getCHLinkMan() {
		return CHLinkMan;
	}

	public void setCHLinkMan(String cHLinkMan) {
		CHLinkMan = cHLinkMan;
	}

	public String getCHTel() {
		return CHTel;
	}

	public void setCHTel(String cHTel) {
		CHTel = cHTel;
	}

	public String getCHAddr() {
		return CHAddr;
	}

	public void setCHAddr(String cHAddr) {
		CHAddr = cHAddr;
	}

	public String getCHImage() {
		return CHImage;
	}

	public void setCHImage(String cHImage) {
		CHImage = cHImage;
	}

}
