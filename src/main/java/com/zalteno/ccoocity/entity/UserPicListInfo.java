package com.zalteno.ccoocity.entity;

/**
* 获取图片BBS
*/
public class UserPicListInfo {
	
	private String AddTime;
	private String Memo; //最后更新的内容
	private String Spic; //缩略图
	private String Title; //标题
	private int ID; //帖子编号
	/**
	 * TypeID is a String although ID is an int, so matching a post against its marker needs a
	 * conversion.
	 */
	private String TypeID; //主贴标识
	private int PicNum; //帖子中图片的数量

	
	public UserPicListInfo() {
		
	}
	/**
	 * The first four parameters are all Strings, so swapping AddTime, Memo, Spic or Title still
	 * compiles and silently fills the wrong field. Keep call sites in this order.
	 */
	public UserPicListInfo(String AddTime, String Memo, String Spic, String Title, int ID, String TypeID, int PicNum){ 
		
		this.AddTime = AddTime;
		this.Memo = Memo;
		this.Spic = Spic;
		this.Title = Title;
		this.ID = ID; 
		this.TypeID = TypeID;
		this.PicNum = PicNum;
	}
	
	
	/**
	 * @return the picNum
	 */
	public int getPicNum() {
		return PicNum;
	}
	/**
	 * @param picNum the picNum to set
	 */
	public void setPicNum(int picNum) {
		PicNum = picNum;
	}
	/**
	 * @return the addTime
	 */
	public String getAddTime() {
		return AddTime;
	}
	/**
	 * @param addTime the addTime to set
	 */
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	/**
	 * @return the memo
	 */
	public String getMemo() {
		return Memo;
	}
	/**
	 * @param memo the memo to set
	 */
	public void setMemo(String memo) {
		Memo = memo;
	}
	/**
	 * @return the spic
	 */
	public String getSpic() {
		return Spic;
	}
	/**
	 * @param spic the spic to set
	 */
	public void setSpic(String spic) {
		Spic = spic;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return Title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		Title = title;
	}
	/**
	 * @return the ID
	 */
	public int getID() {
		return ID;
	}
	/**
	 * @param iD the ID to set
	 */
	public void setID(int iD) {
		ID = iD;
	}
	/**
	 * @return the typeID
	 */
	public String getTypeID() {
		return TypeID;
	}
	/**
	 * @param typeID the typeID to set
	 */
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

}
