/*
 * Serializable holder for the ServerInfo part of a vehicle response, with six lists that Gson
 * fills by matching JSON keys to field names.
 */
package com.zalteno.ccoocity.ui.vehicle;

import java.io.Serializable;
import java.util.List;

public class VehicleMyInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Fields keep the capitalised response keys because Gson maps by field name by default;
	 * renaming one leaves that list null after parsing.
	 */
	List<mKindList> KindList;

	List<mCheHangList> CheHangList;

	List<mInfo> Info;

	List<mPriceList> PriceList;

	List<mInterestedList> InterestedList;

	List<mTrafficInfoList> TrafficInfoList;

	/**
	 * Getters return the stored list itself, which is null when its key was absent from the
	 * response.
	 */
	public List<mKindList> getKindList() {
		return KindList;
	}

	public void setKindList(List<mKindList> kindList) {
		KindList = kindList;
	}

	public List<mCheHangList> getCheHangList() {
		return CheHangList;
	}

	public void setCheHangList(List<mCheHangList> cheHangList) {
		CheHangList = cheHangList;
	}

	public List<mInfo> getInfo() {
		return Info;
	}

	public void setInfo(List<mInfo> info) {
		Info = info;
	}

	public List<mPriceList> getPriceList() {
		return PriceList;
	}

	public void setPriceList(List<mPriceList> priceList) {
		PriceList = priceList;
	}

	public List<mInterestedList> getInterestedList() {
		return InterestedList;
	}

	public void setInterestedList(List<mInterestedList> interestedList) {
		InterestedList = interestedList;
	}

	public List<mTrafficInfoList> getTrafficInfoList() {
		return TrafficInfoList;
	}

	public void setTrafficInfoList(List<mTrafficInfoList> trafficInfoList) {
		TrafficInfoList = trafficInfoList;
	}
		

}
