/*
 * Holds one event's ID, Title, StartTime, EndTime, ShowNum and HState as unparsed strings,
 * read-only after construction.
 */
package com.zalteno.ccoocity.ui.main.info;

/** 活动 */
public class MainHuodongInfo {

	private String ID;
	private String Title;
	private String StartTime;
	private String EndTime;
	private String ShowNum;
	private String HState;

	/**
	 * Six String parameters, so a swapped pair such as startTime and endTime still compiles;
	 * callers must keep this order.
	 */
	public MainHuodongInfo(String id, String title, String startTime, String endTime, String showNum, String hState) {
		ID = id;
		Title = title;
		StartTime = startTime;
		EndTime = endTime;
		ShowNum = showNum;
		HState = hState;
	}

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getShowNum() {
		return ShowNum;
	}

	public String getHState() {
		return HState;
	}

}
