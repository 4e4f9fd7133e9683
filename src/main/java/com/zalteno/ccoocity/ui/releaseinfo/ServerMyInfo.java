/*
 * One entry of a list reply, filled by Gson from the ServerInfo array by exact field name,
 * capitals included. It holds several id/name pairs, and fields a reply lacks stay 0 or null.
 * Being Serializable, entries can be put in a Bundle.
 */
package com.zalteno.ccoocity.ui.releaseinfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ServerMyInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Read from the JSON key jlID, with a lowercase j.
	 */
	private int jlID;
	private int ID;
	private int ParentID;
	private String PositionName;
	/**
	 * Nested second-level entries; null when the reply has no Second key.
	 */
	private ArrayList<mSecond> Second;
	/**
	 * Kind1ID and Kind1Name pair with Kind2ID and Kind2Name in mSecond.
	 */
	private int Kind1ID;
	private String Kind1Name;

	private int KID;
	private String KName;
	private String KindName;
	private String TradeName;
	private int CID;
	private String CName;
	private int CID1;
	private String CName1;
	
	/**
	 * CID2 is the level below CID1, matching the four-id request that adds cID1.
	 */
	private int CID2;
	private String CName2;

	public int getKind1ID() {
		return Kind1ID;
	}

	public void setKind1ID(int kind1id) {
		Kind1ID = kind1id;
	}

	public String getKind1Name() {
		return Kind1Name;
	}

	public void setKind1Name(String kind1Name) {
		Kind1Name = kind1Name;
	}

	public int getJlID() {
		return jlID;
	}


	public void setJlID(int jlID) {
		this.jlID = jlID;
	}


	public int getID() {
		return ID;
	}


	public void setID(int iD) {
		ID = iD;
	}


	public int getParentID() {
		return ParentID;
	}


	public void setParentID(int parentID) {
		ParentID = parentID;
	}


	public String getPositionName() {
		return PositionName;
	}


	public void setPositionName(String positionName) {
		PositionName = positionName;
	}


	public ArrayList<mSecond> getSecond() {
		return Second;
	}


	public void setSecond(ArrayList<mSecond> second) {
		Second = second;
	}


	public int getKID() {
		return KID;
	}


	public void setKID(int kID) {
		KID = kID;
	}


	public String getKName() {
		return KName;
	}


	public void setKName(String kName) {
		KName = kName;
	}


	public String getKindName() {
		return KindName;
	}


	public void setKindName(String kindName) {
		KindName = kindName;
	}


	public String getTradeName() {
		return TradeName;
	}


	public void setTradeName(String tradeName) {
		TradeName = tradeName;
	}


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


	public int getCID1() {
		return CID1;
	}


	public void setCID1(int cID1) {
		CID1 = cID1;
	}


	public String getCName1() {
		return CName1;
	}


	public void setCName1(String cName1) {
		CName1 = cName1;
	}


	public int getCID2() {
		return CID2;
	}


	public void setCID2(int cID2) {
		CID2 = cID2;
	}


	public String getCName2() {
		return CName2;
	}


	public void setCName2(String cName2) {
		CName2 = cName2;
	}
}
