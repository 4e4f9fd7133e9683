/*
 * Holds a topic's ID and title as given, with no setters.
 */
package com.zalteno.ccoocity.ui.main.info;

/** 贴吧话题 */
public class MainTiebaTagInfo {

	private String ID;
	private String Title;

	public MainTiebaTagInfo(String id, String title) {
		ID = id;
		Title = title;
	}

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

}
