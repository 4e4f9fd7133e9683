/*
 * Holds one item with content, title, user name, time, image strings and counts kept as text, plus
 * an int id, and can be passed as a Serializable or as a Parcelable. Parcel writing and reading
 * follow the same eight-field order, so both must be edited together.
 */
package com.zalteno.ccoocity.unity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

// Filled and read by ui/TodayListDragment.java
public class NewsItem implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	private String Content;
	private int Id;
	private String Images;
	private String ImagesNum;
	private String NumComment;
	private String Time;
	private String Title;
	private String UserName;

	public NewsItem() {
	}
	/**
	 * Fills only Id and Time; the other six strings stay null until they are set.
	 */
	public NewsItem(int id, String time) {
		this.Id = id;
		this.Time = time;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		this.Content = content;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	public String getImages() {
		return Images;
	}
	public void setImages(String images) {
		this.Images = images;
	}
	public String getImagesNum() {
		return ImagesNum;
	}
	public void setImagesNum(String imagesNum) {
		this.ImagesNum = imagesNum;
	}
	public String getNumComment() {
		return NumComment;
	}
	public void setNumComment(String numComment) {
		this.NumComment = numComment;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		this.Time = time;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
	/**
	 * Returns 0 because no file descriptors are written to the parcel.
	 */
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes Content, then Id, then the six remaining strings. createFromParcel reads in this
	 * exact order, so reordering one side shifts every later field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Content);
		dest.writeInt(Id);
		dest.writeString(Images);
		dest.writeString(ImagesNum);
		dest.writeString(NumComment);
		dest.writeString(Time);
		dest.writeString(Title);
		dest.writeString(UserName);
	}
	/**
	 * Named CREATOR so Android can find it when unparcelling. newArray lets the platform build
	 * typed arrays.
	 */
	public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
		public NewsItem createFromParcel(Parcel in) {
			NewsItem info = new NewsItem();
			info.Content = in.readString();
			info.Id = in.readInt();
			info.Images = in.readString();
			info.ImagesNum = in.readString();
			info.NumComment = in.readString();
			info.Time = in.readString();
			info.Title = in.readString();
			info.UserName = in.readString();
			return info;
		}
		public NewsItem[] newArray(int size) {
			return new NewsItem[size];
		}
	};
}
