/*
 * Defines the MesInfoZan SQLite database at version 1, with four tables used by MesSystemDao:
 * recommended items, their request-time log, system notifications and their request-time log. Each
 * table has an autoincrement autoid, which several DAO reads sort on to find the newest rows.
 * Every other column is declared as varchar text. Column names must match the DAO's SQL exactly.
 */
package com.zalteno.ccoocity.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MesSystemHelper extends SQLiteOpenHelper {
	/**Mes推送消息类
	 * 
	 */
	public static final String DATABASE_NAME = "MesInfoZan";
	/**
	 * Raising this number makes the framework call onUpgrade on devices that hold an older
	 * database.
	 */
	public static final int DATEBASE_VERSION = 1;

	public MesSystemHelper(Context context) {
		// CursorFactory设置为null,使用默认值
		super(context, DATABASE_NAME, null, DATEBASE_VERSION);
	}

	// 数据库第一次被创建时onCreate会被调用新建一张表：
	@Override
	public void onCreate(SQLiteDatabase db) {

		// lastFlag holds "true" on the row that ends a group of recommended items.
		db.execSQL("create table IF NOT EXISTS WONDERFUL(autoid integer primary key autoincrement,cityID varchar(10),GroupID varchar(20),Id varchar(20),Title varchar(20),Description varchar(20)," +
				"Images varchar(20),FirstType varchar(20),SecondType varchar(20),TheirID varchar(20)," +
				"PartID varchar(20),Url varchar(20),CreateTime varchar(20),requesttime varchar(20),lastFlag varchar(20))");
		
		db.execSQL("create table IF NOT EXISTS WONDERFUL_DATE(autoid integer primary key autoincrement,cityID varchar(10),requesttime varchar(20))");
		
		db.execSQL("create table IF NOT EXISTS SYSTEM_NOTIFICATION(autoid integer primary key autoincrement,cityID varchar(10),Id varchar(20),FirstType varchar(20),SecondType varchar(20),TheriID varchar(20)," +
				"PartID varchar(20),Url varchar(20),Title varchar(20),Massage varchar(20),CreateTime varchar(20),userid varchar(20),requesttime varchar(20))");
		db.execSQL("create table IF NOT EXISTS SYSTEM_NOTIFICATION_DATE(autoid integer primary key autoincrement,cityID varchar(10),userid varchar(20),requesttime varchar(20))");

	}

	/**
	 * Runs the same IF NOT EXISTS statements as onCreate, so an upgrade only adds missing tables;
	 * existing tables keep their columns and rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {



		db.execSQL("create table IF NOT EXISTS WONDERFUL(autoid integer primary key autoincrement,cityID varchar(10),GroupID varchar(20),Id varchar(20),Title varchar(20),Description varchar(20)," +
				"Images varchar(20),FirstType varchar(20),SecondType varchar(20),TheirID varchar(20)," +
				"PartID varchar(20),Url varchar(20),CreateTime varchar(20),requesttime varchar(20),lastFlag varchar(20))");
		
		db.execSQL("create table IF NOT EXISTS WONDERFUL_DATE(autoid integer primary key autoincrement,cityID varchar(10),requesttime varchar(20))");
		
		db.execSQL("create table IF NOT EXISTS SYSTEM_NOTIFICATION(autoid integer primary key autoincrement,cityID varchar(10),Id varchar(20),FirstType varchar(20),SecondType varchar(20),TheriID varchar(20)," +
				"PartID varchar(20),Url varchar(20),Title varchar(20),Massage varchar(20),CreateTime varchar(20),userid varchar(20),requesttime varchar(20))");
		db.execSQL("create table IF NOT EXISTS SYSTEM_NOTIFICATION_DATE(autoid integer primary key autoincrement,cityID varchar(10),userid varchar(20),requesttime varchar(20))");
	}

}
