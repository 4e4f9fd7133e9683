/*
 * Immutable holder filled once through its constructor, in the order user name, role name, role
 * image, type, user id. Each value stays the String the caller passed, so Type is compared as
 * text, not as a number.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

/**
 * One staff member of a board (PHSocket_GetBBSBoardUser). Type "1" and "3" pick the two grids.
 */
public class BbsPersonInfo {
	private String UserName;
	private String RoleName;
	private String RoleImg;
	/**
	 * Text such as "1" or "3", not an int; compare it with equals.
	 */
	private String Type;
	private String UserId;

	public BbsPersonInfo(String userName, String roleName, String roleImg,
			String type, String userId) {
		super();
		UserName = userName;
		RoleName = roleName;
		RoleImg = roleImg;
		Type = type;
		UserId = userId;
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

	public String getUserId() {
		return UserId;
	}
}
