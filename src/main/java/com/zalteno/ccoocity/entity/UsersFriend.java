package com.zalteno.ccoocity.entity;

/**
* 用户资料BBS  好友列表   实体类
*/
public class UsersFriend {
	
	private String F_UserName; //用户名称
	private String RoleName; //角色名
	private String RoleImg; //自定义头像
	
	public UsersFriend() {
		
	}
	/**
	 * All three parameters are Strings that shadow the fields. The this. prefix is required, and
	 * argument order is the only guard against swapping a name and an image.
	 */
	public UsersFriend(String F_UserName, String RoleName, String RoleImg){
	
		this.F_UserName = F_UserName;
		this.RoleName = RoleName;
		this.RoleImg = RoleImg;
	}
	/**
	 * @return the f_UserName
	 */
	public String getF_UserName() {
		return F_UserName;
	}
	/**
	 * @param f_UserName the f_UserName to set
	 */
	public void setF_UserName(String f_UserName) {
		F_UserName = f_UserName;
	}
	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return RoleName;
	}
	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	/**
	 * @return the roleImg
	 */
	public String getRoleImg() {
		return RoleImg;
	}
	/**
	 * @param roleImg the roleImg to set
	 */
	public void setRoleImg(String roleImg) {
		RoleImg = roleImg;
	}
	
	

}
