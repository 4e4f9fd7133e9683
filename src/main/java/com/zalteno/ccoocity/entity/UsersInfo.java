package com.zalteno.ccoocity.entity;

/**
* 用户资料BBS   实体类
*/
public class UsersInfo {
	
	private String Nick; //用户名称
	private String Sex; //性别
	private String OwerSign; //签名设置
	private String USERFACE; 
	private String Position; //地区设置
	/**
	 * The counts are kept as text, so comparing them needs parsing first. As strings, "9" sorts
	 * after "10".
	 */
	private String BBSAge; //发帖数量
	private String FriendNum; //好友数量
	private String FansNum; //粉丝数量
	
	public UsersInfo() {
		
	}
	/** The profile head only (PHSocket_GetBBSUsersInfo): nick, sex, signature and face. */
	public UsersInfo(String userNick, String userSex, String userSign, String USerFace){
		this.Nick = userNick;
		this.Sex = userSex;
		this.OwerSign = userSign;
		this.USERFACE = USerFace;
	}
	/**
	 * Parameter names differ from the fields: userNick fills Nick, userSign fills OwerSign and
	 * USerFace fills USERFACE. All eight are Strings, so a swapped argument compiles unnoticed.
	 */
	public UsersInfo(String userNick, String userSex, String userSign, String USerFace, String Position, String BBSAge, String FriendNum, String FansNum){
	
		this.Nick = userNick;
		this.Sex = userSex;
		this.OwerSign = userSign;
		this.USERFACE = USerFace;
		this.Position = Position;
		this.BBSAge = BBSAge;
		this.FriendNum = FriendNum;
		this.FansNum = FansNum;
	}
	
	/**
	 * @return the friendNum
	 */
	public String getFriendNum() {
		return FriendNum;
	}
	/**
	 * @param friendNum the friendNum to set
	 */
	public void setFriendNum(String friendNum) {
		FriendNum = friendNum;
	}
	/**
	 * @return the fansNum
	 */
	public String getFansNum() {
		return FansNum;
	}
	/**
	 * @param fansNum the fansNum to set
	 */
	public void setFansNum(String fansNum) {
		FansNum = fansNum;
	}
	/**
	 * @return the Position
	 */
	public String getPosition() {
		return Position;
	}
	/**
	 * @param position the Position to set
	 */
	public void setPosition(String position) {
		Position = position;
	}
	/**
	 * @return the BBSAge
	 */
	public String getBBSAge() {
		return BBSAge;
	}
	/**
	 * @param bBSAge the BBSAge to set
	 */
	public void setBBSAge(String bBSAge) {
		BBSAge = bBSAge;
	}
	/**
	 * @param uSERFACE the uSERFACE to set
	 */
	public void setUSERFACE(String uSERFACE) {
		USERFACE = uSERFACE;
	}
	/**
	 * @return the uSERFACE
	 */
	public String getUSERFACE() {
		return USERFACE;
	}
	/**
	 * @return the nick
	 */
	public String getNick() {
		return Nick;
	}
	/**
	 * @param nick the nick to set
	 */
	public void setNick(String nick) {
		Nick = nick;
	}
	/**
	 * @return the sex
	 */
	public String getSex() {
		return Sex;
	}
	/**
	 * @param sex the sex to set
	 */
	public void setSex(String sex) {
		Sex = sex;
	}
	/**
	 * @return the owerSign
	 */
	public String getOwerSign() {
		return OwerSign;
	}
	/**
	 * @param owerSign the owerSign to set
	 */
	public void setOwerSign(String owerSign) {
		OwerSign = owerSign;
	}
	
}
