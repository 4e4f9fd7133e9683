/*
 * Holds three String values in a Serializable bean, set through the constructor or through
 * setters.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/AiteActivity.java
public class HuiyuanAiteInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String RoleImg;
	private String RoleName;
	private String UserName;

	public HuiyuanAiteInfo() {
	}
	/**
	 * Takes userName, roleName, roleImg, the reverse of the field declaration order; all three are
	 * Strings, so a misordered call compiles without error.
	 */
	public HuiyuanAiteInfo(String userName, String roleName, String roleImg) {
		this.UserName = userName;
		this.RoleName = roleName;
		this.RoleImg = roleImg;
	}
	public String getRoleImg() {
		return RoleImg;
	}
	public void setRoleImg(String roleImg) {
		this.RoleImg = roleImg;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		this.RoleName = roleName;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
}
