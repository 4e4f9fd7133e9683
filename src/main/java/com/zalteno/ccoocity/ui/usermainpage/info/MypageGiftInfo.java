/*
 * Holds one giftable item as eight String fields, all set by the constructor and each with a
 * getter and setter. Price, limits and level stay as the text that was passed, so any arithmetic
 * or comparison on them needs parsing by the caller.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

/**
 * One gift that can be sent (GetGiftCommodityList / GetUserGiftCommodityList), fields as given.
 */
public class MypageGiftInfo {

	private String Id;
	private String Title;
	private String Images;
	private String SCoin;
	private String LimitType;
	private String Limit;
	private String Level;
	private String LevelName;

	/**
	 * All eight arguments are String and assigned in declaration order. A misordered call, for
	 * example swapping level and levelName, is not caught by the compiler.
	 */
	public MypageGiftInfo(String id, String title, String images, String sCoin, String limitType, String limit, String level, String levelName) {
		this.Id = id;
		this.Title = title;
		this.Images = images;
		this.SCoin = sCoin;
		this.LimitType = limitType;
		this.Limit = limit;
		this.Level = level;
		this.LevelName = levelName;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		this.Images = images;
	}

	public String getSCoin() {
		return SCoin;
	}

	public void setSCoin(String sCoin) {
		this.SCoin = sCoin;
	}

	public String getLimitType() {
		return LimitType;
	}

	public void setLimitType(String limitType) {
		this.LimitType = limitType;
	}

	public String getLimit() {
		return Limit;
	}

	public void setLimit(String limit) {
		this.Limit = limit;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		this.Level = level;
	}

	public String getLevelName() {
		return LevelName;
	}

	public void setLevelName(String levelName) {
		this.LevelName = levelName;
	}
}
