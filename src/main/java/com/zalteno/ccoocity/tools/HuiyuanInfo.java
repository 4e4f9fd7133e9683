/*
 * Immutable holder of one member's user name, role name, role image and type, set once in the
 * constructor and read through getters.
 */
package com.zalteno.ccoocity.tools;

/**
 * 版块会员（版主、会员、关注者）
 */
public class HuiyuanInfo {
	private String UserName;
	private String RoleName;
	private String RoleImg;
	private String Type;

	public HuiyuanInfo(String userName, String roleName, String roleImg, String type) {
		UserName = userName;
		RoleName = roleName;
		RoleImg = roleImg;
		Type = type;
	}

	public String getUserName() {
		return UserName;
	}

	public String getRoleName() {
		return RoleName;
	}

	public String getRoleImg() {
		return RoleImg;
	}

	public String getType() {
		return Type;
	}
}
