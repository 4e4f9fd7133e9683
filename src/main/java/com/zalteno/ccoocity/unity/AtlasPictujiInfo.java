/*
 * Turns a JSON array of picture-set entries into a list of objects, one per readable element, and
 * then exposes each entry's six fields through getters and setters.
 */
package com.zalteno.ccoocity.unity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtlasPictujiInfo {
	private int ID;
	private String Title;
	private String Image;
	private int ImgSum;
	private int ReplySum;
	private String AddTime;

	/**
	 * Missing keys give 0 for the int fields and "" for the text fields, as optInt and optString
	 * do. A non-object element makes optJSONObject return null, so the next call throws; the catch
	 * prints it and skips that element. For example, [obj, 5, obj] yields two entries. picjson
	 * must not be null, because length() runs outside the try.
	 */
	public static  List<AtlasPictujiInfo> getjsontalas(JSONArray  picjson) {
		List<AtlasPictujiInfo> daArr=new ArrayList<AtlasPictujiInfo>();
		for(int i=0; i<picjson.length();i++){
			JSONObject obj = picjson.optJSONObject(i);
			try{
			int id	= obj.optInt("ID");
			int imgsum	= obj.optInt("ImgSum");
			int replysum = obj.optInt("ReplySum");
			String title = obj.optString("Title");
			String image = obj.optString("Image");
			String addtime = obj.optString("AddTime");
			daArr.add(new AtlasPictujiInfo(id, title, image,imgsum,replysum,addtime));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return daArr;
		
	}
	/**
	 * Parameters come in the order id, title, image, imgSum, replySum, addTime, which differs from
	 * the order the parser reads them.
	 */
	public AtlasPictujiInfo(int iD, String title, String image, int imgSum,
			int replySum, String addTime) {
		super();
		ID = iD;
		Title = title;
		Image = image;
		ImgSum = imgSum;
		ReplySum = replySum;
		AddTime = addTime;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public int getImgSum() {
		return ImgSum;
	}
	public void setImgSum(int imgSum) {
		ImgSum = imgSum;
	}
	public int getReplySum() {
		return ReplySum;
	}
	public void setReplySum(int replySum) {
		ReplySum = replySum;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

}
