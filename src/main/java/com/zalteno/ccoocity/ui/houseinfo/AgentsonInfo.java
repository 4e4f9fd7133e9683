/*
 * Holds one record with an ID, two counts, four text fields and two lists of ChuShouList1, and
 * builds a list of such records from a JSONArray. The static getArrayList walks the array in index
 * order and reads each object's fields by key with org.json opt accessors. It hands the nested
 * "ChuShouList" and "ChuZuList" arrays to ChuShouList1.getArrayList to fill the two lists. The
 * constructor and setters store the lists they are given, so caller and record share the same list
 * objects.
 */
package com.zalteno.ccoocity.ui.houseinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentsonInfo {
    private int ZJID;//经纪人ID
    private int ChuShouCount;//出售数量
    private int ChuZuCount;//出租数量
    private String Name;//经纪人名称
    private String LinkMan;//联系人
    private String Tel;//电话
    private String Address;//地址
    /**
     * ChuZuList uses the same element type as ChuShouList, and getArrayList fills both through
     * ChuShouList1.getArrayList.
     */
    private ArrayList<ChuShouList1> ChuShouList;
    private ArrayList<ChuShouList1> ChuZuList;

    /**
     * Arguments come in the same order getArrayList passes them; swapping the two int counts or
     * the two lists would compile but mix up the data.
     */
    public AgentsonInfo(int ZJID, int ChuShouCount, int ChuZuCount, String Name, String LinkMan, String Tel, String Address, ArrayList<ChuShouList1> ChuShouList, ArrayList<ChuShouList1> ChuZuList) {
        this.ZJID = ZJID;
        this.ChuShouCount = ChuShouCount;
        this.ChuZuCount = ChuZuCount;
        this.Name = Name;
        this.LinkMan = LinkMan;
        this.Tel = Tel;
        this.Address = Address;
        this.ChuShouList = ChuShouList;
        this.ChuZuList = ChuZuList;
    }

    public int getZJID() {
        return ZJID;
    }

    public void setZJID(int ZJID) {
        this.ZJID = ZJID;
    }

    public int getChuShouCount() {
        return ChuShouCount;
    }

    public void setChuShouCount(int ChuShouCount) {
        this.ChuShouCount = ChuShouCount;
    }

    public int getChuZuCount() {
        return ChuZuCount;
    }

    public void setChuZuCount(int ChuZuCount) {
        this.ChuZuCount = ChuZuCount;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String LinkMan) {
        this.LinkMan = LinkMan;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public ArrayList<ChuShouList1> getChuShouList() {
        return ChuShouList;
    }

    public void setChuShouList(ArrayList<ChuShouList1> ChuShouList) {
        this.ChuShouList = ChuShouList;
    }

    public ArrayList<ChuShouList1> getChuZuList() {
        return ChuZuList;
    }

    public void setChuZuList(ArrayList<ChuShouList1> ChuZuList) {
        this.ChuZuList = ChuZuList;
    }

    /**
     * Returns null, not an empty list, when array is null or has length 0, so callers must
     * null-check before iterating. Entries that are not JSON objects are skipped, so the result
     * can be shorter than the array.
     */
    public static ArrayList<AgentsonInfo> getArrayList(JSONArray array) {
        ArrayList<AgentsonInfo> arrayList = new ArrayList<AgentsonInfo>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    // The opt accessors never throw on a missing key: optInt gives 0 and optString
                    // gives "". For example, [{"ZJID":5}, 7] yields one record with ZJID 5, both
                    // counts 0 and empty strings, and the non-object 7 is skipped.
                    arrayList.add(new AgentsonInfo(object.optInt("ZJID"),
                            object.optInt("ChuShouCount"),
                            object.optInt("ChuZuCount"),
                            object.optString("Name"),
                            object.optString("LinkMan"),
                            object.optString("Tel"),
                            object.optString("Address"),
                            ChuShouList1.getArrayList(object.optJSONArray("ChuShouList")),
                            ChuShouList1.getArrayList(object.optJSONArray("ChuZuList"))
                            ));
                }
            }
        } else {
            // The null result is set explicitly in this branch, replacing the empty list allocated
            // above.
            arrayList = null;
        }
        return arrayList;
    }
}
