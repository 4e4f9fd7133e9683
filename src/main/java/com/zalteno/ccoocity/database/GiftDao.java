/*
 * Records and checks pairs of user ID and gift ID in the GIFT table of the database that
 * GiftHelper opens. Each method gets its own connection from the helper and closes it before
 * returning, so no state is shared between calls.
 */
package com.zalteno.ccoocity.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GiftDao {
	private GiftHelper dbHelper;

	public GiftDao(Context mContext) {
		dbHelper = new GiftHelper(mContext);
	}

	public void giftInsert(String userID, String giftID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Any exception is silently swallowed, and the transaction then ends without being
			// marked successful, so the row is rolled back. Nothing checks for duplicates, so the
			// same pair can be stored several times.
			db.beginTransaction();// 开始事务
			db.execSQL(
					"insert into "
							+ "GIFT"
							+ "(userid,giftid) values (?,?)",
					new String[] { userID, giftID });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();// 结束事务
				}
				db.close();// 关闭连接
			}
		}
	}

	/**
	 * 判断当前是否赞过礼物
	 * 
	 * @param userID
	 *            当前用户userid
	 * @param giftID
	 *            当前礼物id
	 * @return 是否赞过
	 */
	public boolean isGiftZan(String userID, String giftID) {
		boolean isColl = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {

			// All user IDs for the gift are fetched and compared in Java, and the scan does not
			// stop at the first match. A row with a null userid throws inside the loop, which ends
			// the scan and returns whatever was found before it.
			cursor = db.rawQuery("select userid from "
					+ "GIFT" + " where giftid=?",
					new String[] { giftID });
			while (cursor.moveToNext()) {
				if (cursor.getString(0).equals(userID)) {
					isColl = true;
				}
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
		return isColl;
	}
}
