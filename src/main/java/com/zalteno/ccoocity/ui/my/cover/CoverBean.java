/*
 * Holds one record of string-valued fields, read and written only through plain getters and
 * setters: profile data, counts, twelve gift slots, post text and links, and a list of further
 * records of the same type. Every field except list is a String, so counts, IDs and sizes arrive
 * and leave as text, and any caller doing arithmetic must parse them first. No method checks or
 * transforms a value. Each setter stores exactly what it is given, null included, and each getter
 * returns it unchanged. Implementing Serializable lets a whole record, nested list included, be
 * written out, for example as an Intent extra.
 */
package com.zalteno.ccoocity.ui.my.cover;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 封面
 * 
 * 
 */
public class CoverBean implements Serializable
{
	/**
	 * Fields start as null, not as empty strings, so a getter called before its setter returns
	 * null, and code that calls equals or parseInt on the result must allow for that. Counts such
	 * as FensiCount are text as well: a value of "12" has to go through Integer.parseInt, and an
	 * empty or null string makes that call throw.
	 */
	private String Age;
	private String CreateTime;
	private String isDZ;
	private String Id;
	private String UserID;
	private String Photo;
	private String MapName;
	private String realname;
	private String FensiCount;
	private String QinyouCount;
	private String PresentCount;
	// 礼物
	private String BBGift1;
	/**
	 * The gifts are twelve separate fields, not an array. Code that walks them must call BBGift1
	 * through BBGift12 by name, and a thirteenth slot would need a new field plus its own getter
	 * and setter.
	 */
	private String BBGift2;
	private String BBGift3;
	private String BBGift4;
	private String BBGift5;
	private String BBGift6;
	private String BBGift7;
	private String BBGift8;
	private String BBGift9;
	private String BBGift10;
	private String BBGift11;
	private String BBGift12;
	private String Name;
	private String PhotoCount;// 用户的照片的数量
	private String QRcode;
	private String InvitationCode;// 邀请码
	/**
	 * isDZ2 has its own accessors and is not linked to isDZ anywhere in this class; setting one
	 * leaves the other as it was.
	 */
	private String isDZ2;
	private String buju;
	private String class1;
	private String sex;
	private String Tag;
	private String title;
	private String memo;
	private String image;

	// 媒体链接
	private String url;
	private String childCount;

	private String ReplyCount;

	private String userface;
	private String tName;
	/**
	 * list is the only field that is not a String and the only one given a starting value, an
	 * empty ArrayList, so getList on a fresh record returns an empty list rather than null. Its
	 * elements are CoverBean records themselves, which lets one record carry others; when the
	 * record is serialized, each nested record is written with it.
	 */
	private List<CoverBean> list = new ArrayList<CoverBean>();

	private String nick;

	private String LikeCount;

	private String BBID;
	// 点赞次数
	private String LikeTotal;
	// 帖子内容
	private String Content;
	// 最后浏览时间
	private String lastTime;
	// 等级
	private String Level;
	// 勋章
	private String Medal;
	// 描述
	private String Description;
	private String Number;
	// 图片
	private String PicUrls;
	// 期数
	private String Issue;
	// 评论
	private String ReplyTotal;
	// 星座
	private String uXinZuo;
	private String IsUse;
	// cid参数
	private String cid;
	private String weight;
	private String height;
	/**
	 * gender and sex are separate fields with separate accessors, as are constellation and
	 * uXinZuo, and setting one of a pair never updates the other. weight and height carry no unit
	 * or range check.
	 */
	private String gender;
	private String constellation;// 星座
	private String zodiac;// 生肖
	private String BBAddress;

	/**
	 * The parent ID and nick fields come in pairs but are stored independently, so updating an ID
	 * leaves its matching nick unchanged and the reverse.
	 */
	private String bbFatherID;
	private String bbMotherID;
	private String bbMotherNick;// 母親昵稱
	private String bbFatherNick;
	private String positionName;
	
	private String ImName;// IM號
	
	/**
	 * Age and birthday are stored separately and neither is derived from the other here. No date
	 * format is enforced, so any parsing is up to the caller.
	 */
	private String birthday;

	public String getBbFatherID()
	{
		return bbFatherID;
	}

	public void setBbFatherID(String bbFatherID)
	{
		this.bbFatherID = bbFatherID;
	}

	public String getBbMotherID()
	{
		return bbMotherID;
	}

	public void setBbMotherID(String bbMotherID)
	{
		this.bbMotherID = bbMotherID;
	}

	// 是否是親戚
	private String IsRelatives;

	public String getIsRelatives()
	{
		return IsRelatives;
	}

	public void setIsRelatives(String isRelatives)
	{
		IsRelatives = isRelatives;
	}

	public String getCid()
	{
		return cid;
	}

	public void setCid(String cid)
	{
		this.cid = cid;
	}

	public String getIsUse()
	{
		return IsUse;
	}

	public void setIsUse(String isUse)
	{
		IsUse = isUse;
	}

	/**
	 * The pCount accessors sit above the field they use, which is declared further down; Java
	 * allows this because field order inside a class does not restrict methods. The lowercase p
	 * after get keeps the accessor name matching the field name exactly.
	 */
	public String getpCount()
	{
		return pCount;
	}

	public void setpCount(String pCount)
	{
		this.pCount = pCount;
	}

	private String pCount;

	public String getTag()
	{
		return Tag;
	}

	public void setTag(String tag)
	{
		Tag = tag;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getMemo()
	{
		return memo;
	}

	public void setMemo(String memo)
	{
		this.memo = memo;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getChildCount()
	{
		return childCount;
	}

	public void setChildCount(String childCount)
	{
		this.childCount = childCount;
	}

	public String getReplyCount()
	{
		return ReplyCount;
	}

	public void setReplyCount(String replyCount)
	{
		ReplyCount = replyCount;
	}

	public String getSex()
	{
		return sex;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public String getClass1()
	{
		return class1;
	}

	public void setClass1(String class1)
	{
		this.class1 = class1;
	}

	public String getBuju()
	{
		return buju;
	}

	public void setBuju(String buju)
	{
		this.buju = buju;
	}

	public String getIsDZ2()
	{
		return isDZ2;
	}

	public void setIsDZ2(String isDZ2)
	{
		this.isDZ2 = isDZ2;
	}

	public String getInvitationCode()
	{
		return InvitationCode;
	}

	public void setInvitationCode(String invitationCode)
	{
		InvitationCode = invitationCode;
	}

	public String getQRcode()
	{
		return QRcode;
	}

	public void setQRcode(String qRcode)
	{
		QRcode = qRcode;
	}

	public String getPhotoCount()
	{
		return PhotoCount;
	}

	public void setPhotoCount(String photoCount)
	{
		PhotoCount = photoCount;
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public String getRealname()
	{
		return realname;
	}

	public void setRealname(String realname)
	{
		this.realname = realname;
	}

	public String getBBGift1()
	{
		return BBGift1;
	}

	public void setBBGift1(String bBGift1)
	{
		BBGift1 = bBGift1;
	}

	public String getBBGift2()
	{
		return BBGift2;
	}

	public void setBBGift2(String bBGift2)
	{
		BBGift2 = bBGift2;
	}

	public String getBBGift3()
	{
		return BBGift3;
	}

	public void setBBGift3(String bBGift3)
	{
		BBGift3 = bBGift3;
	}

	public String getBBGift4()
	{
		return BBGift4;
	}

	public void setBBGift4(String bBGift4)
	{
		BBGift4 = bBGift4;
	}

	public String getBBGift5()
	{
		return BBGift5;
	}

	public void setBBGift5(String bBGift5)
	{
		BBGift5 = bBGift5;
	}

	public String getBBGift6()
	{
		return BBGift6;
	}

	public void setBBGift6(String bBGift6)
	{
		BBGift6 = bBGift6;
	}

	public String getBBGift7()
	{
		return BBGift7;
	}

	public void setBBGift7(String bBGift7)
	{
		BBGift7 = bBGift7;
	}

	public String getBBGift8()
	{
		return BBGift8;
	}

	public void setBBGift8(String bBGift8)
	{
		BBGift8 = bBGift8;
	}

	public String getBBGift9()
	{
		return BBGift9;
	}

	public void setBBGift9(String bBGift9)
	{
		BBGift9 = bBGift9;
	}

	public String getBBGift10()
	{
		return BBGift10;
	}

	public void setBBGift10(String bBGift10)
	{
		BBGift10 = bBGift10;
	}

	public String getBBGift11()
	{
		return BBGift11;
	}

	public void setBBGift11(String bBGift11)
	{
		BBGift11 = bBGift11;
	}

	public String getBBGift12()
	{
		return BBGift12;
	}

	public void setBBGift12(String bBGift12)
	{
		BBGift12 = bBGift12;
	}

	public String getImName()
	{
		return ImName;
	}

	public void setImName(String imName)
	{
		ImName = imName;
	}

	public String getBirthday()
	{
		return birthday;
	}

	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public String getFensiCount()
	{
		return FensiCount;
	}

	public void setFensiCount(String fensiCount)
	{
		FensiCount = fensiCount;
	}

	public String getQinyouCount()
	{
		return QinyouCount;
	}

	public void setQinyouCount(String qinyouCount)
	{
		QinyouCount = qinyouCount;
	}

	public String getPresentCount()
	{
		return PresentCount;
	}

	public void setPresentCount(String presentCount)
	{
		PresentCount = presentCount;
	}

	public String getBBAddress()
	{
		return BBAddress;
	}

	public void setBBAddress(String bBAddress)
	{
		BBAddress = bBAddress;
	}

	public String getBbFatherNick()
	{
		return bbFatherNick;
	}

	public void setBbFatherNick(String bbFatherNick)
	{
		this.bbFatherNick = bbFatherNick;
	}

	public String getBbMotherNick()
	{
		return bbMotherNick;
	}

	public void setBbMotherNick(String bbMotherNick)
	{
		this.bbMotherNick = bbMotherNick;
	}

	public String getGender()
	{
		return gender;
	}

	public void setGender(String gender)
	{
		this.gender = gender;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public String getWeight()
	{
		return weight;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}

	public String getConstellation()
	{
		return constellation;
	}

	public void setConstellation(String constellation)
	{
		this.constellation = constellation;
	}

	public String getZodiac()
	{
		return zodiac;
	}

	public void setZodiac(String zodiac)
	{
		this.zodiac = zodiac;
	}

	public String getLikeCount()
	{
		return LikeCount;
	}

	public void setLikeCount(String likeCount)
	{
		LikeCount = likeCount;
	}

	public String getBBID()
	{
		return BBID;
	}

	public void setBBID(String bBID)
	{
		BBID = bBID;
	}

	/**
	 * Returns the list object itself, not a copy, so adding to or clearing the result changes this
	 * record's contents directly.
	 */
	public List<CoverBean> getList()
	{
		return list;
	}

	/**
	 * Replaces the reference outright. Passing null makes later getList calls return null instead
	 * of the initial empty list, and a non-null list passed in is shared with the caller from then
	 * on.
	 */
	public void setList(List<CoverBean> list)
	{
		this.list = list;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}

	public String getLastTime()
	{
		return lastTime;
	}

	public void setLastTime(String lastTime)
	{
		this.lastTime = lastTime;
	}

	public String getLevel()
	{
		return Level;
	}

	public void setLevel(String level)
	{
		Level = level;
	}

	public String getMedal()
	{
		return Medal;
	}

	public void setMedal(String medal)
	{
		Medal = medal;
	}

	public String getDescription()
	{
		return Description;
	}

	public void setDescription(String description)
	{
		Description = description;
	}

	public String getNumber()
	{
		return Number;
	}

	public void setNumber(String number)
	{
		Number = number;
	}

	public String getUserface()
	{
		return userface;
	}

	public void setUserface(String userface)
	{
		this.userface = userface;
	}

	public String getPicUrls()
	{
		return PicUrls;
	}

	public void setPicUrls(String picUrls)
	{
		PicUrls = picUrls;
	}

	public String getIssue()
	{
		return Issue;
	}

	public void setIssue(String issue)
	{
		Issue = issue;
	}

	public String getReplyTotal()
	{
		return ReplyTotal;
	}

	public void setReplyTotal(String replyTotal)
	{
		ReplyTotal = replyTotal;
	}

	/**
	 * Like getpCount and gettName, this accessor keeps the field's lowercase first letter after
	 * get, so the method to call is getuXinZuo, not getUXinZuo.
	 */
	public String getuXinZuo()
	{
		return uXinZuo;
	}

	public void setuXinZuo(String uXinZuo)
	{
		this.uXinZuo = uXinZuo;
	}

	public String getAge()
	{
		return Age;
	}

	public void setAge(String age)
	{
		Age = age;
	}

	public String getCreateTime()
	{
		return CreateTime;
	}

	public void setCreateTime(String createTime)
	{
		CreateTime = createTime;
	}

	public String getLikeTotal()
	{
		return LikeTotal;
	}

	public void setLikeTotal(String likeTotal)
	{
		LikeTotal = likeTotal;
	}

	public String getIsDZ()
	{
		return isDZ;
	}

	public void setIsDZ(String isDZ)
	{
		this.isDZ = isDZ;
	}

	public String getId()
	{
		return Id;
	}

	public void setId(String id)
	{
		Id = id;
	}

	public String getUserID()
	{
		return UserID;
	}

	public void setUserID(String userID)
	{
		UserID = userID;
	}

	public String getPhoto()
	{
		return Photo;
	}

	public void setPhoto(String photo)
	{
		Photo = photo;
	}

	public String getMapName()
	{
		return MapName;
	}

	public void setMapName(String mapName)
	{
		MapName = mapName;
	}

	public String gettName()
	{
		return tName;
	}

	public void settName(String tName)
	{
		this.tName = tName;
	}

	public String getNick()
	{
		return nick;
	}

	public void setNick(String nick)
	{
		this.nick = nick;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}



}
