/*
 * Plain data holder for a user's message summary: every field is a String with a matching getter
 * and setter that neither checks nor converts anything. The numbered fields come in pairs, Time1
 * with Title1 up to Time7 with Title7, next to per-category values and a lowercase count, time and
 * title. All fields start null except replyFlag, which starts empty.
 */
package com.zalteno.ccoocity.ui.my.mes;

public class MyMesBean {

    /**
     * The capitalized fields keep their capitalized names, so each setter assigns them without
     * this., as in RoleName = roleName.
     */
    private String AT;
    private String Friend;
    private String Massage;
    private String Praise;
    private String Recommend;
    private String Reply;
    private String RoleName;
    private String SiteID;
    private String Sum;
    private String System;
    /**
     * Time1 through Time7 each have a matching Title field with the same number; nothing here ties
     * a number to a category.
     */
    private String Time1;
    private String Time2;
    private String Time3;
    private String Time4;
    private String Time5;
    private String Time6;
    private String Time7;
    private String Title1;
    private String Title2;
    private String Title3;
    private String Title4;
    private String Title5;
    private String Title6;
    private String Title7;
    private String UserID;
    private String UserImg;
    private String UserName;
    private String Visitor;
    
    /**
     * These three lowercase fields are separate from the capitalized Time and Title fields;
     * setting one does not change the other.
     */
    private String count;
    private String time;
    private String title;
    
    /**
     * Defaults to an empty string, so getReplyFlag returns "" rather than null until a setter call
     * changes it.
     */
    private String replyFlag="";
    

    public String getReplyFlag() {
		return replyFlag;
	}
	public void setReplyFlag(String replyFlag) {
		this.replyFlag = replyFlag;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getRoleName() {
        return RoleName;
    }
    public void setRoleName(String roleName) {
        RoleName = roleName;
    }
    public String getUserID() {
        return UserID;
    }
    public void setUserID(String userID) {
        UserID = userID;
    }
    public String getSiteID() {
        return SiteID;
    }
    public void setSiteID(String siteID) {
        SiteID = siteID;
    }
    public String getRecommend() {
        return Recommend;
    }
    public void setRecommend(String recommend) {
        Recommend = recommend;
    }
    public String getTime1() {
        return Time1;
    }
    public void setTime1(String time1) {
        Time1 = time1;
    }
    public String getTitle1() {
        return Title1;
    }
    public void setTitle1(String title1) {
        Title1 = title1;
    }
    /**
     * Inside this class the name System refers to this String field, so code added here that needs
     * java.lang.System must write it fully qualified.
     */
    public String getSystem() {
        return System;
    }
    public void setSystem(String system) {
        System = system;
    }
    public String getTime2() {
        return Time2;
    }
    public void setTime2(String time2) {
        Time2 = time2;
    }
    public String getTitle2() {
        return Title2;
    }
    public void setTitle2(String title2) {
        Title2 = title2;
    }
    public String getFriend() {
        return Friend;
    }
    public void setFriend(String friend) {
        Friend = friend;
    }
    public String getTime3() {
        return Time3;
    }
    public void setTime3(String time3) {
        Time3 = time3;
    }
    public String getTitle3() {
        return Title3;
    }
    public void setTitle3(String title3) {
        Title3 = title3;
    }
    public String getReply() {
        return Reply;
    }
    public void setReply(String reply) {
        Reply = reply;
    }
    public String getTime4() {
        return Time4;
    }
    public void setTime4(String time4) {
        Time4 = time4;
    }
    public String getTitle4() {
        return Title4;
    }
    public void setTitle4(String title4) {
        Title4 = title4;
    }
    public String getAT() {
        return AT;
    }
    /**
     * The parameter aT is assigned to the field AT; the two differ only in the case of the first
     * letter.
     */
    public void setAT(String aT) {
        AT = aT;
    }
    public String getTime5() {
        return Time5;
    }
    public void setTime5(String time5) {
        Time5 = time5;
    }
    public String getTitle5() {
        return Title5;
    }
    public void setTitle5(String title5) {
        Title5 = title5;
    }
    public String getPraise() {
        return Praise;
    }
    public void setPraise(String praise) {
        Praise = praise;
    }
    public String getTime6() {
        return Time6;
    }
    public void setTime6(String time6) {
        Time6 = time6;
    }
    public String getTitle6() {
        return Title6;
    }
    public void setTitle6(String title6) {
        Title6 = title6;
    }
    public String getVisitor() {
        return Visitor;
    }
    public void setVisitor(String visitor) {
        Visitor = visitor;
    }
    public String getTime7() {
        return Time7;
    }
    public void setTime7(String time7) {
        Time7 = time7;
    }
    public String getTitle7() {
        return Title7;
    }
    public void setTitle7(String title7) {
        Title7 = title7;
    }
    public String getUserName() {
        return UserName;
    }
    public void setUserName(String userName) {
        UserName = userName;
    }
    public String getUserImg() {
        return UserImg;
    }
    public void setUserImg(String userImg) {
        UserImg = userImg;
    }
    public String getMassage() {
        return Massage;
    }
    public void setMassage(String massage) {
        Massage = massage;
    }
    /**
     * Sum is held as text like every other field; a caller that needs a number has to parse it and
     * handle null or non-numeric values itself.
     */
    public String getSum() {
        return Sum;
    }
    public void setSum(String sum) {
        Sum = sum;
    }
    
}
