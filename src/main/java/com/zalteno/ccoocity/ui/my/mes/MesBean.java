/*
 * A plain data holder for one message entry, with private text fields for the title, link, type
 * codes, sender and friend details, counters and times, plus a single boolean flag. Each field has
 * a getter and a setter that read or write it directly, with no checks, conversion or copying, so
 * a caller fills the object field by field and reads back exactly what it stored. The fields share
 * no state and the methods need no call order; an unset field reads back as its start value.
 */
package com.zalteno.ccoocity.ui.my.mes;

/**
 * No constructor is declared, so the implicit no-argument one is used: every String field starts
 * as null except FirstType, SecondType and PartID, which start as the empty string, and
 * addfriendFlag starts false.
 */
public class MesBean {
	private String Title;
	private String TheriID;

	private String Url;
	private String Id;
	private String Type;
	/**
	 * These three start as "" rather than null, so getFirstType, getSecondType and getPartID
	 * return "" on a fresh object. Calling equals or length on them is safe until a setter stores
	 * null, which the setters allow.
	 */
	private String FirstType = "";
	private String SecondType = "";
	private String PartID = "";

	private String Massage;// message
	private String Massage1;
	private String Image;
	private String XYZ;

	private String ToUserID;
	private String UserId;
	private String erpUserID;

	/** 好友信息 */
	private String RoleName;
	private String FRoleName;
	private String FRoleImg;
	private String FUserID;
	private String RoleImg;
	private String FriendID;
	/**
	 * This is the only primitive field, so unlike the String fields it can never read back as
	 * null; a new object reports false until setAddfriendFlag(true) is called.
	 */
	private boolean addfriendFlag = false;
	private String UserName;

	/** 空间消息 */
	private String Age;
	private String OWERSIGN;
	private String Zan;
	private String PingLun;
	private String TheirTime;

	/** 地址消息 */
	private String FromUserID;
	private String FromUserName;
	private String FromRoleName;
	private String FromRoleImg;
	private String FromAddr;

	private String Siteid;// 地区信息
	private String Sex;

	private String Create;
	private String IsCheck;
	private String Sort;
	private String Tag;
	private String Description;
	private String SendMsg;
	private String ShowTime;
	private String state;
	private String CreateTime;

	/**
	 * Some accessors here appear above the field they use, for example MsgType, requesttime,
	 * GroupID, Source and Hot. Java resolves instance fields by name anywhere in the class, so
	 * this order has no effect on behaviour.
	 */
	public String getMsgType() {
		return MsgType;
	}

	public void setMsgType(String msgType) {
		MsgType = msgType;
	}

	private String MsgType;

	public String getRequesttime() {
		return requesttime;
	}

	/**
	 * The parameter has the same name as the field, so the this. prefix is required. Without it
	 * the parameter would be assigned to itself and the field would stay null. The same holds for
	 * setAddfriendFlag, setErpUserID and setState.
	 */
	public void setRequesttime(String requesttime) {
		this.requesttime = requesttime;
	}

	private String requesttime;

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String groupID) {
		GroupID = groupID;
	}

	private String GroupID;

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	private String Source;

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public String getSort() {
		return Sort;
	}

	public void setSort(String sort) {
		Sort = sort;
	}

	public String getIsCheck() {
		return IsCheck;
	}

	public void setIsCheck(String isCheck) {
		IsCheck = isCheck;
	}

	public String getShowTime() {
		return ShowTime;
	}

	public void setShowTime(String showTime) {
		ShowTime = showTime;
	}

	public String getSendMsg() {
		return SendMsg;
	}

	public void setSendMsg(String sendMsg) {
		SendMsg = sendMsg;
	}

	/**
	 * Values that look numeric, such as Age or the counters, are stored as Strings exactly as
	 * given, with no parsing or range check. An input like "abc" or "" is kept as is, and turning
	 * it into a number is left to the caller.
	 */
	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getToUserID() {
		return ToUserID;
	}

	public void setToUserID(String toUserID) {
		ToUserID = toUserID;
	}

	public String getFUserID() {
		return FUserID;
	}

	public void setFUserID(String fUserID) {
		FUserID = fUserID;
	}

	public String getFRoleName() {
		return FRoleName;
	}

	public void setFRoleName(String fRoleName) {
		FRoleName = fRoleName;
	}

	public String getFRoleImg() {
		return FRoleImg;
	}

	public void setFRoleImg(String fRoleImg) {
		FRoleImg = fRoleImg;
	}

	public String getCreate() {
		return Create;
	}

	public void setCreate(String create) {
		Create = create;
	}

	public String getFriendID() {
		return FriendID;
	}

	public void setFriendID(String friendID) {
		FriendID = friendID;
	}

	/**
	 * The boolean getter uses the get prefix instead of is, so code that looks up the accessor by
	 * name must use getAddfriendFlag.
	 */
	public boolean getAddfriendFlag() {
		return addfriendFlag;
	}

	public void setAddfriendFlag(boolean addfriendFlag) {
		this.addfriendFlag = addfriendFlag;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public String getRoleImg() {
		return RoleImg;
	}

	public void setRoleImg(String roleImg) {
		RoleImg = roleImg;
	}

	public String getOWERSIGN() {
		return OWERSIGN;
	}

	/**
	 * The field name is all capitals while the parameter is oWERSIGN. Because the names differ in
	 * case, the plain assignment already targets the field.
	 */
	public void setOWERSIGN(String oWERSIGN) {
		OWERSIGN = oWERSIGN;
	}

	public String getZan() {
		return Zan;
	}

	public void setZan(String zan) {
		Zan = zan;
	}

	public String getPingLun() {
		return PingLun;
	}

	public void setPingLun(String pingLun) {
		PingLun = pingLun;
	}

	public String getTheirTime() {
		return TheirTime;
	}

	public void setTheirTime(String theirTime) {
		TheirTime = theirTime;
	}

	public String getXYZ() {
		return XYZ;
	}

	public void setXYZ(String xYZ) {
		XYZ = xYZ;
	}

	public String getFromAddr() {
		return FromAddr;
	}

	public void setFromAddr(String fromAddr) {
		FromAddr = fromAddr;
	}

	public String getFromUserName() {
		return FromUserName;
	}

	public void setFromUserName(String fromUserName) {
		FromUserName = fromUserName;
	}

	public String getSiteid() {
		return Siteid;
	}

	public void setSiteid(String siteid) {
		Siteid = siteid;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getFirstType() {
		return FirstType;
	}

	public void setFirstType(String firstType) {
		FirstType = firstType;
	}

	public String getSecondType() {
		return SecondType;
	}

	public void setSecondType(String secondType) {
		SecondType = secondType;
	}

	public String getTheriID() {
		return TheriID;
	}

	public void setTheriID(String theriID) {
		TheriID = theriID;
	}

	public String getPartID() {
		return PartID;
	}

	public void setPartID(String partID) {
		PartID = partID;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMassage() {
		return Massage;
	}

	public void setMassage(String massage) {
		Massage = massage;
	}

	public String getMassage1() {
		return Massage1;
	}

	public void setMassage1(String massage1) {
		Massage1 = massage1;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	/**
	 * erpUserID starts with a lower-case letter, unlike most fields here, but the getter and
	 * setter still follow the usual getX and setX pattern.
	 */
	public String getErpUserID() {
		return erpUserID;
	}

	public void setErpUserID(String erpUserID) {
		this.erpUserID = erpUserID;
	}

	public String getFromUserID() {
		return FromUserID;
	}

	public void setFromUserID(String fromUserID) {
		FromUserID = fromUserID;
	}

	public String getFromRoleName() {
		return FromRoleName;
	}

	public void setFromRoleName(String fromRoleName) {
		FromRoleName = fromRoleName;
	}

	public String getFromRoleImg() {
		return FromRoleImg;
	}

	public void setFromRoleImg(String fromRoleImg) {
		FromRoleImg = fromRoleImg;
	}

	public String getHot() {
		return Hot;
	}

	public void setHot(String hot) {
		Hot = hot;
	}

	public String getState() {
		return state;
	}

	/**
	 * state is one of the few lower-case fields, so its setter needs this. for the same reason as
	 * setRequesttime.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * Hot is declared last, after its accessors, and like every other String field it reads back
	 * as null until setHot is called.
	 */
	private String Hot;
}
