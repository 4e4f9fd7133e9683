/*
 * A SQLiteOpenHelper for the database "BUSINESSLIKE" that also acts as the access layer for its
 * CLIKE table of saved items per user and city. insert adds a row, delete removes rows by
 * grouponID and cityID, isLike tests whether any such row exists, and findAll returns a city's
 * rows as ServerInfo objects, newest first. Each method gets a connection and closes it before
 * returning. Upgrading from an older version drops CLIKE and creates it again, which loses every
 * stored row.
 */
package com.zalteno.ccoocity.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalteno.ccoocity.entity.ServerInfo;

import java.util.ArrayList;
import java.util.List;

public class LIKEDBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "BUSINESSLIKE";
	public static final int DATEBASE_VERSION = 2;
	public static final String TABLE = "CLIKE";
	/**
	 * This is the column name that delete, isLike and findAll use in their WHERE clauses.
	 */
	public static final String ID = "grouponID";

	public LIKEDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATEBASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no IF NOT EXISTS here; onUpgrade drops the table first, so this statement
		// always runs against a missing table.
		db.execSQL("create table "
				+ "CLIKE ("
				+ "autoid integer primary key autoincrement , "
				+ "userName varchar(60),"
				+ "cityID varchar(10),"
				+ "grouponID varchar(20),"
				+ "title varchar(120),"
				+ "memo varchar(1200),"
				+ "imageUrl varchar(40),"
				+ "oprice varchar(20),"
				+ "cprice varchar(120),"
				+ "soldSum varchar(60),"
				+ "label varchar(60)," + "distance varchar(60))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = " DROP TABLE IF EXISTS " + TABLE;

		db.execSQL(sql);
		onCreate(db);
	}

	public boolean insert(String userName, String cityID, String id,
			String title, String memo, String imageUrl, String oprice,
			String cprice, String soldSum, String label, String distance) {
		boolean isDone = false;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("userName", userName);
			values.put("grouponID", id);
			values.put("title", title);
			values.put("cityID", cityID);
			values.put("memo", memo);
			values.put("imageUrl", imageUrl);
			values.put("oprice", oprice);
			values.put("cprice", cprice);
			values.put("soldSum", soldSum);
			values.put("label", label);
			values.put("distance", distance);
			// The table has no unique constraint except autoid, which is never set here, so
			// replace always adds a new row. Saving the same grouponID and cityID twice gives two
			// rows, and delete then removes both.
			db.replace(TABLE, null, values);
			db.setTransactionSuccessful();
			// With no catch block, an exception thrown above leaves the method through finally
			// rather than returning false.
			isDone = true;
		} finally {
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return isDone;
	}

	public void delete(String cityID, String id) {
		SQLiteDatabase db = getWritableDatabase();
		if (db.isOpen()) {
			// userName is stored, but neither this delete nor isLike nor findAll filters on it, so
			// rows for every userName match.
			db.execSQL("delete from " + TABLE + " where " + ID
					+ "=? and cityID=?", new Object[] { id, cityID });
			db.close();
		}
	}

	public boolean isLike(String cityID, String id) {

		boolean iscz = false;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLE
					+ " where cityID=? and " + ID + "=?", new String[] {
					cityID, id });
			// getCount makes the cursor run the whole query, and any matching row, including a
			// duplicate, returns true.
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

	public List<ServerInfo> findAll(String cityID) {
		List<ServerInfo> mList = new ArrayList<ServerInfo>();
		String id;
		String title;
		String memo;
		String imageUrl;
		String oprice;
		String cprice;
		String soldSum;
		String label;
		String distance;

		ServerInfo mInfo;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			// Sorting by autoid in descending order puts the most recently inserted rows first.
			cursor = db
					.rawQuery("select * from " + TABLE
							+ " where cityID=? order by autoid desc",
							new String[] { cityID });
			while (cursor.moveToNext()) {
				id = cursor.getString(cursor.getColumnIndex(ID));
				title = cursor.getString(cursor.getColumnIndex("title"));
				memo = cursor.getString(cursor.getColumnIndex("memo"));
				imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
				oprice = cursor.getString(cursor.getColumnIndex("oprice"));
				cprice = cursor.getString(cursor.getColumnIndex("cprice"));
				soldSum = cursor.getString(cursor.getColumnIndex("soldSum"));
				label = cursor.getString(cursor.getColumnIndex("label"));
				distance = cursor.getString(cursor.getColumnIndex("distance"));

				// id, soldSum and distance must be integer text. A value such as "1.2" or null
				// throws NumberFormatException, which is caught, and the list keeps only the rows
				// read before it.
				mInfo = new ServerInfo(Integer.parseInt(id), title, memo,
						imageUrl, oprice, cprice, Integer.parseInt(soldSum),
						label, Integer.parseInt(distance));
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
