/*
 * Holds one item with fixed descriptive values, plus a selection flag b that callers toggle
 * through setB. Only b can change after construction.
 */
package com.zalteno.ccoocity.ui.tieba.info;

import java.io.Serializable;

/**
 * 道具(发帖时可选用)；b为是否选中
 */
public class TiebaDaojuInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Id = "";
	private String Title = "";
	private String Images = "";
	private String Description = "";
	private String Amount = "";
	/**
	 * Starts false for every new item; nothing here ties it to any other item's flag, so single
	 * choice must be enforced by the caller.
	 */
	private boolean b;

	/**
	 * Values are stored in argument order; all are Strings, so swapped arguments compile without
	 * error.
	 */
	public TiebaDaojuInfo(String Id, String Title, String Images, String Description, String Amount) {
		this.Id = Id;
		this.Title = Title;
		this.Images = Images;
		this.Description = Description;
		this.Amount = Amount;
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getImages() {
		return Images;
	}

	public String getDescription() {
		return Description;
	}

	public String getAmount() {
		return Amount;
	}

	public boolean isB() {
		return b;
	}

	public void setB(boolean b) {
		this.b = b;
	}

}
