/*
 * Stores and reads two kinds of cached messages in the MesInfoZan database: recommended items in
 * WONDERFUL, kept per city and split into groups, and system notifications in SYSTEM_NOTIFICATION,
 * kept per city and user. Each kind also has a side table that logs request times. Every method
 * gets its own connection from the shared MesSystemHelper and closes it before returning, so no
 * call depends on another call's connection. Insert methods write one row per call inside their
 * own transaction and discard any exception. The readers build MesBean lists or a time string from
 * the rows, and return an empty result, or whatever was gathered before a failure, when nothing
 * matches or the query throws.
 */
package com.zalteno.ccoocity.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalteno.ccoocity.ui.my.mes.MesBean;

import java.util.ArrayList;
import java.util.List;

/**-------------公告消息id与数据库交互
 * 
 *
 */
public class MesSystemDao {

	/**
	 * Creates the MesInfoZan database on first use; every method below asks it for a connection
	 * and closes that connection itself.
	 */
	private MesSystemHelper dbHelper;

	public MesSystemDao(Context context) {
		dbHelper = new MesSystemHelper(context);
	}
	/**-----------------------精彩推荐
	 * 
	 */
	public void wonderfulInsert(String cityID,String GroupID,String Id,String Title,String Description,String Images,String FirstType,String SecondType,String TheirID,String PartID,String Url,String CreateTime,String requesttime,String lastFlag) {

		// Values bind in the order of the column list. A caller must pass lastFlag as "true" on
		// the final row of each group, or wonderfulFindAll will never return that group.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL("insert into WONDERFUL(cityID,GroupID,Id,Title,Description,Images,FirstType,SecondType,TheirID,PartID,Url,CreateTime,requesttime,lastFlag) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new String[] {cityID,GroupID,Id,Title,Description,Images,FirstType,
							SecondType,TheirID, PartID, Url,CreateTime, requesttime,lastFlag});
			db.setTransactionSuccessful();

		} catch (Exception e) {
		} finally {
			// Ending a transaction that was not marked successful, as happens after an exception,
			// rolls the insert back.
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}

	}
	
	/**
	 * Logs one request time for a city; wonderfulRequestTime later reads back only the row with
	 * the highest autoid.
	 */
	public void wonderfulInsertDate(String cityID,String requesttime) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {	
			db.beginTransaction();
			db.execSQL("insert into WONDERFUL_DATE(cityID,requesttime) values (?,?)",new String[] {cityID,requesttime});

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
	 * Removes every cached recommended row for the city, whatever group it belongs to.
	 */
	public void wonderfulDeleteAll(String cityID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("delete from WONDERFUL where cityID=?"
					,
					new Object[] {cityID});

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
	 * Returns the city's recommended rows as a list of groups, where a row whose lastFlag is
	 * "true" ends a group. The query has no ORDER BY, so the rows arrive in whatever order SQLite
	 * returns them.
	 */
	public List<List<MesBean>> wonderfulFindAll(String cityID,int page) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<List<MesBean>> data0 = new ArrayList<List<MesBean>>(); 
		List<MesBean> data = new ArrayList<MesBean>();
		Cursor cursor = null;
		try {
			cursor = db

					.rawQuery("select * from WONDERFUL where cityID=?", new String[]{cityID});
			
			
			// i counts completed groups; a row with lastFlag "true" closes a group
			int i=1;
			while (cursor.moveToNext()) {
				// With page 1, rows are collected until 10 groups have closed and i has reached
				// 11; page 2 allows 20 groups. Rows past the limit are still stepped over but not
				// read.
				if(i>0&&i<=page*10){
					String GroupID = cursor.getString(cursor.getColumnIndex("GroupID"));
					String Id = cursor.getString(cursor.getColumnIndex("Id"));
					String Title = cursor.getString(cursor.getColumnIndex("Title"));
					String Description = cursor.getString(cursor.getColumnIndex("Description"));
					String Images = cursor.getString(cursor.getColumnIndex("Images"));
					String FirstType = cursor.getString(cursor.getColumnIndex("FirstType"));
					String SecondType = cursor.getString(cursor.getColumnIndex("SecondType"));
					String TheirID = cursor.getString(cursor.getColumnIndex("TheirID"));
					String PartID = cursor.getString(cursor.getColumnIndex("PartID"));
					String Url = cursor.getString(cursor.getColumnIndex("Url"));
					String CreateTime = cursor.getString(cursor.getColumnIndex("CreateTime"));
					String requesttime = cursor.getString(cursor.getColumnIndex("requesttime"));
					String lastFlag = cursor.getString(cursor.getColumnIndex("lastFlag"));

					MesBean mb = new MesBean();
					mb.setGroupID(GroupID);
					mb.setId(Id);
					mb.setTitle(Title);
					mb.setDescription(Description);
					mb.setImage(Images);
					mb.setFirstType(FirstType);
					mb.setSecondType(SecondType);
					mb.setTheriID(TheirID);
					mb.setPartID(PartID);
					mb.setUrl(Url);
					mb.setCreateTime(CreateTime);
					mb.setRequesttime(requesttime);
					data.add(mb);
					
					// A null lastFlag makes equals throw, and the catch then returns the groups
					// finished so far. Rows keep cursor order inside a group, but each finished
					// group goes to index 0, so the last group read comes first. Rows after the
					// final "true" flag never reach data0.
					if(lastFlag.equals("true")){
						if(data.size()!=0){
							data0.add(0, data);
							i++;
						}
						data = new ArrayList<MesBean>();
					}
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
		return data0;
	}

	/**
	 * Returns the request time logged most recently for the city, meaning the row with the highest
	 * autoid. It returns "" when the city has no rows or the query fails.
	 */
	public String wonderfulRequestTime(String cityID) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String requesttime = "";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select requesttime from WONDERFUL_DATE where cityID=? order by autoid desc", new String[]{cityID});
			while (cursor.moveToNext()) {
				requesttime = cursor.getString(cursor.getColumnIndex("requesttime"));
				return requesttime;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return requesttime;
	}
	
	
	
	/**-----------------------系统消息
	 * 
	 */
	public void SystemInsert(String cityID,String Id,String FirstType,String SecondType,String TheriID,String PartID,String Url,String Title,String Massage,String CreateTime,String userid,String requesttime) {

		// SYSTEM_NOTIFICATION spells this column TheriID, while WONDERFUL spells it TheirID; the
		// SQL must match each table's spelling.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL("insert into SYSTEM_NOTIFICATION(cityID,Id,FirstType,SecondType,TheriID,PartID,Url,Title,Massage,CreateTime,userid,requesttime) values (?,?,?,?,?,?,?,?,?,?,?,?)",new String[] {cityID,Id,FirstType,
							SecondType,TheriID, PartID, Url, Title, Massage, CreateTime, userid, requesttime});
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
	
	public void SystemInsertDate(String cityID,String userid,String requesttime) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL("insert into SYSTEM_NOTIFICATION_DATE(cityID,userid,requesttime) values (?,?,?)",new String[] {cityID,userid,requesttime});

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
	 * Deletes only this user's notifications in this city; the request-time log is left untouched.
	 */
	public void SystemDeleteAll(String cityID,String userid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("delete from SYSTEM_NOTIFICATION where cityID=? AND userid=?"
					,
					new Object[] {cityID,userid});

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
	 * Reads the newest page*10 notifications for the city and user and returns them oldest first.
	 */
	public List<MesBean> SystemFindAll(String cityID,String userid,int page) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<MesBean> mList = new ArrayList<MesBean>();
		Cursor cursor = null;
		try {
			cursor = db

					.rawQuery("select * from SYSTEM_NOTIFICATION where cityID=? AND userid=? order by autoid desc", new String[]{cityID,userid});
			
			
			int i=1;
			while (cursor.moveToNext()) {
				// Here i counts every row read, not groups. With page 1 and 25 stored rows, only
				// the first 10 rows, newest first by autoid, are read.
				if(i>0&&i<=page*10){
					String Id = cursor.getString(cursor.getColumnIndex("Id"));
					String FirstType = cursor.getString(cursor.getColumnIndex("FirstType"));
					String SecondType = cursor.getString(cursor.getColumnIndex("SecondType"));
					String TheriID = cursor.getString(cursor.getColumnIndex("TheriID"));
					String PartID = cursor.getString(cursor.getColumnIndex("PartID"));
					String Url = cursor.getString(cursor.getColumnIndex("Url"));
					String Title = cursor.getString(cursor.getColumnIndex("Title"));
					String Massage = cursor.getString(cursor.getColumnIndex("Massage"));
					String CreateTime = cursor.getString(cursor.getColumnIndex("CreateTime"));
					String requesttime = cursor.getString(cursor.getColumnIndex("requesttime"));


					MesBean mb = new MesBean();
					mb.setId(Id);
					mb.setFirstType(FirstType);
					mb.setSecondType(SecondType);
					mb.setTheriID(TheriID);
					mb.setPartID(PartID);
					mb.setUrl(Url);
					mb.setTitle(Title);
					mb.setMassage(Massage);
					mb.setCreateTime(CreateTime);
					mb.setRequesttime(requesttime);
					// Inserting at index 0 reverses the descending cursor order. If rows with
					// autoid 25 down to 16 are read, the list ends up holding 16 through 25.
					mList.add(0, mb);

				}
				i++;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			
			if (db != null)
				db.close();
		}
		return mList;
	}

	/**
	 * Works like wonderfulRequestTime, but is keyed by both city and user.
	 */
	public String SystemRequestTime(String cityID,String userid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String requesttime = "";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select requesttime from SYSTEM_NOTIFICATION_DATE where cityID=? AND userid=? order by autoid desc", new String[]{cityID,userid});
			while (cursor.moveToNext()) {
				requesttime = cursor.getString(cursor.getColumnIndex("requesttime"));
				return requesttime;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return requesttime;
	}
	
	
	
	
}
