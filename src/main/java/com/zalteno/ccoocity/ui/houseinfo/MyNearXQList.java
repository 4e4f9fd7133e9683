/*
 * A serializable row with an int ID and Proportion, a double Price and four strings, each behind a
 * getter and setter that store and return values unchanged.
 */
package com.zalteno.ccoocity.ui.houseinfo;

import java.io.Serializable;

public class MyNearXQList implements Serializable {

    private static final long serialVersionUID = 1L;
    private int ID, Proportion;
    /**
     * Price is a double here but a String in ServerMyIn and ServerMyshou, so moving data between
     * them means parsing or formatting.
     */
    private double Price;
    private String Title, HType, UpTime;
    /**
     * Trade is declared separately but is still private, and it has accessors like the other
     * fields.
     */
    private String Trade;

    public String getTrade() {
        return Trade;
    }

    public void setTrade(String Trade) {
        this.Trade = Trade;
    }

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

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getHType() {
        return HType;
    }

    public void setHType(String hType) {
        HType = hType;
    }

    public String getUpTime() {
        return UpTime;
    }

    public void setUpTime(String upTime) {
        UpTime = upTime;
    }

}
