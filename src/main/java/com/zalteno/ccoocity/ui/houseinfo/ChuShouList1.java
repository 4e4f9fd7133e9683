package com.zalteno.ccoocity.ui.houseinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One listing (sale or rental) in an agency's ChuShouList / ChuZuList.
 */
public class ChuShouList1 {
    private String Title;//标题
    private double Price;//价格 (出售: 万, 出租: 元/月), 0 = 面议

    public ChuShouList1(String Title, double Price) {
        this.Title = Title;
        this.Price = Price;
    }

    public String getTitle() {
        return Title;
    }

    public double getPrice() {
        return Price;
    }

    /**
     * One item per JSON object in the array; a null or empty array gives null, as in AgentsonInfo.
     */
    public static ArrayList<ChuShouList1> getArrayList(JSONArray array) {
        ArrayList<ChuShouList1> arrayList = new ArrayList<ChuShouList1>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    arrayList.add(new ChuShouList1(object.optString("Title"), object.optDouble("Price", 0)));
                }
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }
}
