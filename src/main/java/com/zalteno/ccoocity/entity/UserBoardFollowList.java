package com.zalteno.ccoocity.entity;

public class UserBoardFollowList {
	
	private int BoardID; //版块编号
	private String Bname; //版块名称
	private String Icon; //版块图标
	
	public UserBoardFollowList() {
		
	}
	/**
	 * The parameters have the same names as the fields, so this. is what reaches the field.
	 * Without it each parameter would assign to itself and the field would keep its default.
	 */
	public UserBoardFollowList(int BoardID, String Bname, String Icon){
	
		this.BoardID = BoardID;
		this.Bname = Bname;
		this.Icon = Icon;
	}
	/**
	 * @return the BoardID
	 */
	public int getBoardID() {
		return BoardID;
	}
	/**
	 * @param boardID the BoardID to set
	 */
	public void setBoardID(int boardID) {
		BoardID = boardID;
	}
	/**
	 * @return the Bname
	 */
	public String getBname() {
		return Bname;
	}
	/**
	 * @param bname the Bname to set
	 */
	public void setBname(String bname) {
		Bname = bname;
	}
	/**
	 * @return the Icon
	 */
	public String getIcon() {
		return Icon;
	}
	/**
	 * @param icon the Icon to set
	 */
	public void setIcon(String icon) {
		Icon = icon;
	}
	
	
		

}
