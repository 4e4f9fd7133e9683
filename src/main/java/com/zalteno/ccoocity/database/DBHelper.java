/*
 * Describes the SQLite database "user.db" and creates its five tables (city, app, news, util and
 * push) when the platform first opens the file. Other code uses the public table and column
 * constants to build its queries. On a version change, onUpgrade drops only the city and util
 * tables and then re-runs onCreate. Because every CREATE statement uses IF NOT EXISTS, the app,
 * news and push tables keep their rows, and the two dropped tables come back empty.
 */
package com.zalteno.ccoocity.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "user.db";//数据库名字
	
	/**
	 * Raising this value makes the platform call onUpgrade on devices that hold an older file,
	 * which empties the city and util tables.
	 */
	private static final int VERSION = 4;//版本号

	public static final String TAB_CITY = "table_city";//城市表(开通城市表)

	/**
	 * This is the local autoincrement key, and it is a different column from the plain "id" column
	 * declared in CREATE_TBL_CITY.
	 */
	public static final String COLUMN_CITY_ID = "_id";
	public static final String COLUMN_CITY_MID = "id";
	public static final String COLUMN_CITY_NAME = "name";
	public static final String COLUMN_CITY_NAMEPINYIN = "name_pinyin";
	public static final String COLUMN_CITY_CITYNAME = "city_name";
	public static final String COLUMN_CITY_CITYURL = "city_url";
	/**
	 * The app table uses this same constant for its time column, so renaming it changes both
	 * tables.
	 */
	public static final String COLUMN_TIME_CITY = "time";

	/**
	 * This column exists only in the city table, where it is declared integer.
	 */
	public static final String COLUMN_TIME_PHONEREG = "phonereg";

	public static final String TAB_APP = "table_app";//应用表
	public static final String COLUMN_APP_ID = "_id";
	public static final String COLUMN_APP_TITLE = "title";
	public static final String COLUMN_APP_PATH = "path";
	public static final String COLUMN_APP_CSS = "css";
	public static final String COLUMN_APP_URL = "url";

	public static final String TAB_NEWS = "table_news";

	public static final String TAB_UTIL = "table_utils";//生活实用表：存放收藏的工具


	public static final String TAB_PUSHS = "table_pushs";


	/**创建城市表**/
	private static final String CREATE_TBL_CITY = " create table IF NOT EXISTS " + TAB_CITY + "("
			+ " "+ COLUMN_CITY_ID +" integer primary key autoincrement,"
			+ " id integer,"
			+ " name text,"
			+ " name_pinyin text,"
			+ " city_name text,"
			+ " city_url text,"
			+ " time text,"
			+ " phonereg integer)";
	
	/**创建应用表**/
	private static final String CREATE_TBL_APP = " create table IF NOT EXISTS " + TAB_APP + "("
			+ " "+ COLUMN_APP_ID +" integer primary key autoincrement,"
			+ " "+ COLUMN_APP_TITLE + " text,"
			+ " "+ COLUMN_APP_PATH + " text,"
			+ " "+ COLUMN_APP_CSS + " text,"
			+ " "+ COLUMN_APP_URL + " text,"
			+ " "+ COLUMN_TIME_CITY + " text"
			+ ") ";

	/**
	 * The key column here is newsid, while the other four tables use _id as their key.
	 */
	private static final String CREATE_TBL_NEWS = " create table IF NOT EXISTS "+TAB_NEWS+" ("+"newsid  integer primary key autoincrement,"+
	"title  text,memo text,image text,flvurl text,ishead integer," +
			"hitnum integer,replynum integer,source text , addtime text"+")";


	/**
	 * 创建生活实用表
	 * */
	private static final String CREATE_TBL_UTIL = " create table IF NOT EXISTS "+TAB_UTIL+" ("+
			"_id  integer primary key autoincrement,"+
	"utilid text," +
			"name text," +
			"des text," +
			"image text," +
			"url text)";

	private static final String CREATE_TBL_PUSHS = " create table IF NOT EXISTS "+TAB_PUSHS+"(" +
			"_id  integer primary key autoincrement," +
			"theirid integer," +
			"theirtype integer," +
			"title text," +
			"nametype text," +
			"message text," +
			"addtime text," +
			"isread integer," +
			"cityid integer)";


	public DBHelper(Context context) {
		// The file is not opened here; it opens on the first getWritableDatabase or
		// getReadableDatabase call, and onCreate or onUpgrade runs at that point.
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("DBHelper", "onCreate");
		// These statements run only for a new file or through onUpgrade; IF NOT EXISTS lets
		// onUpgrade call them again without failing on tables it kept.
		db.execSQL(CREATE_TBL_CITY);
		db.execSQL(CREATE_TBL_APP);
		db.execSQL(CREATE_TBL_NEWS);
		db.execSQL(CREATE_TBL_UTIL);
		db.execSQL(CREATE_TBL_PUSHS);
	}

	/**
	 * 更新数据库
	 * @param db 数据库
	 * @param oldVersion 旧版本
	 * @param newVersion 新版本
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only these two tables are rebuilt, so a changed CREATE string for the app, news or push
		// table never reaches an existing database.
		db.execSQL("DROP TABLE IF EXISTS " + TAB_CITY);
		db.execSQL("DROP TABLE IF EXISTS " + TAB_UTIL);
		onCreate(db);
		Log.e("DBHelper", "数据库更新了" + oldVersion + "," + newVersion);
	}
}
