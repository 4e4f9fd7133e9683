package com.zalteno.ccoocity.entity;

/**
 * Holds one dynamic feed entry as ten strings: role image, nick, contact name and phone, ID, class
 * ID, user name, title, content and time. There is no constructor, so every field stays null until
 * its setter is called.
 */
public class DragonDynamicBean {
    private String RoleImg;
    private String Nick;
    private String Linkman;
    private String Linktel;
    /**
     * IDs are kept as strings, so comparing them means string equality, not numeric order.
     */
    private String ID;
    private String ClassID;
    private String UserName;
    private String Title;
    private String Content;
    /**
     * Time is stored as received. No date parsing or formatting happens in this class.
     */
    private String Time;

    public String getRoleImg() {
        return RoleImg;
    }

    public void setRoleImg(String roleImg) {
        RoleImg = roleImg;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public String getLinkman() {
        return Linkman;
    }

    public void setLinkman(String linkman) {
        Linkman = linkman;
    }

    public String getLinktel() {
        return Linktel;
    }

    public void setLinktel(String linktel) {
        Linktel = linktel;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Returns null if setTime was never called, since no constructor sets a default.
     */
    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

}
