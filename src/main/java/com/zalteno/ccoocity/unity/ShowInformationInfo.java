/*
 * Holds one profile entry as plain text fields, together with the identifiers, submitter details
 * and vote details attached to it, so a single object carries the whole record. It is built either
 * with the 35-argument constructor, which fills every field but Nper, ClassId and HotNum, or empty
 * and then filled through setters. Every value is a String, numeric-looking ones such as age and
 * height included, so any parsing is left to whoever reads the object. Being Serializable, an
 * instance can be written out and read back whole by Java serialization.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by ui/BbsTieInformation.java
public class ShowInformationInfo implements Serializable {
	/**
	 * Fixed at 1, so Java serialization matches stream and class by this number instead of one
	 * computed from the class shape. While it stays unchanged, a field that is renamed or removed
	 * reads back as null rather than failing, so a rename silently drops that value from data
	 * already written.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Nper is not a parameter of the full constructor, so it stays null until setNper is called.
	 */
	private String Nper;
	private String Photo;
	private String RealName;
	private String Constellation;
	private String EducationLevel;
	private String Expectations;
	private String Height;
	private String Hobby;
	private String Occupation;
	private String PetPhrase;
	private String QQCode;
	/**
	 * Age, like Height, is kept as text, so a value such as "25" must be parsed by the caller
	 * before any arithmetic or comparison.
	 */
	private String RealAge;
	private String SelfIntroduction;
	private String Tel;
	private String Voice;
	private String WeChatCode;
	private String ClassId;
	private String HotNum;
	/**
	 * ID, SiteID and TopicID are Strings, so identifiers must be compared with equals rather than
	 * ==.
	 */
	private String VoteLink;
	private String ID;
	private String SiteID;
	private String TopicID;
	private String SelfEvaluation;
	private String CustomCon1;
	private String CustomCon2;
	private String CustomCon3;
	private String AddTime;
	private String WeChatID;
	private String State;
	/**
	 * FromUserName, FromNickName, FromUserFace and FromIP come from constructor arguments 24 to
	 * 27, and FromType from 30, with Tel and Voice passed at 28 and 29 between them.
	 */
	private String FromUserName;
	private String FromNickName;
	private String FromUserFace;
	private String FromIP;
	private String FromType;
	/**
	 * IsFigure is a String rather than a boolean, so its setter accepts any text and nothing here
	 * ties it to FigureImg.
	 */
	private String IsFigure;
	private String FigureImg;
	private String VoteID;
	private String VoteName;

	/**
	 * Leaves every field null; callers fill only what they need through the setters.
	 */
	public ShowInformationInfo() {
	}
	/**
	 * Every parameter is a String and their order differs from the field order, so two swapped
	 * arguments compile without error and land in the wrong fields. Match each argument to the
	 * assignment below by position; for example, the fourth argument becomes RealName and the
	 * fifth becomes RealAge.
	 */
	public ShowInformationInfo(String iD, String siteID, String topicID, String realName, String realAge, String height, String occupation, String constellation, String educationLevel, String hobby, String weChatCode, String qQCode, String petPhrase, String selfEvaluation, String expectations, String selfIntroduction, String customCon1, String customCon2, String customCon3, String addTime, String weChatID, String photo, String state, String fromUserName, String fromNickName, String fromUserFace, String fromIP, String tel, String voice, String fromType, String isFigure, String figureImg, String voteID, String voteName, String voteLink) {
		this.ID = iD;
		this.SiteID = siteID;
		this.TopicID = topicID;
		this.RealName = realName;
		this.RealAge = realAge;
		this.Height = height;
		this.Occupation = occupation;
		this.Constellation = constellation;
		this.EducationLevel = educationLevel;
		this.Hobby = hobby;
		this.WeChatCode = weChatCode;
		this.QQCode = qQCode;
		this.PetPhrase = petPhrase;
		this.SelfEvaluation = selfEvaluation;
		this.Expectations = expectations;
		this.SelfIntroduction = selfIntroduction;
		this.CustomCon1 = customCon1;
		this.CustomCon2 = customCon2;
		this.CustomCon3 = customCon3;
		this.AddTime = addTime;
		this.WeChatID = weChatID;
		this.Photo = photo;
		this.State = state;
		this.FromUserName = fromUserName;
		this.FromNickName = fromNickName;
		this.FromUserFace = fromUserFace;
		this.FromIP = fromIP;
		this.Tel = tel;
		this.Voice = voice;
		this.FromType = fromType;
		this.IsFigure = isFigure;
		this.FigureImg = figureImg;
		this.VoteID = voteID;
		this.VoteName = voteName;
		this.VoteLink = voteLink;
	}
	public String getNper() {
		return Nper;
	}
	public void setNper(String nper) {
		this.Nper = nper;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		this.Photo = photo;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		this.RealName = realName;
	}
	public String getConstellation() {
		return Constellation;
	}
	public void setConstellation(String constellation) {
		this.Constellation = constellation;
	}
	public String getEducationLevel() {
		return EducationLevel;
	}
	public void setEducationLevel(String educationLevel) {
		this.EducationLevel = educationLevel;
	}
	public String getExpectations() {
		return Expectations;
	}
	public void setExpectations(String expectations) {
		this.Expectations = expectations;
	}
	public String getHeight() {
		return Height;
	}
	public void setHeight(String height) {
		this.Height = height;
	}
	public String getHobby() {
		return Hobby;
	}
	public void setHobby(String hobby) {
		this.Hobby = hobby;
	}
	public String getOccupation() {
		return Occupation;
	}
	public void setOccupation(String occupation) {
		this.Occupation = occupation;
	}
	public String getPetPhrase() {
		return PetPhrase;
	}
	public void setPetPhrase(String petPhrase) {
		this.PetPhrase = petPhrase;
	}
	public String getQQCode() {
		return QQCode;
	}
	public void setQQCode(String qQCode) {
		this.QQCode = qQCode;
	}
	public String getRealAge() {
		return RealAge;
	}
	public void setRealAge(String realAge) {
		this.RealAge = realAge;
	}
	/**
	 * Returns the same SelfEvaluation field as getSelfEvaluation, so both getters see whatever the
	 * constructor or setSelfEvaluation stored last.
	 */
	public String getSelfEvaluationm() {
		return SelfEvaluation;
	}
	public String getSelfIntroduction() {
		return SelfIntroduction;
	}
	public void setSelfIntroduction(String selfIntroduction) {
		this.SelfIntroduction = selfIntroduction;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		this.Tel = tel;
	}
	public String getVoice() {
		return Voice;
	}
	public void setVoice(String voice) {
		this.Voice = voice;
	}
	public String getWeChatCode() {
		return WeChatCode;
	}
	public void setWeChatCode(String weChatCode) {
		this.WeChatCode = weChatCode;
	}
	/**
	 * ClassId, like HotNum, can only be filled through its setter, because the full constructor
	 * takes neither.
	 */
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		this.ClassId = classId;
	}
	public String getHotNum() {
		return HotNum;
	}
	public void setHotNum(String hotNum) {
		this.HotNum = hotNum;
	}
	public String getVoteLink() {
		return VoteLink;
	}
	public void setVoteLink(String voteLink) {
		this.VoteLink = voteLink;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getSiteID() {
		return SiteID;
	}
	public void setSiteID(String siteID) {
		this.SiteID = siteID;
	}
	public String getTopicID() {
		return TopicID;
	}
	public void setTopicID(String topicID) {
		this.TopicID = topicID;
	}
	public String getSelfEvaluation() {
		return SelfEvaluation;
	}
	public void setSelfEvaluation(String selfEvaluation) {
		this.SelfEvaluation = selfEvaluation;
	}
	public String getCustomCon1() {
		return CustomCon1;
	}
	public void setCustomCon1(String customCon1) {
		this.CustomCon1 = customCon1;
	}
	public String getCustomCon2() {
		return CustomCon2;
	}
	public void setCustomCon2(String customCon2) {
		this.CustomCon2 = customCon2;
	}
	public String getCustomCon3() {
		return CustomCon3;
	}
	public void setCustomCon3(String customCon3) {
		this.CustomCon3 = customCon3;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getWeChatID() {
		return WeChatID;
	}
	public void setWeChatID(String weChatID) {
		this.WeChatID = weChatID;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		this.State = state;
	}
	public String getFromUserName() {
		return FromUserName;
	}
	public void setFromUserName(String fromUserName) {
		this.FromUserName = fromUserName;
	}
	public String getFromNickName() {
		return FromNickName;
	}
	public void setFromNickName(String fromNickName) {
		this.FromNickName = fromNickName;
	}
	public String getFromUserFace() {
		return FromUserFace;
	}
	public void setFromUserFace(String fromUserFace) {
		this.FromUserFace = fromUserFace;
	}
	public String getFromIP() {
		return FromIP;
	}
	public void setFromIP(String fromIP) {
		this.FromIP = fromIP;
	}
	public String getFromType() {
		return FromType;
	}
	public void setFromType(String fromType) {
		this.FromType = fromType;
	}
	public String getIsFigure() {
		return IsFigure;
	}
	public void setIsFigure(String isFigure) {
		this.IsFigure = isFigure;
	}
	public String getFigureImg() {
		return FigureImg;
	}
	public void setFigureImg(String figureImg) {
		this.FigureImg = figureImg;
	}
	public String getVoteID() {
		return VoteID;
	}
	public void setVoteID(String voteID) {
		this.VoteID = voteID;
	}
	public String getVoteName() {
		return VoteName;
	}
	public void setVoteName(String voteName) {
		this.VoteName = voteName;
	}
}
