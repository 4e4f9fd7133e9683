/*
 * Stores and reads a per-city history of browsed items in the JIAODIANHISTORY table, through a
 * helper obtained from BrowseHistoryDBHelper.getDataBaseHelper. insert writes a list of items and
 * replaces relative "今天"/"昨天" times with dates for entries whose TheirID is "-1". It also saves
 * each item's nested list as a JSON string in Second, which findAll later parses back into
 * JiaodianItemInfo objects through getList. delete trims the oldest entries across all cities,
 * while findCount and findTimeString each answer for one city. Every public method opens the
 * database and closes it before returning.
 */
package com.zalteno.ccoocity.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalteno.ccoocity.unity.JiaodianInfo;
import com.zalteno.ccoocity.unity.JiaodianItemInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

public class JiaoDianBrowseDao {

    /**
     * One helper hands back the same connection from getWritableDatabase and getReadableDatabase,
     * so the close() at the end of each method also closes it for any other code that holds this
     * helper.
     */
    private BrowseHistoryDBHelper dbHelper;

    public JiaoDianBrowseDao(Context mContext) {
        dbHelper = BrowseHistoryDBHelper.getDataBaseHelper(mContext);
    }

    public void insert(String mCityID, List<JiaodianInfo> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tempString;
        try {
            db.beginTransaction();// 开始事务
            Calendar mCa = Calendar.getInstance();
            // The month is not zero-padded but the day is, as in "2026-9-05"; the ordering in
            // delete depends on this shape. The fixed GMT+8 zone is used whatever the device's own
            // zone is.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String today = dateFormat.format(mCa.getTime());

            // Subtracting 86,400,000 ms and formatting in the same zone gives the previous
            // calendar day in GMT+8.
            long lasttime = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
            String yesterday = dateFormat.format(lasttime);

            for (int i = 0; i < list.size(); i++) {
                // Only entries whose TheirID is "-1" have their time rewritten; all other entries
                // keep AddTime exactly as received.
                if (list.get(i).getTheirID().equals("-1")) {
                    tempString = list.get(i).getAddTime();
                    // 将“今天”“昨天”换成具体日期
                    if (list.get(i).getAddTime().contains("今天")) {
                        // For example, "今天 14:30" splits on the space into ["今天", "14:30"] and
                        // becomes "2026-9-05 14:30". If there is no space, index 1 throws, and the
                        // whole batch is rolled back.
                        tempString = today + " " + list.get(i).getAddTime().split(" ")[1];
                    } else if (list.get(i).getAddTime().contains("昨天")) {
                        tempString = yesterday + " " + list.get(i).getAddTime().split(" ")[1];
                    }
                    // Second is stored as the raw JSON text, and getList parses it again on read.
                    db.execSQL(
                            "insert into "
                                    + "JIAODIANHISTORY"
                                    + "(cityID,TheirID,TheirType,Title,Describe,Image,AddTime,Second) values (?,?,?,?,?,?,?,?)",
                            new String[]{mCityID, list.get(i).getTheirID(),
                                    list.get(i).getTheirType(),
                                    list.get(i).getTitle(), list.get(i).getDescribe(),
                                    list.get(i).getImage(), tempString, list.get(i).getSecond()});
                } else {
                    db.execSQL(
                            "insert into "
                                    + "JIAODIANHISTORY"
                                    + "(cityID,TheirID,TheirType,Title,Describe,Image,AddTime,Second) values (?,?,?,?,?,?,?,?)",
                            new String[]{mCityID, list.get(i).getTheirID(),
                                    list.get(i).getTheirType(),
                                    list.get(i).getTitle(), list.get(i).getDescribe(),
                                    list.get(i).getImage(), list.get(i).getAddTime(), list.get(i).getSecond()});
                }
            }
            // This line is reached only if every insert succeeded; otherwise endTransaction rolls
            // back the whole list, so no partial batch is kept.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();// 结束事务
                }
                db.close();// 关闭连接
            }
        }
    }


    /**
     * Each pass deletes every row, across all cities, that shares the oldest AddTime. A one-digit
     * month counts as zero-padded, so "2026-9-30" is older than "2026-10-01". One pass can
     * therefore remove several rows, and it removes none once the table is empty.
     */
    public void delete(int mCountDelete) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();// 开始事务
            // A count of zero or less deletes nothing but still commits an empty transaction. As
            // an example of the sort key, "2026-9-30 10:00" has '-' at position 7, so it becomes
            // "2026-" + "0" + "9-30 10:00".
            for (int i = 0; i < mCountDelete; i++) {
                db.execSQL(
                        "delete  from " + "JIAODIANHISTORY"
                                + " where  AddTime=(select AddTime from "
                                + "JIAODIANHISTORY" + " order by substr(AddTime,1,5)"
                                + "||(case when substr(AddTime,7,1)='-' then '0' else '' end)"
                                + "||substr(AddTime,6) limit 1)");
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();// 结束事务
                }
                db.close();// 关闭连接
            }
        }
    }


    public void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // This removes rows for every city at once and runs outside any transaction.
        if (db.isOpen()) {
            db.execSQL("delete from JIAODIANHISTORY ");
            // 关闭连接
            db.close();
        }
    }

    public List<JiaodianInfo> findAll(String mCityID) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<JiaodianInfo> mList = new ArrayList<JiaodianInfo>();
        String mTheirID;
        String mTheirType;
        String mTitle;
        String mDescribe;
        String mImage;
        String mAddTime;
        String mSecond;
        List<JiaodianItemInfo> list;
        JiaodianInfo info;

        Cursor cursor = null;
        try {
            // The query has no ORDER BY, so rows come back in the order SQLite scans them.
            cursor = db.rawQuery("select * from "
                    + "JIAODIANHISTORY" + " where cityID=?", new String[]{mCityID});
            while (cursor.moveToNext()) {
                mTheirID = cursor.getString(cursor.getColumnIndex("TheirID"));
                mTheirType = cursor.getString(cursor
                        .getColumnIndex("TheirType"));
                mTitle = cursor.getString(cursor.getColumnIndex("Title"));
                mDescribe = cursor.getString(cursor
                        .getColumnIndex("Describe"));
                mImage = cursor.getString(cursor.getColumnIndex("Image"));
                mAddTime = cursor.getString(cursor.getColumnIndex("AddTime"));
                mSecond = cursor.getString(cursor.getColumnIndex("Second"));
                // A null Second makes getList throw a NullPointerException, which it does not
                // catch; the catch below then ends the loop and returns only the items read so
                // far.
                list = getList(mSecond);

                info = new JiaodianInfo(mTheirID, mTheirType, mTitle, mDescribe, mImage, mAddTime);
                info.setList(list);
                mList.add(info);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return mList;

    }

    public int findCount(String cityID) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        Cursor cursor = null;

        try {
            // Rows are counted by stepping through the cursor, and the result is 0 when the city
            // has no rows or the query fails.
            cursor = db.rawQuery("select * from "
                    + "JIAODIANHISTORY" + " where cityID=?", new String[]{cityID});

            while (cursor.moveToNext()) {
                count++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return count;
    }

    public String findTimeString(String cityID) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String mAddTime = "";
        Cursor cursor = null;

        try {
            // The subquery takes min(autoid) over the whole table, not per city. For example, with
            // autoids 5, 6 and 7 it looks only at row 6, and it returns "" unless that row belongs
            // to cityID.
            cursor = db.rawQuery("select * from "
                            + "JIAODIANHISTORY"
                            + " where autoid=(select min(autoid) from "
                            + "JIAODIANHISTORY" + ")+1 and cityID=?",
                    new String[]{cityID});

            while (cursor.moveToNext()) {
                mAddTime = cursor.getString(cursor.getColumnIndex("AddTime"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return mAddTime;
    }


    private List<JiaodianItemInfo> getList(String str) {
        List<JiaodianItemInfo> list = new ArrayList<JiaodianItemInfo>();
        // The text "{}" means the entry has no items and gives an empty list. Any other text that
        // is not a JSON array throws JSONException, which is caught, and the list also comes back
        // empty.
        if (!str.equals("{}")) {
            try {
                JiaodianItemInfo info;
                JSONArray array = new JSONArray(str);
                if (array.length() > 0) {
                    // Each element must contain all nine keys. A missing key makes getString
                    // throw, so the list keeps only the items parsed before that element.
                    for (int j = 0; j < array.length(); j++) {
                        info = new JiaodianItemInfo();
                        info.setTheirID(array.getJSONObject(j)
                                .getString(
                                        "TheirID"));
                        info.setTheirType(array.getJSONObject(j)
                                .getString(
                                        "TheirType"));
                        info.setTitle(array.getJSONObject(j)
                                .getString(
                                        "Title"));
                        info.setDescribe(array.getJSONObject(j)
                                .getString(
                                        "Describe"));
                        info.setImage(array.getJSONObject(j)
                                .getString(
                                        "Image"));
                        info.setAddTime(array.getJSONObject(j)
                                .getString(
                                        "AddTime"));

                        info.setOprice(array.getJSONObject(j)
                                .getString(
                                        "Oprice"));
                        info.setCprice(array.getJSONObject(j)
                                .getString(
                                        "Cprice"));
                        info.setSoldSum(array.getJSONObject(j)
                                .getString(
                                        "SoldSum"));
                        list.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return list;
    }

}
