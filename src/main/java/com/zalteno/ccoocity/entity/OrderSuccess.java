/*
 * Gathers the options used when confirming an order: three int flags described by their field
 * notes, company name, number and bank strings, an explanatory text, and two lists of
 * OrderLocalAddr and BankList entries. The accessors store and return values as they are.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;
import java.util.List;

public class OrderSuccess implements Serializable {

	/**
	 * 说明 确认订单
	 */
	private static final long serialVersionUID = 1L;

	private int IsLocal;  //快递
	private int IsComp;    //发票
	private int IsPerson;   //水单
	private String CompNO;
	private String CompName;
	private String CompBank;
	/**
	 * Both lists are null until their setters run. The getters hand back the same list the setter
	 * received, so changes a caller makes to it show through here.
	 */
	private List<OrderLocalAddr> LocalAddr;
	private List<BankList> BankList;
	private String CodeExplainStr;

	
	public String getCodeExplainStr() {
		return CodeExplainStr;
	}
	public void setCodeExplainStr(String codeExplainStr) {
		CodeExplainStr = codeExplainStr;
	}
	public int getIsLocal() {
		return IsLocal;
	}
	public void setIsLocal(int isLocal) {
		IsLocal = isLocal;
	}
	public int getIsComp() {
		return IsComp;
	}
	public void setIsComp(int isComp) {
		IsComp = isComp;
	}
	public List<OrderLocalAddr> getLocalAddr() {
		return LocalAddr;
	}
	public void setLocalAddr(List<OrderLocalAddr> localAddr) {
		LocalAddr = localAddr;
	}
	public String getCompName() {
		return CompName;
	}
	public void setCompName(String compName) {
		CompName = compName;
	}
	public String getCompBank() {
		return CompBank;
	}
	public void setCompBank(String compBank) {
		CompBank = compBank;
	}
	public String getCompNO() {
		return CompNO;
	}
	public void setCompNO(String compNO) {
		CompNO = compNO;
	}
	public int getIsPerson() {
		return IsPerson;
	}
	public void setIsPerson(int isPerson) {
		IsPerson = isPerson;
	}
	public List<BankList> getBankList() {
		return BankList;
	}
	public void setBankList(List<BankList> bankList) {
		BankList = bankList;
	}
	
	
	
}
