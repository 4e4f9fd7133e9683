/*
 * Stores and reads per-city lists of name/URL pairs in the SCANFIRST table of the database that
 * BrowseHistoryDBHelper opens. insert writes a whole list in one transaction. clear empties the
 * table for every city. findAll rebuilds AttenInfo objects for a single city. Each method takes
 * its own handle from the shared helper and closes it when done, so the calls need no set order.
 */
package com.zalteno.ccoocity.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalteno.ccoocity.unity.AttenInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanfFirstDao {

	private BrowseHistoryDBHelper dbHelper;

	public ScanfFirstDao(Context context) {
		this.dbHelper = BrowseHistoryDBHelper.getDataBaseHelper(context);
	}

	/**
	 * 
	 * 方法描述：增加历史浏览记录
	 */
	public void insert(String cityID, List<AttenInfo> mList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// 开启事务
			db.beginTransaction();
			// One row is written per list element, and nothing here checks for duplicates.
			// Inserting the same list twice stores each pair twice. An empty list commits an empty
			// transaction.
			for (int i = 0; i < mList.size(); i++) {
				/**
				 * 参数一：sql语句 参数二：参数1对应?
				 */
				db.execSQL(
						"insert into SCANFIRST (cityID,Name,Url) values(?,?,?)",
						new String[] { cityID, mList.get(i).getName(),mList.get(i).getUrl() });
			}
			// The transaction is marked successful only after every row is written. If any execSQL
			// throws, the exception is printed and endTransaction in finally rolls back all rows
			// from this call.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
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
	 * 方法描述：清空所有的表记录
	 */
	public void clear() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from SCANFIRST");
			db.close();
		}
	}

	/**
	 * 
	 * 方法描述：查询当前城市的所有记录
	 */
	public List<AttenInfo> findAll(String cityID) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<AttenInfo> mList = new ArrayList<AttenInfo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from SCANFIRST where cityID=?",
					new String[] { cityID });
			// A city with no rows gives an empty list. If reading fails partway, the exception is
			// printed and the rows read so far are returned.
			while (cursor.moveToNext()) {
				String mName = cursor.getString(cursor.getColumnIndex("Name"));
				String mUrl = cursor.getString(cursor.getColumnIndex("Url"));
				AttenInfo mAttenInfo=new AttenInfo(mName, mUrl);

				mList.add(mAttenInfo);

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
