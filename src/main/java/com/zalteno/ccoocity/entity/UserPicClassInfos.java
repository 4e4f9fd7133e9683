package com.zalteno.ccoocity.entity;

/**
* 获取该主题中所有图片BBS实体类
*/
public class UserPicClassInfos {
	
	private String Info;//图片的说明
	private String Spic;//缩略图
	private String Title;//图片的标题
	private int ID;
	
	public UserPicClassInfos() {
		
	}
	/**
	 * Info, Spic and Title shadow their fields and need this. to reach them. Id differs from ID in
	 * case, so it does not shadow the field.
	 */
	public UserPicClassInfos(String Info,String Spic,String Title,int Id){ 
		
		this.Info = Info;
		this.Spic = Spic;
		this.Title = Title;
		this.ID = Id;
		
	}
	
	
	/**
	 * @return the id
	 */
	public int getID() {
		return ID;
	}
	/**
	 * @param iD the id to set
	 */
	public void setID(int iD) {
		ID = iD;
	}
	/**
	 * @return the info
	 */
	public String getInfo() {
		return Info;
	}
	/**
	 * @param info the info to set
	 */
	public void setInfo(String info) {
		Info = info;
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


}
