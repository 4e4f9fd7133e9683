/*
 * Keeps a per-city history of job-search filter combinations in the SEARCHJOB table. insert adds a
 * combination. findCount counts one city's rows, and isHistory tests whether an exact set of IDs
 * is already stored. delete removes the row with the smallest autoid, and findAll lists one city's
 * rows newest first. Both of those depend on autoid growing with each insert. Each method opens
 * and closes its own handle from the shared helper.
 */
package com.zalteno.ccoocity.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalteno.ccoocity.entity.SearchJobInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchJobDao {

	private BrowseHistoryDBHelper dbHelper;

	public SearchJobDao(Context context) {
		this.dbHelper = BrowseHistoryDBHelper.getDataBaseHelper(context);
	}

	/**
	 * 
	 * 方法描述：增加历史浏览记录
	 */
	public void insert(int cityID, int kid, int cid, String positionText,
			int degreeID, String degreeText, int expID, String expText,
			int salaryID, String salaryText, int areaID, String areaText) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("cityID", cityID);
			values.put("kid", kid);
			values.put("cid", cid);
			values.put("positionText", positionText);
			values.put("degreeID", degreeID);
			values.put("degreeText", degreeText);
			values.put("expID", expID);
			values.put("expText", expText);
			values.put("salaryID", salaryID);
			values.put("salaryText", salaryText);
			values.put("areaID", areaID); 
			values.put("areaText", areaText);
			// replace is SQLite's INSERT OR REPLACE. A row that clashes with a unique or
			// primary-key constraint is removed, and this row is inserted in its place.
			db.replace("SEARCHJOB", null, values);
			db.setTransactionSuccessful();
		} finally {
			if (db != null) {
				// 结束事务
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}

	}
	
	/**
	 * 
	 * 方法描述：找当前剂最大记录数
	 */
	public int findCount(int cityID) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		int mCount = 0;
		try {
			// The count is found by stepping through every matching row. For example, cityID 7 is
			// bound as the string "7", and three matching rows return 3. If the query fails, the
			// exception is printed and the count reached so far is returned, which is 0 when
			// nothing was read.
			cursor = db.rawQuery("select * from SEARCHJOB where cityID=?",
					new String[] { cityID + "" });
			while (cursor.moveToNext()) {
				mCount++;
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
		return mCount;
	}

	/**
	 * 
	 * 方法描述：清空所有的表记录
	 */
	public void clear() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from SEARCHJOB");
			db.close();
		}
	}

	/**
	 * 
	 * 方法描述：删除第一条历史浏览记录（按时间来删除）
	 */
	public void delete() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The subquery takes the smallest autoid across the whole table, not one city. On an
			// empty table min() yields NULL, no row matches, and nothing is deleted.
			db.execSQL("delete from SEARCHJOB where autoid=(select min(autoid) from SEARCHJOB )");
			db.close();
		}
	}

	/**
	 * 
	 * 方法描述：判断是否有历史浏览记录
	 */
	public boolean isHistory(int cityID,int kid,int cid,int degreeID,int expID,int salaryID,int areaID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		boolean iscz = false;
		try {
			// All seven IDs must match a row for the result to be true. The text columns are not
			// compared, and each int is bound as a string through +"".
			cursor = db.rawQuery(
					"select * from SEARCHJOB where cityID=? and kid=? and cid=? and degreeID=? and expID=? and salaryID=? and areaID=?",
					new String[] { cityID+"",kid+"",cid+"",degreeID+"",expID+"",salaryID+"",areaID+"" });
			if (cursor != null && cursor.getCount() > 0) {
				iscz = true;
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
		return iscz;
	}

	/**
	 * 
	 * 方法描述：查询所有记录 最新浏览的记录展示在最上面
	 */
	public List<SearchJobInfo> findAll(int cityID) {
		List<SearchJobInfo> mList = new ArrayList<SearchJobInfo>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Descending autoid puts the most recently inserted row first. For example, autoids 3,
			// 5 and 9 come back as 9, 5, 3.
			cursor = db.rawQuery(
					"select * from SEARCHJOB where cityID=? order by autoid desc",
					new String[] { cityID + "" });
			while (cursor.moveToNext()) {
				int kid = cursor.getInt(cursor.getColumnIndex("kid"));
				int cid = cursor.getInt(cursor.getColumnIndex("cid"));
				String positionText = cursor.getString(cursor.getColumnIndex("positionText"));
				int degreeID = cursor.getInt(cursor.getColumnIndex("degreeID"));
				String degreeText =  cursor.getString(cursor.getColumnIndex("degreeText"));
				int expID = cursor.getInt(cursor.getColumnIndex("expID"));
				String expText = cursor.getString(cursor.getColumnIndex("expText"));
				int salaryID = cursor.getInt(cursor.getColumnIndex("salaryID"));
				String salaryText = cursor.getString(cursor.getColumnIndex("salaryText"));
				int areaID =  cursor.getInt(cursor.getColumnIndex("areaID")); 
				String areaText =  cursor.getString(cursor.getColumnIndex("areaText"));
				// cityID is taken from the argument rather than the row. The two are equal because
				// the where clause only selects that city.
				SearchJobInfo mInfo = new SearchJobInfo(cityID,kid,cid,
						positionText,degreeID,degreeText,expID,expText,salaryID,salaryText,areaID,areaText);
				mList.add(mInfo);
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

}
