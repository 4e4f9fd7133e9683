/*
 * Holds one vote option: its id, text, vote count and type as String, and its share as a double.
 * The constructor and setters store values as given.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/BbsTieInformation.java
public class BbsToupiaoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Option;
	/**
	 * Percentum is stored as passed. Nothing here computes it from VoteNum or keeps all options
	 * summing to a total, and its scale (fraction or percent) is whatever the caller supplied.
	 */
	private double Percentum;
	private String VoteNum;
	private String VoteId;
	private String OptionType;

	public BbsToupiaoInfo() {
	}
	/**
	 * Order is voteId, option, voteNum, optionType, then percentum, which differs from the field
	 * declaration order.
	 */
	public BbsToupiaoInfo(String voteId, String option, String voteNum, String optionType, double percentum) {
		this.VoteId = voteId;
		this.Option = option;
		this.VoteNum = voteNum;
		this.OptionType = optionType;
		this.Percentum = percentum;
	}
	public String getOption() {
		return Option;
	}
	public void setOption(String option) {
		this.Option = option;
	}
	public double getPercentum() {
		return Percentum;
	}
	public void setPercentum(double percentum) {
		this.Percentum = percentum;
	}
	public String getVoteNum() {
		return VoteNum;
	}
	public void setVoteNum(String voteNum) {
		this.VoteNum = voteNum;
	}
	public String getVoteId() {
		return VoteId;
	}
	public void setVoteId(String voteId) {
		this.VoteId = voteId;
	}
	public String getOptionType() {
		return OptionType;
	}
	public void setOptionType(String optionType) {
		this.OptionType = optionType;
	}
}
