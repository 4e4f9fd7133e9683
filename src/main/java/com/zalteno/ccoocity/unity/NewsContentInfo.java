/*
 * Bundles one article's NewsInfoCon with its list of RelateNewsInfoCon items, plus an optional
 * CallInfo. The two-argument constructor stores the article and the list in both field pairs,
 * Nescontent/Relatecons and Newscon/Relatcon, so either getter pair sees them. Each setter changes
 * only its own field, after which the two pairs can differ.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;
import java.util.ArrayList;

// Filled and read by ui/NewsContentActivit.java
public class NewsContentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private CallInfo Info;
	private NewsInfoCon Newscon;
	private ArrayList<RelateNewsInfoCon> Relatcon;
	private NewsInfoCon Nescontent;
	private ArrayList<RelateNewsInfoCon> Relatecons;

	public NewsContentInfo() {
	}
	/**
	 * Stores the references themselves, so a later change to the passed list shows through both
	 * getRelatcon and getRelatecons.
	 */
	public NewsContentInfo(NewsInfoCon nescontent, ArrayList<RelateNewsInfoCon> relatecons) {
		this.Nescontent = nescontent;
		this.Relatecons = relatecons;
		// NewsContentActivit reads them back through getNewscon and getRelatcon.
		this.Newscon = nescontent;
		this.Relatcon = relatecons;
	}
	public CallInfo getInfo() {
		return Info;
	}
	public void setInfo(CallInfo info) {
		this.Info = info;
	}
	public NewsInfoCon getNewscon() {
		return Newscon;
	}
	public void setNewscon(NewsInfoCon newscon) {
		this.Newscon = newscon;
	}
	public ArrayList<RelateNewsInfoCon> getRelatcon() {
		return Relatcon;
	}
	public void setRelatcon(ArrayList<RelateNewsInfoCon> relatcon) {
		this.Relatcon = relatcon;
	}
	public NewsInfoCon getNescontent() {
		return Nescontent;
	}
	public void setNescontent(NewsInfoCon nescontent) {
		this.Nescontent = nescontent;
	}
	public ArrayList<RelateNewsInfoCon> getRelatecons() {
		return Relatecons;
	}
	public void setRelatecons(ArrayList<RelateNewsInfoCon> relatecons) {
		this.Relatecons = relatecons;
	}
}
