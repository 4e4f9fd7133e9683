/*
 * Holds a logged-in user's profile as plain strings, each field starting at "" or "0" so that a
 * new or partly filled object reads as empty rather than null. Setters store what they are given,
 * null included, and the getters turn null back into "" on the way out. getHttpSiteSqURL is the
 * one getter that derives its result instead of returning a field, which makes it the place to
 * look when the community address comes out wrong.
 */
package com.zalteno.ccoocity.ui.main.info;

import java.io.Serializable;

/**
 * 登录用户的资料
 * 
 * Saved whole by PublicUtils.saveUserInfo and read back by getUserInfo, so it must stay
 * Serializable. Field names match the getter names (Nick, SiteSqURL, ...), so Gson fills it from
 * JSON keys of the same names. Every getter returns "" for null, never null.
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed at 1 so that copies saved earlier still deserialize after fields are added; changing
	 * it makes every stored instance fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	private String UserName = "";// 用户名
	private String Nick = "";// 昵称
	private String Name = "";// 真实姓名
	private String Sex = "";// 性别 男/女/未知
	private String UserFace = "";// 头像
	private String Level = "";// 等级，数字或""
	private String Coin = "";// 城市币
	private String HonorName = "";// 头衔
	private String IntegralRank = "";// 积分排名，可能为"无"
	private String MedalImags = "";// 勋章图片，逗号分隔
	/**
	 * IsQian and BBID are strings, not numbers: after a setter is given null they read back as "",
	 * which matches neither "0" nor "1".
	 */
	private String IsQian = "0";// 今天是否签到 0未签 1已签
	private String BBID = "0";// 宝宝ID，0为没有
	private String SiteSqURL = "";// 社区域名，不带http://
	private String HttpSiteSqURL = "";// 社区地址，带http://
	private String Tel = "";// 电话
	private String Email = "";// 邮箱
	private String LifeAddr = "";// 地址
	/**
	 * Starts at "" rather than "0", so code that parses the count as a number must handle an empty
	 * string when the reply had no count.
	 */
	private String MsgCount = "";// 未读消息数
	private String Title = "";// 消息标题
	private String Headimg = "";// 消息头像
	private String Firstid = "";// 消息跳转一级类型
	private String Secondid = "";// 消息跳转二级类型

	/**
	 * Keep this no-arg constructor: Gson builds through it, so the initializers above run and keys
	 * missing from the JSON keep their defaults; an explicit JSON null still sets the field to
	 * null.
	 */
	public UserInfo() {
	}

	public String getUserName() {
		return UserName == null ? "" : UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNick() {
		return Nick == null ? "" : Nick;
	}

	public void setNick(String nick) {
		Nick = nick;
	}

	public String getName() {
		return Name == null ? "" : Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSex() {
		return Sex == null ? "" : Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getUserFace() {
		return UserFace == null ? "" : UserFace;
	}

	public void setUserFace(String userFace) {
		UserFace = userFace;
	}

	public String getLevel() {
		return Level == null ? "" : Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getCoin() {
		return Coin == null ? "" : Coin;
	}

	public void setCoin(String coin) {
		Coin = coin;
	}

	public String getHonorName() {
		return HonorName == null ? "" : HonorName;
	}

	public void setHonorName(String honorName) {
		HonorName = honorName;
	}

	public String getIntegralRank() {
		return IntegralRank == null ? "" : IntegralRank;
	}

	public void setIntegralRank(String integralRank) {
		IntegralRank = integralRank;
	}

	public String getMedalImags() {
		return MedalImags == null ? "" : MedalImags;
	}

	public void setMedalImags(String medalImags) {
		MedalImags = medalImags;
	}

	public String getIsQian() {
		return IsQian == null ? "" : IsQian;
	}

	public void setIsQian(String isQian) {
		IsQian = isQian;
	}

	public String getBBID() {
		return BBID == null ? "" : BBID;
	}

	public void setBBID(String bBID) {
		BBID = bBID;
	}

	public String getSiteSqURL() {
		return SiteSqURL == null ? "" : SiteSqURL;
	}

	public void setSiteSqURL(String siteSqURL) {
		SiteSqURL = siteSqURL;
	}

	/**
	 * When no full address was set, it is built from SiteSqURL with the scheme in front.
	 */
	public String getHttpSiteSqURL() {
		if ((HttpSiteSqURL == null || HttpSiteSqURL.equals(""))
				&& SiteSqURL != null && !SiteSqURL.equals("")) {
			return "http://" + SiteSqURL;
		}
		return HttpSiteSqURL == null ? "" : HttpSiteSqURL;
	}

	public void setHttpSiteSqURL(String httpSiteSqURL) {
		HttpSiteSqURL = httpSiteSqURL;
	}

	public String getTel() {
		return Tel == null ? "" : Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getEmail() {
		return Email == null ? "" : Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getLifeAddr() {
		return LifeAddr == null ? "" : LifeAddr;
	}

	public void setLifeAddr(String lifeAddr) {
		LifeAddr = lifeAddr;
	}

	public String getMsgCount() {
		return MsgCount == null ? "" : MsgCount;
	}

	public void setMsgCount(String msgCount) {
		MsgCount = msgCount;
	}

	public String getTitle() {
		return Title == null ? "" : Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getHeadimg() {
		return Headimg == null ? "" : Headimg;
	}

	public void setHeadimg(String headimg) {
		Headimg = headimg;
	}

	public String getFirstid() {
		return Firstid == null ? "" : Firstid;
	}

	public void setFirstid(String firstid) {
		Firstid = firstid;
	}

	public String getSecondid() {
		return Secondid == null ? "" : Secondid;
	}

	public void setSecondid(String secondid) {
		Secondid = secondid;
	}

}
