/*
 * Records likes, per user, for news items and for comments on them, and checks whether a like
 * exists, using the NewsInfoZan database. Insert methods add one row each in their own transaction
 * and discard errors. The check methods fetch every like the user has and compare ids in Java, and
 * the delete methods clear a whole table. Each call opens and closes its own connection from the
 * shared helper.
 */
package com.zalteno.ccoocity.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**--------------------点赞
 * 
 *资讯id与数据库交互
 */
public class NewsDao {

	private NewsDBHelper dbHelper;

	public NewsDao(Context context) {
		dbHelper = new NewsDBHelper(context);
	}

	// 插入资讯点赞记录
	public void zanInsert(String cityID,String NEWSID,String MY_USERID) {

		// Nothing checks for an existing row, so liking twice stores two rows; isNewsZan still
		// answers true in that case.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {	
			db.beginTransaction();
			db.execSQL("insert into NEWS_ZAN(cityID,NEWSID,MY_USERID) values (?,?,?)",
					new String[] {cityID,NEWSID,MY_USERID});

			db.setTransactionSuccessful();
			
		} catch (Exception e) {
		} finally {
			
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
			
		}

	}
	
	/**
	 * Matches only on user and news id; cityID is ignored. The loop keeps scanning after a match,
	 * and a null NEWSID in a stored row throws, which is printed, and the result found so far is
	 * returned.
	 */
	public boolean isNewsZan(String Id,String MY_USERID) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		boolean isColl = false;
		
		try {
			cursor = db
					.rawQuery("select NEWSID from NEWS_ZAN where MY_USERID=?", new String[]{MY_USERID});
					while (cursor.moveToNext()) {
						String NEWSID = cursor.getString(0);
						if(NEWSID.equals(Id)){
							isColl =  true;
						}
						
					}
					
			
			

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return isColl;
	}
	/**
	 * The id argument isn't used: every row of NEWS_ZAN, for all users and cities, is deleted.
	 */
	public void deleteAllNewsZan(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("delete from NEWS_ZAN", new Object[] {});

			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}
	
	/**------------评论点赞
	 * 
	 */
	// 插入点赞DISCUSS记录
	public void discussZanInsert(String cityID,String NEWSID,String MY_USERID,String DISCUSS_ID) {

		// Stores the news id together with the comment id, so isNewsDiscussZan can tell apart the
		// same comment id under different news items.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {	
			db.beginTransaction();
			db.execSQL("insert into NEWS_DISCUSS_ZANS(cityID,NEWSID,MY_USERID,DISCUSS_ID) values (?,?,?,?)",
					new String[] {cityID,NEWSID,MY_USERID,DISCUSS_ID});

			db.setTransactionSuccessful();
			
		} catch (Exception e) {
		} finally {
			
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
			
		}

	}
	/**
	 * Returns true only when a single stored row matches both the news id and the comment id for
	 * this user.
	 */
	public boolean isNewsDiscussZan(String Id,String MY_USERID,String DISCUSS_ID) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		boolean isColl = false;
		
		try {
			cursor = db
					.rawQuery("select NEWSID,DISCUSS_ID from NEWS_DISCUSS_ZANS where MY_USERID=?", new String[]{MY_USERID});
					while (cursor.moveToNext()) {
						String NEWSID = cursor.getString(0);
						String DISCUSS_Id = cursor.getString(1);
						if(NEWSID.equals(Id)&&DISCUSS_Id.equals(DISCUSS_ID)){
							isColl =  true;
						}
						
					}
					
			
			

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	
		return isColl;
	}
	/**
	 * The id argument isn't used: every comment like, for all users and news items, is deleted.
	 */
	public void deleteAllNewsDiscussZan(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("delete from NEWS_DISCUSS_ZANS", new Object[] {});

			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}
}
