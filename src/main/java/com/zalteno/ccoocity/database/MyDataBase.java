/*
 * Wraps a single writable SQLiteDatabase, opened through DBHelper when the object is built, and
 * offers generic table helpers plus helpers for push messages in table_pushs. Most helpers first
 * check that the connection exists and otherwise do nothing or return null, so callers must handle
 * a null Cursor. Writes use replace. Callers close the cursors they get back, and the connection
 * stays open until close() or updata() is called.
 */
package com.zalteno.ccoocity.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MyDataBase {
	/**
	 * Shared by every helper for the whole life of this object.
	 */
	private SQLiteDatabase db;

	public MyDataBase(Context context) {
		init(context);
	}

	private void init(Context context) {
		if (db == null) {
			DBHelper dbHelper = new DBHelper(context);
			db = dbHelper.getWritableDatabase();
		}
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}

	public void insert(String tabName, ContentValues newValues) {
		if (db != null) {
			// replace deletes any row that conflicts on a unique or primary key before inserting,
			// so this doubles as an update.
			db.replace(tabName, null, newValues);
		}
	}

	/**
	 * Each value is replaced in its own statement, with no enclosing transaction.
	 */
	public void allinsert(String tabName, ArrayList<ContentValues> newValue) {
		if (db != null) {
			int num = newValue.size();
			for (int i = 0; i < num; i++)
				db.replace(tabName, null, newValue.get(i));

		}
	}

	public void delete(String time) {
		if (db != null) {
		}
	}

	public void deleteAll(String TABLE_TAB_ITEM) {
		if (db != null) {
			// Null where arguments remove every row of the table.
			db.delete(TABLE_TAB_ITEM, null, null);
		}
	}

	/**
	 * Walks the rows ordered by time, newest first, stops on the last one, which has the oldest
	 * time, and hands its first column to delete(int) as an id.
	 */
	public void deleteLastOne(String TABLE_TAB_ITEM) {
		Cursor c = queryAll(TABLE_TAB_ITEM);
		while (c.moveToNext()) {
			if (c.isLast()) {
				int id = c.getInt(0);
				delete(id);
				break;
			}
		}
		c.close();
	}

	public void delete(int id) {
		if (db != null) {
		}
	}

	public void delete(String tab, String where) {
		if (db != null) {
			db.delete(tab, where, null);
		}
	}
	
	/**
	 * whereArgs fill the ? placeholders in whereClause, in order.
	 */
	public void delete(String TABLE_TAB_ITEM, String whereClause, String[] whereArgs) {
		if (db != null) {
			db.delete(TABLE_TAB_ITEM, whereClause, whereArgs);
		}
	}

	/**
	 * Returns rows in the order SQLite gives them, with no sorting.
	 */
	public Cursor queryAllUtil(String TABLE_TAB_ITEM) {// 默认不排序
		Cursor c = null;
		if (db != null) {
			c = db.query(TABLE_TAB_ITEM, null, null, null, null, null, null);
		}
		return c;
	}
	
	
	
	/**
	 * Sorts on a column named time, so the table must have one.
	 */
	public Cursor queryAll(String TABLE_TAB_ITEM) {// 按time倒序
		Cursor c = null;
		if (db != null) {
			c = db.query(TABLE_TAB_ITEM, null, null, null, null, null, "time DESC");
		}
		return c;
	}
	public Cursor queryOne(String TABLE_TAB_ITEM,String where) {
		Cursor c = null;
		if (db != null) {
			c =db.query(TABLE_TAB_ITEM, null, where, null, null, null, "time DESC");
		}
		return c;
	}

	// 只插入尚不存在的推送，返回新插入推送的theirtype，逗号分隔
	public String intertoPush(ArrayList<ContentValues> newValue) {
		// For example, if ids 5, 6 and 7 arrive, 5 is already stored, 6 has theirtype 2 and 7 has
		// theirtype 0, then only 6 and 7 are inserted and the result is "2,0". The result is ""
		// when nothing new arrives.
		StringBuffer stringBuffer = new StringBuffer();
		if (db != null) {
			int num = newValue.size();
			for (int i = 0; i < num; i++) {
				Cursor mCursor = db.query("table_pushs",
						null,
						"_id = '"
								+ newValue.get(i).getAsInteger("_id") + "'", null, null,
						null, null);
				// On an empty result, moveToFirst leaves the cursor after the last row, so
				// isAfterLast being true means the id isn't stored yet.
				mCursor.moveToFirst();
				boolean falgdd = mCursor.isAfterLast();
				mCursor.close();
				if (falgdd) {
					insert("table_pushs", newValue.get(i));
					if (stringBuffer.length() > 0) {
						stringBuffer.append(",");
					}
					stringBuffer
							.append(newValue.get(i).getAsInteger("theirtype"));
				}
			}
		}
		return stringBuffer.toString();
	}

	public void deletePush(int id) {
		if (db != null) {
			db.delete("table_pushs", "_id = '" + id + "'", null);
		}
	}

	/**
	 * Returns pushes for this city plus those with theirtype 0, which match every city, newest _id
	 * first.
	 */
	public Cursor queryPush(int cityid) {
		Cursor c = null;
		if (db != null) {
			c = db.query("table_pushs", null, "cityid = '" + cityid + "' or theirtype = '0'",
					null, null, null, "_id DESC");
		}
		return c;
	}
	/**
	 * Marks one push as read by setting isread to '1'.
	 */
	public void updataPush(int id) {
		if (db != null) {
			db.execSQL("update table_pushs set isread ='1' where _id='"+id+"'");
		}
	}
	
	/**
	 * Closes the shared connection, as close() does.
	 */
	public void updata() {
		if (db != null) {
			 db.close();
		}
	}

}
