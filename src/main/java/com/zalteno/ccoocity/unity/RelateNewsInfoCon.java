/*
 * Holds one related-news link made of a long id, a title and a time, and can be passed as a
 * Serializable or a Parcelable. writeToParcel and createFromParcel use the same order, AddTime,
 * NewsID, Title, so changing one needs the same change in the other.
 */
package com.zalteno.ccoocity.unity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

// Filled and read by ui/ContentPagerFragment.java, ui/NewsContentActivit.java
public class RelateNewsInfoCon implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	private String AddTime;
	private long NewsID;
	private String Title;

	public RelateNewsInfoCon() {
	}
	public RelateNewsInfoCon(long newsID, String title, String addTime) {
		this.NewsID = newsID;
		this.Title = title;
		this.AddTime = addTime;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
	public long getNewsID() {
		return NewsID;
	}
	public void setNewsID(long newsID) {
		this.NewsID = newsID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes NewsID with writeLong so the full 64-bit id survives. Reading it back with anything
	 * other than readLong would misalign the Title that follows.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(AddTime);
		dest.writeLong(NewsID);
		dest.writeString(Title);
	}
	/**
	 * Must stay public static final and named CREATOR for Android to rebuild instances.
	 */
	public static final Parcelable.Creator<RelateNewsInfoCon> CREATOR = new Parcelable.Creator<RelateNewsInfoCon>() {
		public RelateNewsInfoCon createFromParcel(Parcel in) {
			RelateNewsInfoCon info = new RelateNewsInfoCon();
			info.AddTime = in.readString();
			info.NewsID = in.readLong();
			info.Title = in.readString();
			return info;
		}
		public RelateNewsInfoCon[] newArray(int size) {
			return new RelateNewsInfoCon[size];
		}
	};
}
