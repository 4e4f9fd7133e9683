/*
 * Carries three text values and an Add flag with no constructor of its own, so a new object starts
 * with all three strings null and Add false until its setters run.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/BbsHuiyuanFragment.java, ui/BbsHuodongFregment.java, ui/BbsJinghuaFragment.java ...
public class SumInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Special;
	private String Today;
	private String Topic;
	/**
	 * Add is a primitive boolean, so it can never be null; an unset flag simply reads as false.
	 */
	private boolean Add;

	public String getSpecial() {
		return Special;
	}
	public void setSpecial(String special) {
		this.Special = special;
	}
	public String getToday() {
		return Today;
	}
	public void setToday(String today) {
		this.Today = today;
	}
	public String getTopic() {
		return Topic;
	}
	public void setTopic(String topic) {
		this.Topic = topic;
	}
	public boolean isAdd() {
		return Add;
	}
	public void setAdd(boolean add) {
		this.Add = add;
	}
}
