/*
 * Holds one impression tag as an id and a name; it is serializable and has getters but no setters.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

import java.io.Serializable;

/**
 * 用户印象标签
 */
public class MyPageYinInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Id = "";
	private String Name = "";

	public MyPageYinInfo(String Id, String Name) {
		this.Id = Id;
		this.Name = Name;
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

}
