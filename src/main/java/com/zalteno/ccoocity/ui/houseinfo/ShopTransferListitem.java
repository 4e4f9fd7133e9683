/*
 * A row holder with five ints, two doubles, a long Distance and thirteen Strings. It combines
 * fields that also appear in ServerMyshou (Distance, Community, Image) and in MyInfo (MonthPrice,
 * HClass, Trade, TrueName, RoleImg). Unlike its sibling rows it does not implement Serializable,
 * so it cannot go through Java object serialization as it stands.
 */
package com.zalteno.ccoocity.ui.houseinfo;

public class ShopTransferListitem {
    /**
     * These fields and the ones below are package-private, so classes in this package can set them
     * without the setters.
     */
    int ID, Proportion, IsZJ, ChuShouCount, ChuZuCount;
    /**
     * Price is a double here, whereas ServerMyshou stores Price as a String, so filling this from
     * one of those needs parsing.
     */
    double Price;
    long Distance;
    /**
     * MonthPrice is stored independently of Price; nothing here computes one from the other.
     */
    double MonthPrice;

    String Title, Community, HClassName, HType, Decorate, UpTime, Image, HClass, Trade;
    String LinkMan, Tel, TrueName, RoleImg;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public int getProportion() {
        return Proportion;
    }

    public void setProportion(int proportion) {
        Proportion = proportion;
    }

    public int getIsZJ() {
        return IsZJ;
    }

    public void setIsZJ(int isZJ) {
        IsZJ = isZJ;
    }

    public int getChuShouCount() {
        return ChuShouCount;
    }

    public void setChuShouCount(int chuShouCount) {
        ChuShouCount = chuShouCount;
    }

    public int getChuZuCount() {
        return ChuZuCount;
    }

    public void setChuZuCount(int chuZuCount) {
        ChuZuCount = chuZuCount;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    /**
     * Distance is a long with no unit fixed in this code; values pass through unchanged.
     */
    public long getDistance() {
        return Distance;
    }

    public void setDistance(long distance) {
        Distance = distance;
    }

    public double getMonthPrice() {
        return MonthPrice;
    }

    public void setMonthPrice(double monthPrice) {
        MonthPrice = monthPrice;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCommunity() {
        return Community;
    }

    public void setCommunity(String community) {
        Community = community;
    }

    public String getHClassName() {
        return HClassName;
    }

    public void setHClassName(String hClassName) {
        HClassName = hClassName;
    }

    public String getHType() {
        return HType;
    }

    public void setHType(String hType) {
        HType = hType;
    }

    public String getDecorate() {
        return Decorate;
    }

    public void setDecorate(String decorate) {
        Decorate = decorate;
    }

    public String getUpTime() {
        return UpTime;
    }

    public void setUpTime(String upTime) {
        UpTime = upTime;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    /**
     * HClass and HClassName are separate strings with no link kept between them.
     */
    public String getHClass() {
        return HClass;
    }

    public void setHClass(String hClass) {
        HClass = hClass;
    }

    public String getTrade() {
        return Trade;
    }

    public void setTrade(String trade) {
        Trade = trade;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    /**
     * RoleImg is returned exactly as stored; any URL rewriting, such as UtilsTools.getImageurl, is
     * up to the caller.
     */
    public String getRoleImg() {
        return RoleImg;
    }

    public void setRoleImg(String roleImg) {
        RoleImg = roleImg;
    }
}
