/*
 * Carries a user's home page profile as String fields plus a nested ShareMessage that holds share
 * title, link and image. The constructor takes sixteen values but not IsFollow, which stays null
 * until setIsFollow is called, so the follow state needs a separate step after construction.
 * Counts such as medals, gifts, follows and fans, and flags such as IsFigure, are kept as text,
 * leaving any parsing to the reader.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

/**
 * A user's home page info (GetUser_Info), fields as given, with its share message.
 */
public class MyPageUserInfo {

	private String UserNick;
	private String UserFace;
	private String Gender;
	private String Age;
	private String Address;
	private String Level;
	private String HonorName;
	private String UserImpressionName;
	private String MedalNum;
	private String GiftNum;
	private String FollowNum;
	private String FansNum;
	private String IsFigure;
	private String Issue;
	private String UserName;
	/**
	 * This field has the same simple name as the nested ShareMessage type. Inside this class, a
	 * bare ShareMessage in an expression resolves to the field, while in a type position it still
	 * names the class.
	 */
	private ShareMessage ShareMessage;
	/**
	 * IsFollow is not set by the constructor, so it reads as null until setIsFollow runs, and
	 * readers must handle that.
	 */
	private String IsFollow;

	/**
	 * Takes every field except IsFollow, in declaration order. shareMessage may be null, in which
	 * case getShareMessage returns null and callers must check before reading its title or link.
	 */
	public MyPageUserInfo(String userNick, String userFace, String gender, String age, String address, String level, String honorName, String userImpressionName, String medalNum, String giftNum, String followNum, String fansNum, String isFigure, String issue, String userName, ShareMessage shareMessage) {
		this.UserNick = userNick;
		this.UserFace = userFace;
		this.Gender = gender;
		this.Age = age;
		this.Address = address;
		this.Level = level;
		this.HonorName = honorName;
		this.UserImpressionName = userImpressionName;
		this.MedalNum = medalNum;
		this.GiftNum = giftNum;
		this.FollowNum = followNum;
		this.FansNum = fansNum;
		this.IsFigure = isFigure;
		this.Issue = issue;
		this.UserName = userName;
		this.ShareMessage = shareMessage;
	}

	public String getUserNick() {
		return UserNick;
	}

	public void setUserNick(String userNick) {
		this.UserNick = userNick;
	}

	public String getUserFace() {
		return UserFace;
	}

	public void setUserFace(String userFace) {
		this.UserFace = userFace;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		this.Gender = gender;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		this.Age = age;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		this.Level = level;
	}

	public String getHonorName() {
		return HonorName;
	}

	public void setHonorName(String honorName) {
		this.HonorName = honorName;
	}

	public String getUserImpressionName() {
		return UserImpressionName;
	}

	public void setUserImpressionName(String userImpressionName) {
		this.UserImpressionName = userImpressionName;
	}

	public String getMedalNum() {
		return MedalNum;
	}

	public void setMedalNum(String medalNum) {
		this.MedalNum = medalNum;
	}

	public String getGiftNum() {
		return GiftNum;
	}

	public void setGiftNum(String giftNum) {
		this.GiftNum = giftNum;
	}

	public String getFollowNum() {
		return FollowNum;
	}

	public void setFollowNum(String followNum) {
		this.FollowNum = followNum;
	}

	public String getFansNum() {
		return FansNum;
	}

	public void setFansNum(String fansNum) {
		this.FansNum = fansNum;
	}

	public String getIsFigure() {
		return IsFigure;
	}

	public void setIsFigure(String isFigure) {
		this.IsFigure = isFigure;
	}

	public String getIssue() {
		return Issue;
	}

	public void setIssue(String issue) {
		this.Issue = issue;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	/**
	 * Returns the held reference itself, so changes made through the returned object's setters
	 * show up in this user info.
	 */
	public ShareMessage getShareMessage() {
		return ShareMessage;
	}

	public void setShareMessage(ShareMessage shareMessage) {
		this.ShareMessage = shareMessage;
	}

	public String getIsFollow() {
		return IsFollow;
	}

	public void setIsFollow(String isFollow) {
		this.IsFollow = isFollow;
	}

	/** The page's share text, link and image. */
	public static class ShareMessage {

		private String Title;
		private String Url;
		private String Image;

		/**
		 * Stores title, url and image as given, with nothing checked or trimmed.
		 */
		public ShareMessage(String title, String url, String image) {
			this.Title = title;
			this.Url = url;
			this.Image = image;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			this.Title = title;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			this.Url = url;
		}

		public String getImage() {
			return Image;
		}

		public void setImage(String image) {
			this.Image = image;
		}
	}

}
