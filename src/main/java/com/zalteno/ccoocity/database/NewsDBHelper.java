/*
 * Defines the NewsInfoZan database at version 4, which holds the user's like records: NEWS_ZAN for
 * liked news items and NEWS_DISCUSS_ZANS for liked comments on a news item. Neither table has a
 * unique constraint, so the same like can be stored more than once. NewsDao reaches the data
 * through this helper.
 */
package com.zalteno.ccoocity.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDBHelper extends SQLiteOpenHelper {
	/**----------资讯点赞记录
	 * 
	 */
	public static final String DATABASE_NAME = "NewsInfoZan";
	/**
	 * When a stored database is older than this, onUpgrade runs and adds only the tables that are
	 * missing.
	 */
	public static final int DATEBASE_VERSION = 4;

	public NewsDBHelper(Context context) {
		// CursorFactory设置为null,使用默认值
		super(context, DATABASE_NAME, null, DATEBASE_VERSION);
	}

	// 数据库第一次被创建时onCreate会被调用新建一张表：
	@Override

	public void onCreate(SQLiteDatabase db) {

		// 是否赞过该资讯

		db.execSQL("create table IF NOT EXISTS NEWS_ZAN(autoid integer primary key autoincrement,cityID varchar(10),NEWSID varchar(20),MY_USERID varchar(20))");
		
		
		// 是否赞过该评论
		
		db.execSQL("create table IF NOT EXISTS NEWS_DISCUSS_ZANS(autoid integer primary key autoincrement,cityID varchar(10),NEWSID varchar(20),MY_USERID varchar(20),DISCUSS_ID varchar(20))");


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("create table IF NOT EXISTS NEWS_ZAN(autoid integer primary key autoincrement,cityID varchar(10),NEWSID varchar(20),MY_USERID varchar(20))");
		
		db.execSQL("create table IF NOT EXISTS NEWS_DISCUSS_ZANS(autoid integer primary key autoincrement,cityID varchar(10),NEWSID varchar(20),MY_USERID varchar(20),DISCUSS_ID varchar(20))");
	}

}
