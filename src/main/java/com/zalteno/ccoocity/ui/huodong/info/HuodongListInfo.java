/*
 * Holds one row of the activity list, every field kept as a string and set once through the
 * constructor, with no setters. Labels holds several labels in one comma-separated string.
 */
package com.zalteno.ccoocity.ui.huodong.info;

/**
 * One activity of GetActiviesPubList (activeList row), fields as given.
 */
public class HuodongListInfo {

	private String ID;
	private String Url;
	private String Title;
	private String CoverImg;
	private String ShowNum;
	private String State;
	private String Labels;// 逗号分隔的标签

	public HuodongListInfo(String iD, String url, String title, String coverImg, String showNum, String state, String labels) {
		ID = iD;
		Url = url;
		Title = title;
		CoverImg = coverImg;
		ShowNum = showNum;
		State = state;
		Labels = labels;
	}

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public String getCoverImg() {
		return CoverImg;
	}

	public String getShowNum() {
		return ShowNum;
	}

	public String getState() {
		return State;
	}

	public String getLabels() {
		return Labels;
	}

}
