/*
 * Holds a link, an image, a default flag and a title, and can be passed as a Java Serializable or
 * an Android Parcelable. writeToParcel writes Href, Image, IsDefault and Title in that order, and
 * CREATOR reads them back the same way. Any new field must be added at the same position in both.
 */
package com.zalteno.ccoocity.unity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

// Filled and read by ui/ContentPagerFragment.java, ui/NewsContentActivit.java
public class CallInfo implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	public CallInfo() {
	}
	private String Href;
	private String Image;
	private String IsDefault;
	private String Title;

	public String getHref() {
		return Href;
	}
	public void setHref(String href) {
		this.Href = href;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		this.Image = image;
	}
	public String getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(String isDefault) {
		this.IsDefault = isDefault;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	/**
	 * Returns 0 because the parcel carries only strings and no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	/**
	 * The write order must match createFromParcel exactly, or values land in the wrong fields, for
	 * example the image URL read back as Href.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Href);
		dest.writeString(Image);
		dest.writeString(IsDefault);
		dest.writeString(Title);
	}
	/**
	 * Rebuilds an instance through the public empty constructor and assigns the fields directly,
	 * so no setter logic runs on unparceled values.
	 */
	public static final Parcelable.Creator<CallInfo> CREATOR = new Parcelable.Creator<CallInfo>() {
		public CallInfo createFromParcel(Parcel in) {
			CallInfo info = new CallInfo();
			info.Href = in.readString();
			info.Image = in.readString();
			info.IsDefault = in.readString();
			info.Title = in.readString();
			return info;
		}
		public CallInfo[] newArray(int size) {
			return new CallInfo[size];
		}
	};
}
