/*
 * Serializable holder for CH-prefixed values that carries CHEmail and CHQQ in place of CHAddr and
 * CHImage; mInfo keeps one of these in its CheHang field.
 */
package com.zalteno.ccoocity.ui.vehicle;

import java.io.Serializable;

public class mChehangs implements Serializable {

	private static final long serialVersionUID = 1L;
	int CHID;
	/**
	 * Several Strings share one package-private declaration, so code in this package can read them
	 * without the getters; each is null until it is set.
	 */
	String CHName,CHLinkMan,CHTel,CHEmail,CHQQ;
	
	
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
	public String getCHEmail() {
		return CHEmail;
	}
	public void setCHEmail(String cHEmail) {
		CHEmail = cHEmail;
	}
	public String getCHQQ() {
		return CHQQ;
	}
	public void setCHQQ(String cHQQ) {
		CHQQ = cHQQ;
	}
	
}
