/*
 * Holds a name and a URL that can travel either by Java serialization or as an Android Parcelable.
 * writeToParcel writes Name then Url, and CREATOR reads them back in that same order, so the two
 * must always change together.
 */
package com.zalteno.ccoocity.unity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

// Filled and read by database/ScanfFirstDao.java, ui/ScanFragment.java, ui/TodayListDragment.java
public class AttenInfo implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	private String Name;
	private String Url;

	public AttenInfo() {
	}
	public AttenInfo(String name, String url) {
		this.Name = name;
		this.Url = url;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		this.Url = url;
	}
	public int describeContents() {
		return 0;
	}
	/**
	 * The write order must match createFromParcel. Swapping these two lines alone would load the
	 * URL into Name and the name into Url.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Name);
		dest.writeString(Url);
	}
	/**
	 * Rebuilds an instance through the empty constructor and assigns the fields directly, so a
	 * null string written to the parcel comes back as null.
	 */
	public static final Parcelable.Creator<AttenInfo> CREATOR = new Parcelable.Creator<AttenInfo>() {
		public AttenInfo createFromParcel(Parcel in) {
			AttenInfo info = new AttenInfo();
			info.Name = in.readString();
			info.Url = in.readString();
			return info;
		}
		public AttenInfo[] newArray(int size) {
			return new AttenInfo[size];
		}
	};
}
