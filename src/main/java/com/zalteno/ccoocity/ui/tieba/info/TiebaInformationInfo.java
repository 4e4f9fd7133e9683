/*
 * Holds the values of one post as Strings, with no parsing or validation: text, images, author
 * details, counters and flags. The single constructor takes 21 values in a fixed positional order.
 * UserID, GambitId, AtUser, Type and ReplyCount are not among them and stay null until their
 * setters are called. Every parameter is a String, so an argument shifted by one position still
 * compiles, and callers must keep the order exactly.
 */
package com.zalteno.ccoocity.ui.tieba.info;

public class TiebaInformationInfo {
	private String Id;
	private String Title;
	private String Description;
	private String Image;
	private String Hit;
	private String Tchild;
	private String Ding;
	private String DingName;
	private String GambitName;
	private String UserName;
	private String Nick;
	private String UserFace;
	private String Sex;
	private String Level;
	private String LImage;
	private String CreateTime;
	private String Body;
	private String MapName;
	/**
	 * Stored as the String given, with no conversion to a boolean or a number.
	 */
	private String IsTop;
	private String UserID;  //发帖人用户ID
	private String GambitId; //话题ID
	private String AtUser;  //@信息
	private String RewardCount;  //嘟币信息
	private String DakaNum;
	private String Type;
	private String ReplyCount; //评论总数

	/**
	 * Parameters follow the field declarations up to isTop, then skip UserID, GambitId and AtUser
	 * and take RewardCount and DakaNum. For example, the 19th argument goes to IsTop and the 20th
	 * to RewardCount.
	 */
	public TiebaInformationInfo(String id, String title, String description,
			String image, String hit, String tchild, String ding,
			String dingName, String gambitName, String userName, String nick,
			String userFace, String sex, String level, String lImage,
			String createTime, String body, String mapName, String isTop,String RewardCount,String DakaNum) {
		super();
		Id = id;
		Title = title;
		Description = description;
		Image = image;
		Hit = hit;
		Tchild = tchild;
		Ding = ding;
		DingName = dingName;
		GambitName = gambitName;
		UserName = userName;
		Nick = nick;
		UserFace = userFace;
		Sex = sex;
		Level = level;
		LImage = lImage;
		CreateTime = createTime;
		Body = body;
		MapName = mapName;
		IsTop = isTop;
		// The "this." is required because the parameters RewardCount and DakaNum share the fields'
		// names. A bare assignment would assign each parameter to itself and leave both fields
		// null.
		this.RewardCount = RewardCount;
		this.DakaNum = DakaNum;
	}

	/**
	 * Type is set only through this setter pair, so a freshly constructed object returns null
	 * here.
	 */
	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getGambitId() {
		return GambitId;
	}

	public void setGambitId(String gambitId) {
		GambitId = gambitId;
	}

	public String getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(String replyCount) {
		ReplyCount = replyCount;
	}

	/**
	 * Returns whatever String was set; this class does no parsing of its content.
	 */
	public String getAtUser() {
		return AtUser;
	}

	public void setAtUser(String atUser) {
		AtUser = atUser;
	}

	/**
	 * Unlike TiebaReplyReplyInfo.getUserID, returns null rather than a default value when the ID
	 * was never set.
	 */
	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getHit() {
		return Hit;
	}

	public void setHit(String hit) {
		Hit = hit;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getTchild() {
		return Tchild;
	}

	public void setTchild(String tchild) {
		Tchild = tchild;
	}

	public String getDing() {
		return Ding;
	}

	public void setDing(String ding) {
		Ding = ding;
	}

	public String getDingName() {
		return DingName;
	}

	public void setDingName(String dingName) {
		DingName = dingName;
	}

	public String getGambitName() {
		return GambitName;
	}

	public void setGambitName(String gambitName) {
		GambitName = gambitName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNick() {
		return Nick;
	}

	public void setNick(String nick) {
		Nick = nick;
	}

	public String getUserFace() {
		return UserFace;
	}

	public void setUserFace(String userFace) {
		UserFace = userFace;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getLImage() {
		return LImage;
	}

	public void setLImage(String lImage) {
		LImage = lImage;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		Body = body;
	}

	public String getMapName() {
		return MapName;
	}

	public void setMapName(String mapName) {
		MapName = mapName;
	}

	public String getIsTop() {
		return IsTop;
	}

	public void setIsTop(String isTop) {
		IsTop = isTop;
	}

	public String getRewardCount() {
		return RewardCount;
	}

	public void setRewardCount(String rewardCount) {
		RewardCount = rewardCount;
	}

	public String getDakaNum() {
		return DakaNum;
	}

	public void setDakaNum(String dakaNum) {
		DakaNum = dakaNum;
	}

}
