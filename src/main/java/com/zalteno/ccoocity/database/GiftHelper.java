/*
 * Opens the database "gift" at version 1 and creates the GIFT table (autoid, userid, giftid) that
 * GiftDao reads and writes. onUpgrade repeats the same IF NOT EXISTS statement, so an upgrade
 * keeps the existing rows and never changes the table's shape.
 */
package com.zalteno.ccoocity.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GiftHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "gift";
	public static final int DATEBASE_VERSION = 1;

	public GiftHelper(Context context) {
		super(context, DATABASE_NAME, null, DATEBASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table IF NOT EXISTS " + "GIFT"
				+ "(autoid integer primary key autoincrement,"
				+ "userid varchar(20)," + "giftid varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any change to the column list must be made here and in onCreate alike, otherwise new and
		// upgraded installs will differ.
		db.execSQL("create table IF NOT EXISTS " + "GIFT"
				+ "(autoid integer primary key autoincrement,"
				+ "userid varchar(20)," + "giftid varchar(20))");
	}
}
