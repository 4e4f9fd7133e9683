/*
 * Carries one article's detail strings, its long NewsID and its share URL and image, and can
 * travel both through Java serialization and as an Android Parcelable. writeToParcel writes the
 * nine fields in a fixed order, and CREATOR.createFromParcel reads them back in that same order
 * into a fresh instance. The two sequences must therefore change together.
 */
package com.zalteno.ccoocity.unity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

// Filled and read by ui/ContentPagerFragment.java, ui/NewsContentActivit.java, ui/ReplyFragment.java
public class NewsInfoCon implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	private String AddTime;
	private String FlvURL;
	private String Memo;
	/**
	 * ReplyNum is text here, while NewsInfo keeps its reply count as an int.
	 */
	private String ReplyNum;
	private String Source;
	private String Title;
	private long NewsID;
	private String ShareUrl;
	private String ShareImg;

	public NewsInfoCon() {
	}
	public NewsInfoCon(long newsID, String title, String memo, String flvURL, String source, String replyNum, String addTime, String shareUrl, String shareImg) {
		this.NewsID = newsID;
		this.Title = title;
		this.Memo = memo;
		this.FlvURL = flvURL;
		this.Source = source;
		this.ReplyNum = replyNum;
		this.AddTime = addTime;
		this.ShareUrl = shareUrl;
		this.ShareImg = shareImg;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public String getFlvURL() {
		return FlvURL;
	}
	public void setFlvURL(String flvURL) {
		this.FlvURL = flvURL;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		this.Memo = memo;
	}
	public String getReplyNum() {
		return ReplyNum;
	}
	public void setReplyNum(String replyNum) {
		this.ReplyNum = replyNum;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		this.Source = source;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public long getNewsID() {
		return NewsID;
	}
	public void setNewsID(long newsID) {
		this.NewsID = newsID;
	}
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.ShareUrl = shareUrl;
	}
	public String getShareImg() {
		return ShareImg;
	}
	public void setShareImg(String shareImg) {
		this.ShareImg = shareImg;
	}
	/**
	 * Returning 0 tells Android the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	/**
	 * The write order is the parcel format. A field added here must be read at the same position
	 * in createFromParcel, or every later field is read from the wrong slot. flags is not used.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(AddTime);
		dest.writeString(FlvURL);
		dest.writeString(Memo);
		dest.writeString(ReplyNum);
		dest.writeString(Source);
		dest.writeString(Title);
		dest.writeLong(NewsID);
		dest.writeString(ShareUrl);
		dest.writeString(ShareImg);
	}
	/**
	 * Android looks up this public static final field by the name CREATOR to rebuild instances, so
	 * it must keep that name.
	 */
	public static final Parcelable.Creator<NewsInfoCon> CREATOR = new Parcelable.Creator<NewsInfoCon>() {
		public NewsInfoCon createFromParcel(Parcel in) {
			NewsInfoCon info = new NewsInfoCon();
			info.AddTime = in.readString();
			info.FlvURL = in.readString();
			info.Memo = in.readString();
			info.ReplyNum = in.readString();
			info.Source = in.readString();
			info.Title = in.readString();
			info.NewsID = in.readLong();
			info.ShareUrl = in.readString();
			info.ShareImg = in.readString();
			return info;
		}
		public NewsInfoCon[] newArray(int size) {
			return new NewsInfoCon[size];
		}
	};
}
