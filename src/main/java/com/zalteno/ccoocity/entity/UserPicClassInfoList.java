package com.zalteno.ccoocity.entity;

/**
* 获取该主题下的图片BBS
*/
public class UserPicClassInfoList {
	
	private String picInfo;

	public UserPicClassInfoList() {

	}
	/**
	 * This field is lowercase picInfo, unlike the capitalised fields of the other entities.
	 */
	public UserPicClassInfoList(String picInfo){ 
		
		this.picInfo = picInfo;
		
	}

	/**
	 * @return the picInfo
	 */
	public String getPicInfo() {
		return picInfo;
	}

	/**
	 * @param picInfo the picInfo to set
	 */
	public void setPicInfo(String picInfo) {
		this.picInfo = picInfo;
	}


}
