/*
 * Builds lists of ZthdInfo from the JSON arrays of the topic modules. Each public factory only
 * chooses one of three kinds and hands over to getArrayList. Kind 0 reads the topic fields; kind 1
 * reads those plus the reply fields; kind 2 reads only Image and Picture. String fields a kind
 * skips stay null, and int fields stay 0.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题各模块列表的一行：专题动态、分帖互动、图集、网友留言、自定模块。
 * 每个getArrayListXxx只读自己列表的键，其余字段为默认值；缺的键读作""或0。
 */
public class ZthdInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int TopicID, Hits;
	private String Title, AddTime, Image, Images, Picture;
	private String RoleName, RoleImage, RAddTime, ReplyInfo, UserId;

	/** 专题动态(PHSocket_GetBBSzthdDongTaiList) */
	public static ArrayList<ZthdInfo> getArrayListZtdt(JSONArray array) {
		return getArrayList(array, 0);
	}

	/** 自定新闻模块(PHSocket_GetBBSzthdCustoMizedNewsList) */
	public static ArrayList<ZthdInfo> getArrayListztdtziy(JSONArray array) {
		return getArrayList(array, 0);
	}

	/** 自定人物模块(PHSocket_GetBBSzthdCustoMizedFigureList) */
	public static ArrayList<ZthdInfo> getArrayListztdtrwjj(JSONArray array) {
		return getArrayList(array, 0);
	}

	/** 分帖互动(PHSocket_GetBBSzthdHuDongList) */
	public static ArrayList<ZthdInfo> getArrayListfthd(JSONArray array) {
		return getArrayList(array, 1);
	}

	/** 网友留言(PHSocket_GetBBSzthdMessageList) */
	public static ArrayList<ZthdInfo> getArrayListwyly(JSONArray array) {
		return getArrayList(array, 1);
	}

	/** 图集(PHSocket_GetBBSzthdPictureList、GetBBSzthdCustoMizedPhotoList；商家相册用Picture) */
	public static ArrayList<ZthdInfo> getArrayListzttj(JSONArray array) {
		return getArrayList(array, 2);
	}

	/** kind 0: 帖子行，1: 用户回复行，2: 图片 */
	private static ArrayList<ZthdInfo> getArrayList(JSONArray array, int kind) {
		ArrayList<ZthdInfo> list = new ArrayList<ZthdInfo>();
		// A null array yields an empty list instead of throwing, because the null check is part of
		// the loop condition.
		for (int i = 0; array != null && i < array.length(); i++) {
			// Gives null for entries that are not objects, and those are skipped. So [{...}, 5,
			// {...}] gives two rows, and indexes in the list may not match the array.
			JSONObject obj = array.optJSONObject(i);
			if (obj == null)
				continue;
			ZthdInfo info = new ZthdInfo();
			// Two separate ifs rather than one chain. Kind 1 goes through the else for the topic
			// fields and then also reads the reply fields.
			if (kind == 2) {
				info.Image = obj.optString("Image");
				info.Picture = obj.optString("Picture");
			} else {
				// optInt gives 0 for a missing key and parses numeric text, so "12" becomes 12.
				info.TopicID = obj.optInt("TopicID");
				info.Title = obj.optString("Title");
				info.AddTime = obj.optString("AddTime");
				info.Hits = obj.optInt("Hits");
				info.Image = obj.optString("Image");
				info.Images = obj.optString("Images");
			}
			if (kind == 1) {
				info.RoleName = obj.optString("RoleName");
				info.RoleImage = obj.optString("RoleImage");
				info.RAddTime = obj.optString("RAddTime");
				info.ReplyInfo = obj.optString("ReplyInfo");
				info.UserId = obj.optString("UserId");
			}
			list.add(info);
		}
		return list;
	}

	public int getTopicID() {
		return TopicID;
	}
	public int getHits() {
		return Hits;
	}
	public String getTitle() {
		return Title;
	}
	public String getAddTime() {
		return AddTime;
	}
	public String getImage() {
		return Image;
	}
	public String getImages() {
		return Images;
	}
	public String getPicture() {
		return Picture;
	}
	public String getRoleName() {
		return RoleName;
	}
	public String getRoleImage() {
		return RoleImage;
	}
	public String getRAddTime() {
		return RAddTime;
	}
	public String getReplyInfo() {
		return ReplyInfo;
	}
	public String getUserId() {
		return UserId;
	}
}
