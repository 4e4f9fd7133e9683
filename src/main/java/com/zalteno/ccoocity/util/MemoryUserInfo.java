/*
 * Holds a contact name and a phone number; both getters turn null or empty values into an empty
 * string, so they never return null.
 */
package com.zalteno.ccoocity.util;

import android.text.TextUtils;

/**
 * 本地用户信息 缓存
 * 
 */
public class MemoryUserInfo {

	/**
	 * 联系人
	 */
	private String lianxiren;

	/**
	 * 电话
	 */
	private String tel;

	public MemoryUserInfo(String lianxiren, String tel) {
		this.lianxiren = lianxiren;
		this.tel = tel;
	}

	public String getLianxiren() {
		return TextUtils.isEmpty(lianxiren)?"":lianxiren;
	}

	public void setLianxiren(String lianxiren) {
		this.lianxiren = lianxiren;
	}

	public String getTel() {
		return TextUtils.isEmpty(tel)?"":tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
