/*
 * Holds one user entry with role name, role image and user name, all String. Being Serializable
 * lets it sit inside BbsInformationInfo's DingUsers list when that post object is serialized.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/BbsTieInformation
public class DingUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String RoleName;
	private String RoleImg;
	private String UserName;

	public DingUser() {
	}
	/**
	 * Arguments are assigned in the same order as the fields. The no-argument constructor leaves
	 * all three null.
	 */
	public DingUser(String roleName, String roleImg, String userName) {
		this.RoleName = roleName;
		this.RoleImg = roleImg;
		this.UserName = userName;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		this.RoleName = roleName;
	}
	public String getRoleImg() {
		return RoleImg;
	}
	public void setRoleImg(String roleImg) {
		this.RoleImg = roleImg;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
}
