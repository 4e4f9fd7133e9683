/*
 * Owns the single SQLite file that the history, search, scan and collection code share. It creates
 * four tables and serves the group-buy history table directly. Callers reach the one instance
 * through getDataBaseHelper. Each query method opens the database on demand with
 * getReadableDatabase or getWritableDatabase and closes its own cursor. Group-buy rows are scoped
 * by userName, and autoid order stands for insertion order: findAll lists the highest autoid
 * first, while delete removes the lowest.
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

/**
 * 浏览记录数据库: 焦点缓存 (JiaoDianBrowseDao), 扫一扫导航 (ScanfFirstDao), 找工作搜索记录 (SearchJobDao),
 * 团购浏览记录 (GROUPHISTORY, 本类) 和收藏 (CollectBrowseDao, which adds its own tables).
 */
public class BrowseHistoryDBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "BrowseHistory";
	public static final int DATEBASE_VERSION = 1;

	/**
	 * Lazily created shared instance; once set it is never cleared or replaced.
	 */
	private static BrowseHistoryDBHelper helper;

	/**
	 * Synchronized so that two threads making the first call at the same moment cannot build two
	 * helpers. Only the application context is kept, so the shared instance does not hold on to
	 * whatever context the caller passed in.
	 */
	public static synchronized BrowseHistoryDBHelper getDataBaseHelper(Context context) {
		if (helper == null) {
			helper = new BrowseHistoryDBHelper(context.getApplicationContext());
		}
		return helper;
	}

	private BrowseHistoryDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATEBASE_VERSION);
	}

	/**
	 * Runs only when the database file is first created. The COLLECT_ tables are not made here;
	 * CollectBrowseDao's constructor creates them. The unique clause in SEARCHJOB covers the seven
	 * numeric ID columns, so a second row with the same combination is rejected even when its text
	 * columns differ.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 焦点
		db.execSQL("create table IF NOT EXISTS JIAODIANHISTORY(autoid integer primary key autoincrement,cityID varchar(10),TheirID varchar(20),TheirType varchar(10),Title text,Describe text,Image text,AddTime varchar(30),Second text)");
		// 扫一扫
		db.execSQL("create table IF NOT EXISTS SCANFIRST(autoid integer primary key autoincrement,cityID varchar(10),Name text,Url text)");
		// 找工作搜索记录: one row per search condition
		db.execSQL("create table IF NOT EXISTS SEARCHJOB(autoid integer primary key autoincrement,cityID integer,kid integer,cid integer,positionText text,degreeID integer,degreeText text,expID integer,expText text,salaryID integer,salaryText text,areaID integer,areaText text,"
				+ "unique(cityID,kid,cid,degreeID,expID,salaryID,areaID))");
		// 团购浏览记录
		db.execSQL("create table IF NOT EXISTS GROUPHISTORY(autoid integer primary key autoincrement,userName varchar(50),GrouponID varchar(20),Title text,Memo text,Image text,Oprice varchar(20),Cprice varchar(20),SoldSum varchar(20),Label varchar(20),Distance varchar(20))");
	}

	/**
	 * Re-runs the create statements. Because each one uses IF NOT EXISTS, only missing tables are
	 * added, and existing tables keep their columns and rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * True when at least one row matches both this user and this group-buy ID; duplicate rows make
	 * no difference to the result.
	 */
	public boolean isHistory(String userName, String grouponID) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select autoid from GROUPHISTORY where userName=? and GrouponID=?",
				new String[] { userName, grouponID });
		boolean has = cursor.moveToNext();
		cursor.close();
		return has;
	}

	public int findCount(String userName) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from GROUPHISTORY where userName=?", new String[] { userName });
		// count(*) always yields exactly one row, so the 0 branch only covers a cursor that
		// unexpectedly comes back empty.
		int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	/** Removes the user's oldest record. */
	public void delete(String userName) {
		// The subquery takes the smallest autoid among this user's rows, and only that one row is
		// removed. With rows 3, 7 and 9 for the user, row 3 goes. For a user with no rows the
		// subquery is NULL, autoid=NULL matches nothing, and nothing is deleted.
		getWritableDatabase().execSQL(
				"delete from GROUPHISTORY where autoid=(select min(autoid) from GROUPHISTORY where userName=?)",
				new String[] { userName });
	}

	/**
	 * No uniqueness check is made, so inserting the same user and GrouponID twice stores two rows,
	 * each with a new autoid. isHistory can be used to check first, and findCount with delete can
	 * trim the oldest rows.
	 */
	public void insert(String userName, String grouponID, String title, String memo, String image,
			String oprice, String cprice, String soldSum, String label, String distance) {
		ContentValues values = new ContentValues();
		values.put("userName", userName);
		values.put("GrouponID", grouponID);
		values.put("Title", title);
		values.put("Memo", memo);
		values.put("Image", image);
		values.put("Oprice", oprice);
		values.put("Cprice", cprice);
		values.put("SoldSum", soldSum);
		values.put("Label", label);
		values.put("Distance", distance);
		getWritableDatabase().insert("GROUPHISTORY", null, values);
	}

	public void clear(String userName) {
		// Removes every group-buy row for this user and leaves other users' rows alone.
		getWritableDatabase().delete("GROUPHISTORY", "userName=?", new String[] { userName });
	}

	/** The user's records, newest first. */
	public List<ServerInfo> findAll(String userName) {
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		SQLiteDatabase db = getReadableDatabase();
		// Sorting by autoid desc puts the most recently inserted row first.
		Cursor c = db.rawQuery("select * from GROUPHISTORY where userName=? order by autoid desc", new String[] { userName });
		while (c.moveToNext()) {
			// GrouponID, SoldSum and Distance are stored as text but ServerInfo takes ints, so
			// they pass through toInt; the other columns are handed over as strings.
			list.add(new ServerInfo(toInt(c.getString(c.getColumnIndex("GrouponID"))),
					c.getString(c.getColumnIndex("Title")), c.getString(c.getColumnIndex("Memo")),
					c.getString(c.getColumnIndex("Image")), c.getString(c.getColumnIndex("Oprice")),
					c.getString(c.getColumnIndex("Cprice")), toInt(c.getString(c.getColumnIndex("SoldSum"))),
					c.getString(c.getColumnIndex("Label")), toInt(c.getString(c.getColumnIndex("Distance")))));
		}
		c.close();
		return list;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for bad text, so null,
	 * empty or decimal values all become 0. For example, "42" becomes 42, while "3.5" and ""
	 * become 0.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
