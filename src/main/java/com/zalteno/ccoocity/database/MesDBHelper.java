/*
 * Opens the database "MES" at version 1 and creates a single MES table of text columns, keyed by
 * autoid. onUpgrade repeats the same CREATE IF NOT EXISTS statement, so an upgrade keeps the
 * existing table and its rows, and a new column added to the statement never reaches an existing
 * database.
 */
package com.zalteno.ccoocity.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MesDBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "MES";
	public static final int DATEBASE_VERSION = 1;

	public MesDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATEBASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// SQLite does not enforce varchar lengths, so longer strings are stored in full. Queries
		// must use the column names exactly as spelled here, such as TheriID and Massage.
		db.execSQL("create table IF NOT EXISTS "
				+ "MES"
				+ "(autoid integer primary key autoincrement,"
				+ "Id varchar(10),"
				+ "Type varchar(20),"
				+ "FirstType varchar(10),"
				+ "SecondType varchar(120),"
				+ "TheriID varchar(120),"
				+ "PartID varchar(40),"
				+ "Url varchar(20),"
				+ "Title varchar(40),"
				+ "Massage varchar(40),"
				+ "Massage1 varchar(40),"
				+ "Image varchar(40),"
				+ "erpUserID varchar(40),"
				+ "FromUserID varchar(40),"
				+ "FromRoleName varchar(40),"
				+ "FromRoleImg varchar(40),"
				+ "Hot varchar(40),"
				+ "state varchar(40),"
				+ "CreateTime varchar(40))");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// This statement duplicates the one in onCreate, and both must change together, otherwise
		// new and upgraded installs get different tables.
		db.execSQL("create table IF NOT EXISTS "
				+ "MES"
				+ "(autoid integer primary key autoincrement,"
				+ "Id varchar(10),"
				+ "Type varchar(20),"
				+ "FirstType varchar(10),"
				+ "SecondType varchar(120),"
				+ "TheriID varchar(120),"
				+ "PartID varchar(40),"
				+ "Url varchar(20),"
				+ "Title varchar(40),"
				+ "Massage varchar(40),"
				+ "Massage1 varchar(40),"
				+ "Image varchar(40),"
				+ "erpUserID varchar(40),"
				+ "FromUserID varchar(40),"
				+ "FromRoleName varchar(40),"
				+ "FromRoleImg varchar(40),"
				+ "Hot varchar(40),"
				+ "state varchar(40),"
				+ "CreateTime varchar(40))");
	}
}
