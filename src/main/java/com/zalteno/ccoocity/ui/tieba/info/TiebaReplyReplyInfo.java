/*
 * Holds one nested reply's values as Strings and is Serializable, so it can be serialized inside a
 * TiebaReplyInfo. The constructor fills eight values, and UserID is set separately.
 */
package com.zalteno.ccoocity.ui.tieba.info;

import java.io.Serializable;

public class TiebaReplyReplyInfo implements Serializable{
private static final long serialVersionUID = 1L;
private String UserID;
private String ID;
private String Body;
private String Ding;
private String UserName;
private String Nick;
private String Userface;
private String Lou;
private String CreateTime;
public TiebaReplyReplyInfo(String iD, String body, String ding,
		String userName, String nick, String userface, String lou,
		String createTime) {
	super();
	ID = iD;
	Body = body;
	Ding = ding;
	UserName = userName;
	Nick = nick;
	Userface = userface;
	Lou = lou;
	CreateTime = createTime;
}
public String getUserID() {
	// Falls back to the string "0" when UserID was never set or was set to null. For example, a
	// new instance without setUserID returns "0", while a set value such as "15" is returned as
	// is.
	return UserID==null?"0":UserID;
}
public void setUserID(String userID) {
	UserID = userID;
}
/**
 * Static accessor for the serialization version, which is always 1.
 */
public static long getSerialversionuid() {
	return serialVersionUID;
}
public String getID() {
	return ID;
}
public void setID(String iD) {
	ID = iD;
}
public String getBody() {
	return Body;
}
public void setBody(String body) {
	Body = body;
}
public String getDing() {
	return Ding;
}
public void setDing(String ding) {
	Ding = ding;
}
public String getUserName() {
	return UserName;
}
public void setUserName(String userName) {
	UserName = userName;
}
public String getNick() {
	return Nick;
}
public void setNick(String nick) {
	Nick = nick;
}
public String getUserface() {
	return Userface;
}
public void setUserface(String userface) {
	Userface = userface;
}
public String getLou() {
	return Lou;
}
public void setLou(String lou) {
	Lou = lou;
}
public String getCreateTime() {
	return CreateTime;
}
public void setCreateTime(String createTime) {
	CreateTime = createTime;
}

}
