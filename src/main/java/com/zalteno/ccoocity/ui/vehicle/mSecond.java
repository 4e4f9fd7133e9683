package com.zalteno.ccoocity.ui.vehicle;

import java.io.Serializable;

/**
 * A second-level kind inside mKindList.Second (filled by Gson from PHSocket_GetCarIndex).
 */
public class mSecond implements Serializable{

	private static final long serialVersionUID = 1L;

	private int CID;
	private String CName;
	public int getCID() {
		return CID;
	}
	public void setCID(int cID) {
		CID = cID;
	}
	public String getCName() {
		return CName;
	}
	public void setCName(String cName) {
		CName = cName;
	}

}
