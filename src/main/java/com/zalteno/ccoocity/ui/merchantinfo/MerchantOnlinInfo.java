/*
 * Turns org.json arrays into MerchantOnlinInfo records of three kinds, matching the class's own
 * section headings: online questions, user reviews with nested replies, and a merchant photo
 * album. Each static parser walks its array, reads a fixed set of keys with opt getters, and calls
 * the constructor for that kind. A single instance therefore has only one group of fields filled,
 * while the others keep Java defaults. No state is shared between calls, so callers must know
 * which parser built a list before trusting its getters.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantOnlinInfo implements Serializable {
	/**
	 * 在线提问
	 */
	private static final long serialVersionUID = 1L;
	private int AskID;
	/**
	 * Shared across kinds. AddTime and Content are filled by both the question and review parsers,
	 * RoleName and Reply only by reviews, and Picture, Title and Memo only by photos. Mobile,
	 * TrueName and ReplyContent are filled only for questions.
	 */
	private String Mobile,AddTime,Content,ReplyContent,TrueName,RoleName,Reply,Picture,Title,Memo;
    /**
     * Filled only by the photo parser; they stay 0 on question and review records.
     */
    private int Num,PhotoId;
	/**
	 * Returns null, not an empty list, when json is null or has no entries, so callers must
	 * null-check. Entries that are not JSON objects are skipped. Missing keys become 0 or an empty
	 * string through optInt and optString, so an entry {} still yields a record with AskID 0.
	 */
	public static ArrayList<MerchantOnlinInfo> getArrayList(JSONArray json) {
		ArrayList<MerchantOnlinInfo> datalist = new ArrayList<MerchantOnlinInfo>();
		if (json != null && json.length() > 0) {
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.optJSONObject(i);
				if (obj != null) {	
					int AskID=obj.optInt("AskID");
					String TrueName=obj.optString("TrueName");
					String Mobile=obj.optString("Mobile");
					String AddTime=obj.optString("AddTime");
					String Content=obj.optString("Content");
					String ReplyContent=obj.optString("ReplyContent");
					datalist.add(new MerchantOnlinInfo(AskID, TrueName, 
							 Mobile, AddTime, Content, ReplyContent));
				}
			}
		} else {
			datalist = null;
		}
		return datalist;
	}
	/**
	 * Question-kind constructor; every review and photo field stays 0, null or false.
	 */
	public MerchantOnlinInfo(int askID, String trueName, String mobile,
			String addTime, String content, String replyContent) {
		AskID = askID;
		TrueName = trueName;
		Mobile = mobile;
		AddTime = addTime;
		Content = content;
		ReplyContent = replyContent;
	}
	public int getAskID() {
		return AskID;
	}
	public void setAskID(int askID) {
		AskID = askID;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getReplyContent() {
		return ReplyContent;
	}
	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}
	/**
	 * 网友点评
	 */
	
	
	private int PostId,AvgScore,Hit,GrouponID;
	private String StoreFace,GuestFace,PhotoPath,GrouponTitle;
	/**
	 * Every parsed review starts false; in this class only setDing or the constructor argument
	 * changes it.
	 */
	private boolean ding;
	private List<mReplyList> ReplyList;
	/**
	 * Has the same null-on-empty rule as getArrayList. For each review object it also builds a
	 * reply list from the nested ReplyList array. That list is never null, only empty when the key
	 * is missing, is not an array, or holds no objects. Example: a ReplyList holding two objects
	 * and one number yields two mReplyList entries.
	 */
	public static ArrayList<MerchantOnlinInfo> getArrayListping(JSONArray json) {
		ArrayList<MerchantOnlinInfo> datalist = new ArrayList<MerchantOnlinInfo>();
		if (json != null && json.length() > 0) {
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.optJSONObject(i);
				if (obj != null) {	
					String addTime=obj.optString("AddTime");
					String content=obj.optString("Content");
					int posId=obj.optInt("PostId");
					int avgscore=obj.optInt("AvgScore");
					int hit=obj.optInt("Hit");
					int grouponID=obj.optInt("GrouponID");
					String storeFace=obj.optString("StoreFace");
					String guestFace=obj.optString("GuestFace");
					String roleName=obj.optString("RoleName");
					String reply=obj.optString("Reply");
					String photoPath=obj.optString("PhotoPath");
					String grouponTitle=obj.optString("GrouponTitle");
				    // A fresh list per review, so replies never leak from one record into the
				    // next.
				    List<mReplyList> replyList=new ArrayList<mReplyList>();
					JSONArray cjson = obj.optJSONArray("ReplyList");
					if (cjson != null && cjson.length() > 0) {
						for (int j = 0; j < cjson.length(); j++) {
							JSONObject cobj = cjson.optJSONObject(j);
							if (cobj != null) {
							int posId1=cobj.optInt("PostId");
							String guestFace1=cobj.optString("GuestFace");
							String roleName1=cobj.optString("RoleName");
							// Read from the nested reply's own Content key, independent of the
							// outer review's content.
							String Content=cobj.optString("Content");
							String addTime1=cobj.optString("AddTime");
							
							replyList.add(new mReplyList(posId1, guestFace1, roleName1, Content, addTime1));
							}
						}
					}	
					datalist.add(new MerchantOnlinInfo(addTime, content, posId, avgscore, hit, grouponID, storeFace, guestFace, roleName, reply, photoPath, grouponTitle, replyList, false));
				}
			}
		} else {
			datalist = null;
		}
		return datalist;
	}
	/**
	 * Review-kind constructor; stores the given reply list reference as is and leaves question and
	 * photo fields at their defaults.
	 */
	public MerchantOnlinInfo(String addTime, String content, int posId,
			int avgscore, int hit,
			int grouponID, String storeFace, String guestFace,
			 String roleName, String reply,
			String photoPath, String grouponTitle,
			List<mReplyList> replyList,boolean ding) {
		AddTime=addTime;
		Content=content;
		PostId=posId;
		AvgScore=avgscore;
		Hit=hit;
		GrouponID=grouponID;
		StoreFace=storeFace;
		GuestFace=guestFace;
		RoleName=roleName;
		Reply=reply;
		PhotoPath=photoPath;
		GrouponTitle=grouponTitle;
		ReplyList=replyList;
		this.ding=ding;
	}
	public boolean isDing() {
		return ding;
	}
	public void setDing(boolean ding) {
		this.ding = ding;
	}
	public int getPostId() {
		return PostId;
	}
	public void setPostId(int postId) {
		PostId = postId;
	}
	public int getAvgScore() {
		return AvgScore;
	}
	public void setAvgScore(int avgScore) {
		AvgScore = avgScore;
	}
	public int getHit() {
		return Hit;
	}
	public void setHit(int hit) {
		Hit = hit;
	}
	public int getGrouponID() {
		return GrouponID;
	}
	public void setGrouponID(int grouponID) {
		GrouponID = grouponID;
	}
	public String getStoreFace() {
		return StoreFace;
	}
	public void setStoreFace(String storeFace) {
		StoreFace = storeFace;
	}
	public String getGuestFace() {
		return GuestFace;
	}
	public void setGuestFace(String guestFace) {
		GuestFace = guestFace;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		Reply = reply;
	}
	public String getPhotoPath() {
		return PhotoPath;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
	public String getGrouponTitle() {
		return GrouponTitle;
	}
	public void setGrouponTitle(String grouponTitle) {
		GrouponTitle = grouponTitle;
	}
	public List<mReplyList> getReplyList() {
		return ReplyList;
	}
	public void setReplyList(List<mReplyList> replyList) {
		ReplyList = replyList;
	}
	
	/**
	 * 商家相册
	 */
	public static ArrayList<MerchantOnlinInfo> getArrayListPic(JSONArray json) {
		// Photo parser with the same null-on-empty and skip-non-object rules; it reads PhotoId,
		// Num, Title, Memo and Picture only.
		ArrayList<MerchantOnlinInfo> datalist = new ArrayList<MerchantOnlinInfo>();
		if (json != null && json.length() > 0) {
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.optJSONObject(i);
				if (obj != null) {	
					int PhotoId=obj.optInt("PhotoId");
					int Num=obj.optInt("Num");
					String Title=obj.optString("Title");
					String Memo=obj.optString("Memo");
					String Picture=obj.optString("Picture");
					datalist.add(new MerchantOnlinInfo(PhotoId, Num, Title,Memo,Picture));
				}
			}
		} else {
			datalist = null;
		}
		return datalist;
	}


	/**
	 * Photo-kind constructor; question and review fields stay 0, null or false.
	 */
	public MerchantOnlinInfo(int photoId, int num, String title, String memo,
			String picture) {
		
		PhotoId = photoId;
		Num = num;
		Title = title;
		Memo = memo;
		Picture = picture;
	}


	public int getPhotoId() {
		return PhotoId;
	}


	public void setPhotoId(int photoId) {
		PhotoId = photoId;
	}


	public int getNum() {
		return Num;
	}


	public void setNum(int num) {
		Num = num;
	}


	public String getTitle() {
		return Title;
	}


	public void setTitle(String title) {
		Title = title;
	}


	public String getMemo() {
		return Memo;
	}


	public void setMemo(String memo) {
		Memo = memo;
	}


	public String getPicture() {
		return Picture;
	}


	public void setPicture(String picture) {
		Picture = picture;
	}
}
