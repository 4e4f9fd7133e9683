/*
 * Stores and reads the user's collected items, one table per kind, in the database file that
 * BrowseHistoryDBHelper opens. The TABLES array is the single schema description: createTables
 * builds every table from it, and insert takes its column order from it, so each xxxInsert passes
 * values in that order with cityID first. Each kind offers an insert, an existence check
 * (CollBool), deletion by key (DelOne) and a newest-first list (FindAll) built through the shared
 * rows helper. News, bbs and tieba keys include city and user; every other kind matches on ID
 * alone.
 */
package com.zalteno.ccoocity.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zalteno.ccoocity.entity.CarBusinessJavaBean;
import com.zalteno.ccoocity.entity.GroupBuyBean;
import com.zalteno.ccoocity.entity.HouseAreaBean;
import com.zalteno.ccoocity.entity.HouseLeaseBean;
import com.zalteno.ccoocity.entity.HouseSellBean;
import com.zalteno.ccoocity.entity.JobCollectBean;
import com.zalteno.ccoocity.entity.LifeServiceJavaBean;
import com.zalteno.ccoocity.entity.YPCollectBean;
import com.zalteno.ccoocity.entity.shopTransferBean;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.ui.merchantinfo.mStoreInfo;
import com.zalteno.ccoocity.ui.news.NewsBean;
import com.zalteno.ccoocity.ui.tieba.info.TiebaListInfo;
import com.zalteno.ccoocity.unity.HouseInfo;
import com.zalteno.ccoocity.unity.JiaodianInfo;
import com.zalteno.ccoocity.unity.LifeTelInformationInfo;
import com.zalteno.ccoocity.unity.UsedGoodInformationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: one table per kind in the BrowseHistoryDBHelper database. News, bbs and tieba
 * collections belong to a city and a user; the other kinds are keyed by their own ID and listed
 * per city. Lists come newest first.
 */
public class CollectBrowseDao {

	// table, columns after cityID
	private static final String[][] TABLES = {
			{ "COLLECT_NEWS", "userID,ID,Image,Title,Browse,Reply" },
			{ "COLLECT_BBS", "userID,ID,HeadUrl,Name,Date,Title,Info,Image,ReadNum,DiscussNum" },
			{ "COLLECT_TIEBA", "userID,ID,UserFace,Title,Address,CreateTime,Description,Address2,Image" },
			{ "COLLECT_GROUPBUY", "ID,ImageUrl,Title,Label,SoldSum,Lat,Lon" },
			{ "COLLECT_STORE", "ID,StoreName,Tel,Address,Images" },
			{ "COLLECT_PHONE", "ID,TelName,Tel,Moblie" },
			{ "COLLECT_YP", "ID,ImageUrl,Title,Mobile,Address" },
			{ "COLLECT_LIFESERVICE", "LeibieID,ID,ImageUrl,Title,Info,Mobile,Date" },
			{ "COLLECT_SECONDINFO", "ID,Title,Price,Images,Uptime,Seller" },
			{ "COLLECT_CARBUSINESS", "LeibieID,ID,ImageUrl,Title,Info,Price,Date" },
			{ "COLLECT_JOB", "JOBTYPE,ID,JobName,Address,Salary,Date" },
			{ "COLLECT_NEWPROPERTY", "ID,ImageUrl,State,Title,SellAddress,StringPrice" },
			{ "COLLECT_HOUSESELL", "ID,ImageUrl,Title,Info,Date" },
			{ "COLLECT_HOUSERENTAL", "ID,ImageUrl,Title,Info,Date" },
			{ "COLLECT_HOUSEBUY", "ID,Title,Salary,Date" },
			{ "COLLECT_HOUSELEASE", "ID,Title,Salary,Date" },
			{ "COLLECT_HOUSEAREA", "ID,ImageUrl,Title,Address" },
			{ "COLLECT_SHOPTRANSFER", "ID,ImageUrl,Title,Salary,Date" },
			{ "COLLECT_JIAO", "ID,TheirType,Title,Describe,Image,AddTime,Second" } };

	/**
	 * Each table gets an autoid key, cityID, and then its TABLES columns, all typed text. The
	 * replace puts " text" before every comma, and the appended suffix types the last column, so
	 * "ID,TelName,Tel,Moblie" becomes "ID text,TelName text,Tel text,Moblie text". IF NOT EXISTS
	 * makes repeat runs harmless, but it also means that editing a TABLES entry does not change a
	 * table that already exists in the file.
	 */
	private static void createTables(SQLiteDatabase db) {
		for (String[] t : TABLES) {
			db.execSQL("create table IF NOT EXISTS " + t[0] + "(autoid integer primary key autoincrement,cityID varchar(10),"
					+ t[1].replace(",", " text,") + " text)");
		}
	}

	/**
	 * The shared singleton helper; this object keeps no connection of its own and asks the helper
	 * for the database on each call.
	 */
	private BrowseHistoryDBHelper dbHelper;

	public CollectBrowseDao(Context context) {
		dbHelper = BrowseHistoryDBHelper.getDataBaseHelper(context);
		// Runs on every construction because the helper's onCreate does not make the COLLECT_
		// tables. It opens the database for writing, so the file is created or opened here.
		createTables(dbHelper.getWritableDatabase());
	}

	// values in the table's column order, cityID first
	private void insert(String table, String... values) {
		String cols = null;
		// Linear scan of TABLES by exact name. cityID is prepended because TABLES lists only the
		// columns that follow it.
		for (String[] t : TABLES) {
			if (t[0].equals(table)) {
				cols = "cityID," + t[1];
			}
		}
		// Values are matched to names purely by position: values[i] goes into names[i]. Callers
		// must therefore pass at least as many values as there are columns, in the TABLES order.
		// For COLLECT_PHONE the names are cityID, ID, TelName, Tel and Moblie, so phoneInsert
		// passes exactly five values. Reordered arguments are stored under the wrong columns
		// without any error.
		String[] names = cols.split(",");
		ContentValues cv = new ContentValues();
		for (int i = 0; i < names.length; i++) {
			cv.put(names[i], values[i]);
		}
		dbHelper.getWritableDatabase().insert(table, null, cv);
	}

	private boolean has(String table, String where, String... args) {
		// Fetches only autoid and reports whether any row matches; the ? placeholders in where are
		// filled from args in order.
		Cursor c = dbHelper.getReadableDatabase().query(table, new String[] { "autoid" }, where, args, null, null, null);
		boolean has = c.moveToNext();
		c.close();
		return has;
	}

	private void delete(String table, String where, String... args) {
		// Deletes every row that matches, so duplicates left by repeated inserts go together.
		dbHelper.getWritableDatabase().delete(table, where, args);
	}

	private List<ContentValues> rows(String table, String where, String... args) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		// Rows are sorted by autoid desc, so the most recently inserted row comes first.
		Cursor c = dbHelper.getReadableDatabase().query(table, null, where, args, null, null, "autoid desc");
		while (c.moveToNext()) {
			ContentValues cv = new ContentValues();
			// Each row is copied into its own ContentValues so the cursor can be closed before any
			// entity is built; the FindAll methods read every column back with getAsString.
			DatabaseUtils.cursorRowToContentValues(c, cv);
			list.add(cv);
		}
		c.close();
		return list;
	}

	/**
	 * Arguments must follow the placeholder order: city, user, then item ID.
	 */
	private static final String CITY_USER_ID = "cityID=? and userID=? and ID=?";
	private static final String CITY_USER = "cityID=? and userID=?";

	// ---------- 资讯
	public void newsInsert(String cityID, String userID, String newsId, String image, String title, String browse, String reply) {
		// Values land in cityID, userID, ID, Image, Title, Browse and Reply, matching the
		// COLLECT_NEWS entry.
		insert("COLLECT_NEWS", cityID, userID, newsId, image, title, browse, reply);
	}

	public boolean newsCollBool(String cityID, String userID, String newsId) {
		// Matches only the same city, user and news ID, so collecting the same news item under
		// another city or user counts as a separate item.
		return has("COLLECT_NEWS", CITY_USER_ID, cityID, userID, newsId);
	}

	public void newsDelOne(String cityID, String userID, String newsId) {
		delete("COLLECT_NEWS", CITY_USER_ID, cityID, userID, newsId);
	}

	public List<NewsBean> newsFindAll(String cityID, String userID) {
		List<NewsBean> list = new ArrayList<NewsBean>();
		// Only this user's news in this city, newest first.
		for (ContentValues r : rows("COLLECT_NEWS", CITY_USER, cityID, userID)) {
			NewsBean b = new NewsBean();
			b.setId(r.getAsString("ID"));
			b.setImage(r.getAsString("Image"));
			b.setTitle(r.getAsString("Title"));
			b.setBrowse(r.getAsString("Browse"));
			b.setReply(r.getAsString("Reply"));
			list.add(b);
		}
		return list;
	}

	// ---------- 论坛
	public void bbsInsert(String cityID, String userID, String id, String headUrl, String name, String date, String title,
			String info, String image, String readNum, String discussNum) {
		// Ten values after cityID, in the COLLECT_BBS column order: userID, ID, HeadUrl, Name,
		// Date, Title, Info, Image, ReadNum, DiscussNum.
		insert("COLLECT_BBS", cityID, userID, id, headUrl, name, date, title, info, image, readNum, discussNum);
	}

	public boolean bbsCollBool(String cityID, String userID, String id) {
		return has("COLLECT_BBS", CITY_USER_ID, cityID, userID, id);
	}

	public void bbsDelOne(String cityID, String userID, String id) {
		delete("COLLECT_BBS", CITY_USER_ID, cityID, userID, id);
	}

	public List<BbsTieListInfo> bbsFindAll(String cityID, String userID) {
		List<BbsTieListInfo> list = new ArrayList<BbsTieListInfo>();
		// Each ContentValues row becomes a BbsTieListInfo through its setters.
		for (ContentValues r : rows("COLLECT_BBS", CITY_USER, cityID, userID)) {
			BbsTieListInfo b = new BbsTieListInfo();
			b.setID(r.getAsString("ID"));
			b.setHeadUrl(r.getAsString("HeadUrl"));
			b.setName(r.getAsString("Name"));
			b.setDate(r.getAsString("Date"));
			b.setTitle(r.getAsString("Title"));
			b.setInfo(r.getAsString("Info"));
			b.setReadNum(r.getAsString("ReadNum"));
			b.setDiscussNum(r.getAsString("DiscussNum"));
			list.add(b);
		}
		return list;
	}

	// ---------- 贴吧
	public void tiebaInsert(String cityID, String userID, String id, String userFace, String nick, String gambitName,
			String createTime, String description, String mapName, String image) {
		// Values are stored by position, so nick goes into the Title column, gambitName into
		// Address and mapName into Address2. tiebaFindAll reads them back from those same columns.
		insert("COLLECT_TIEBA", cityID, userID, id, userFace, nick, gambitName, createTime, description, mapName, image);
	}

	public boolean tiebaCollBool(String cityID, String userID, String id) {
		return has("COLLECT_TIEBA", CITY_USER_ID, cityID, userID, id);
	}

	public void tiebaDelOne(String cityID, String userID, String id) {
		delete("COLLECT_TIEBA", CITY_USER_ID, cityID, userID, id);
	}

	public List<TiebaListInfo> tiebaFindAll(String cityID, String userID) {
		List<TiebaListInfo> list = new ArrayList<TiebaListInfo>();
		// Rows are scoped to this city and user, and the bean is filled from the same columns
		// tiebaInsert wrote.
		for (ContentValues r : rows("COLLECT_TIEBA", CITY_USER, cityID, userID)) {
			TiebaListInfo b = new TiebaListInfo();
			b.setId(r.getAsString("ID"));
			b.setUserFace(r.getAsString("UserFace"));
			b.setTitle(r.getAsString("Title"));
			b.setAddress(r.getAsString("Address"));
			b.setCreateTime(r.getAsString("CreateTime"));
			b.setDescription(r.getAsString("Description"));
			b.setAddress2(r.getAsString("Address2"));
			list.add(b);
		}
		return list;
	}

	// ---------- 团购
	public void groupBuyInsert(String cityID, String id, String imageUrl, String title, String label, String soldSum,
			String lat, String lon) {
		// Lat and Lon are kept as the text passed in; no numeric check is made.
		insert("COLLECT_GROUPBUY", cityID, id, imageUrl, title, label, soldSum, lat, lon);
	}

	public boolean groupBuyCollBool(String id) {
		// Matching on ID alone means an item collected under one city also reports as collected in
		// any other city, although groupBuyFindAll lists it only under the city it was stored
		// with.
		return has("COLLECT_GROUPBUY", "ID=?", id);
	}

	public void groupBuyDelOne(String id) {
		// Removes the ID in every city, together with any duplicate rows.
		delete("COLLECT_GROUPBUY", "ID=?", id);
	}

	public List<GroupBuyBean> groupBuyFindAll(String cityID) {
		List<GroupBuyBean> list = new ArrayList<GroupBuyBean>();
		// The DAO reads the Label column into the bean through setmLabel.
		for (ContentValues r : rows("COLLECT_GROUPBUY", "cityID=?", cityID)) {
			GroupBuyBean b = new GroupBuyBean();
			b.setID(r.getAsString("ID"));
			b.setImageUrl(r.getAsString("ImageUrl"));
			b.setTitle(r.getAsString("Title"));
			b.setmLabel(r.getAsString("Label"));
			b.setSoldSum(r.getAsString("SoldSum"));
			b.setLat(r.getAsString("Lat"));
			b.setLon(r.getAsString("Lon"));
			list.add(b);
		}
		return list;
	}

	// ---------- 商家
	public void storeInsert(String cityID, mStoreInfo store) {
		// The store ID is turned into text by string concatenation so it fits the text ID column.
		insert("COLLECT_STORE", cityID, "" + store.getStoreId(), store.getStoreName(), store.getTel(), store.getAddress(),
				store.getImages());
	}

	public boolean storeCollBool(String id) {
		return has("COLLECT_STORE", "ID=?", id);
	}

	public void storeDelOne(String id) {
		delete("COLLECT_STORE", "ID=?", id);
	}

	public List<mStoreInfo> storeFindAll(String cityID) {
		List<mStoreInfo> list = new ArrayList<mStoreInfo>();
		for (ContentValues r : rows("COLLECT_STORE", "cityID=?", cityID)) {
			// The ID text is parsed back with Integer.parseInt, which throws NumberFormatException
			// if the stored text is not a whole number. The constructor takes Images before the
			// name, tel and address.
			list.add(new mStoreInfo(Integer.parseInt(r.getAsString("ID")), r.getAsString("Images"),
					r.getAsString("StoreName"), r.getAsString("Tel"), r.getAsString("Address")));
		}
		return list;
	}

	// ---------- 电话薄
	public void phoneInsert(String cityID, LifeTelInformationInfo info) {
		// All four values come from the info object's getters; cityID is the only one supplied
		// separately.
		insert("COLLECT_PHONE", cityID, info.getID(), info.getTelName(), info.getTel(), info.getMoblie());
	}

	public boolean phoneCollBool(String id) {
		return has("COLLECT_PHONE", "ID=?", id);
	}

	public void phoneDelOne(String id) {
		delete("COLLECT_PHONE", "ID=?", id);
	}

	public List<LifeTelInformationInfo> phoneFindAll(String cityID) {
		List<LifeTelInformationInfo> list = new ArrayList<LifeTelInformationInfo>();
		// Every phone column is copied back onto a new LifeTelInformationInfo.
		for (ContentValues r : rows("COLLECT_PHONE", "cityID=?", cityID)) {
			LifeTelInformationInfo b = new LifeTelInformationInfo();
			b.setID(r.getAsString("ID"));
			b.setTelName(r.getAsString("TelName"));
			b.setTel(r.getAsString("Tel"));
			b.setMoblie(r.getAsString("Moblie"));
			list.add(b);
		}
		return list;
	}

	// ---------- 黄页
	public void ypInsert(String cityID, String id, String imageUrl, String title, String mobile, String address) {
		// Stored order is ID, ImageUrl, Title, Mobile, Address after cityID.
		insert("COLLECT_YP", cityID, id, imageUrl, title, mobile, address);
	}

	public boolean ypCollBool(String id) {
		return has("COLLECT_YP", "ID=?", id);
	}

	public void ypDelOne(String id) {
		delete("COLLECT_YP", "ID=?", id);
	}

	public List<YPCollectBean> ypFindAll(String cityID) {
		List<YPCollectBean> list = new ArrayList<YPCollectBean>();
		for (ContentValues r : rows("COLLECT_YP", "cityID=?", cityID)) {
			YPCollectBean b = new YPCollectBean();
			b.setID(r.getAsString("ID"));
			b.setImageUrl(r.getAsString("ImageUrl"));
			b.setTitle(r.getAsString("Title"));
			b.setMobile(r.getAsString("Mobile"));
			b.setAddress(r.getAsString("Address"));
			list.add(b);
		}
		return list;
	}

	// ---------- 生活服务
	public void lifeServiceInsert(String cityID, String leibieID, String id, String imageUrl, String title, String info,
			String mobile, String date) {
		// LeibieID comes before ID here, so the category value is the first argument after cityID.
		insert("COLLECT_LIFESERVICE", cityID, leibieID, id, imageUrl, title, info, mobile, date);
	}

	public boolean lifeServiceCollBool(String id) {
		return has("COLLECT_LIFESERVICE", "ID=?", id);
	}

	public void lifeServiceDelOne(String id) {
		delete("COLLECT_LIFESERVICE", "ID=?", id);
	}

	public List<LifeServiceJavaBean> lifeServiceFindAll(String cityID) {
		List<LifeServiceJavaBean> list = new ArrayList<LifeServiceJavaBean>();
		for (ContentValues r : rows("COLLECT_LIFESERVICE", "cityID=?", cityID)) {
			LifeServiceJavaBean b = new LifeServiceJavaBean();
			b.setLeibieID(r.getAsString("LeibieID"));
			b.setID(r.getAsString("ID"));
			b.setImageUrl(r.getAsString("ImageUrl"));
			b.setTitle(r.getAsString("Title"));
			b.setInfo(r.getAsString("Info"));
			b.setMobile(r.getAsString("Mobile"));
			b.setDate(r.getAsString("Date"));
			list.add(b);
		}
		return list;
	}

	// ---------- 二手
	public void secondInfoInsert(String cityID, UsedGoodInformationInfo info, String seller) {
		// The object's EsID becomes the row ID, so secondInfoCollBool and secondInfoDelOne take
		// that value. seller is passed separately from info and stored in the Seller column.
		insert("COLLECT_SECONDINFO", cityID, info.getEsID(), info.getTitle(), info.getPrice(), info.getImages(),
				info.getUptime(), seller);
	}

	public boolean secondInfoCollBool(String id) {
		return has("COLLECT_SECONDINFO", "ID=?", id);
	}

	public void secondInfoDelOne(String id) {
		delete("COLLECT_SECONDINFO", "ID=?", id);
	}

	public List<UsedGoodInformationInfo> secondInfoFindAll(String cityID) {
		List<UsedGoodInformationInfo> list = new ArrayList<UsedGoodInformationInfo>();
		for (ContentValues r : rows("COLLECT_SECONDINFO", "cityID=?", cityID)) {
			UsedGoodInformationInfo b = new UsedGoodInformationInfo();
			// EsID is refilled from the ID column, so an object rebuilt here can be checked or
			// deleted with the same key it was stored under.
			b.setEsID(r.getAsString("ID"));
			b.setTitle(r.getAsString("Title"));
			b.setPrice(r.getAsString("Price"));
			b.setImages(r.getAsString("Images"));
			b.setUptime(r.getAsString("Uptime"));
			b.setSeller(r.getAsString("Seller"));
			list.add(b);
		}
		return list;
	}

	// ---------- 车商
	public void carBusinessInsert(String cityID, String leibieID, String id, String imageUrl, String title, String info,
			String price, String date) {
		// Same layout as lifeServiceInsert: LeibieID first, with Price in place of Mobile.
		insert("COLLECT_CARBUSINESS", cityID, leibieID, id, imageUrl, title, info, price, date);
	}

	public boolean carBusinessCollBool(String id) {
		return has("COLLECT_CARBUSINESS", "ID=?", id);
	}

	public void carBusinessDelOne(String id) {
		delete("COLLECT_CARBUSINESS", "ID=?", id);
	}

	public List<CarBusinessJavaBean> carBusinessFindAll(String cityID) {
		List<CarBusinessJavaBean> list = new ArrayList<CarBusinessJavaBean>();
		for (ContentValues r : rows("COLLECT_CARBUSINESS", "cityID=?", cityID)) {
			CarBusinessJavaBean b = new CarBusinessJavaBean();
			b.setLeibieID(r.getAsString("LeibieID"));
			b.setID(r.getAsString("ID"));
			b.setImageUrl(r.getAsString("ImageUrl"));
			b.setTitle(r.getAsString("Title"));
			b.setInfo(r.getAsString("Info"));
			b.setPrice(r.getAsString("Price"));
			b.setDate(r.getAsString("Date"));
			list.add(b);
		}
		return list;
	}

	// ---------- 招聘
	public void jobInsert(String cityID, String jobType, String id, String jobName, String address, String salary, String date) {
		// JOBTYPE is stored before ID and is returned unchanged by jobFindAll.
		insert("COLLECT_JOB", cityID, jobType, id, jobName, address, salary, date);
	}

	public boolean jobCollBool(String id) {
		return has("COLLECT_JOB", "ID=?", id);
	}

	public void jobDelOne(String id) {
		delete("COLLECT_JOB", "ID=?", id);
	}

	public List<JobCollectBean> jobFindAll(String cityID) {
		List<JobCollectBean> list = new ArrayList<JobCollectBean>();
		for (ContentValues r : rows("COLLECT_JOB", "cityID=?", cityID)) {
			JobCollectBean b = new JobCollectBean();
			b.setJOBTYPE(r.getAsString("JOBTYPE"));
			b.setID(r.getAsString("ID"));
			b.setJobName(r.getAsString("JobName"));
			b.setAddress(r.getAsString("Address"));
			b.setSalary(r.getAsString("Salary"));
			b.setDate(r.getAsString("Date"));
			list.add(b);
		}
		return list;
	}

	// ---------- 新楼盘
	public void newPropertyInsert(String cityID, String id, String imageUrl, String state, HouseInfo info) {
		// ID, image and state come from the arguments; title, sell address and price text come
		// from the HouseInfo passed in.
		insert("COLLECT_NEWPROPERTY", cityID, id, imageUrl, state, info.getTitle(), info.getSellAddress(), info.getStringPrice());
	}

	public boolean newPropertyCollBool(String id) {
		return has("COLLECT_NEWPROPERTY", "ID=?", id);
	}

	public void newPropertyDelOne(String id) {
		delete("COLLECT_NEWPROPERTY", "ID=?", id);
	}

	public List<HouseInfo> newPropertyFindAll(String cityID) {
		List<HouseInfo> list = new ArrayList<HouseInfo>();
		for (ContentValues r : rows("COLLECT_NEWPROPERTY", "cityID=?", cityID)) {
			// Builds a new HouseInfo holding only the six stored columns.
			HouseInfo b = new HouseInfo();
			b.setID(r.getAsString("ID"));
			b.setImageUrl(r.getAsString("ImageUrl"));
			b.setState(r.getAsString("State"));
			b.setTitle(r.getAsString("Title"));
			b.setSellAddress(r.getAsString("SellAddress"));
			b.setStringPrice(r.getAsString("StringPrice"));
			list.add(b);
		}
		return list;
	}

	// ---------- 房产: 出售 / 出租 (HouseSellBean), 求购 / 求租 (HouseLeaseBean), 小区, 商铺转让
	public void houseSellInsert(String cityID, String id, String imageUrl, String title, String info, String date) {
		insert("COLLECT_HOUSESELL", cityID, id, imageUrl, title, info, date);
	}

	public boolean houseSellCollBool(String id) {
		return has("COLLECT_HOUSESELL", "ID=?", id);
	}

	public void houseSellDelOne(String id) {
		delete("COLLECT_HOUSESELL", "ID=?", id);
	}

	public List<HouseSellBean> houseSellFindAll(String cityID) {
		// Shares its mapper with the rental list; only the table differs.
		return houseSells("COLLECT_HOUSESELL", cityID);
	}

	public void houseRentalInsert(String cityID, String id, String imageUrl, String title, String info, String date) {
		insert("COLLECT_HOUSERENTAL", cityID, id, imageUrl, title, info, date);
	}

	public boolean houseRentalCollBool(String id) {
		return has("COLLECT_HOUSERENTAL", "ID=?", id);
	}

	public void houseRentalDelOne(String id) {
		delete("COLLECT_HOUSERENTAL", "ID=?", id);
	}

	public List<HouseSellBean> houseRentalFindAll(String cityID) {
		return houseSells("COLLECT_HOUSERENTAL", cityID);
	}

	/**
	 * The sale and rental tables have identical columns, so one mapper serves both and the caller
	 * picks the table.
	 */
	private List<HouseSellBean> houseSells(String table, String cityID) {
		List<HouseSellBean> list = new ArrayList<HouseSellBean>();
		for (ContentValues r : rows(table, "cityID=?", cityID)) {
			HouseSellBean b = new HouseSellBean();
			b.setID(r.getAsString("ID"));
			b.setImageUrl(r.getAsString("ImageUrl"));
			b.setTitle(r.getAsString("Title"));
			b.setInfo(r.getAsString("Info"));
			b.setDate(r.getAsString("Date"));
			list.add(b);
		}
		return list;
	}

	public void houseBuyInsert(String cityID, String id, String title, String salary, String date) {
		insert("COLLECT_HOUSEBUY", cityID, id, title, salary, date);
	}

	public boolean houseBuyCollBool(String id) {
		return has("COLLECT_HOUSEBUY", "ID=?", id);
	}

	public void houseBuyDelOne(String id) {
		delete("COLLECT_HOUSEBUY", "ID=?", id);
	}

	public List<HouseLeaseBean> houseBuyFindAll(String cityID) {
		// Shares its mapper with houseLeaseFindAll because COLLECT_HOUSEBUY and COLLECT_HOUSELEASE
		// have the same columns.
		return houseLeases("COLLECT_HOUSEBUY", cityID);
	}

	public void houseLeaseInsert(String cityID, String id, String title, String salary, String date) {
		insert("COLLECT_HOUSELEASE", cityID, id, title, salary, date);
	}

	public boolean houseLeaseCollBool(String id) {
		return has("COLLECT_HOUSELEASE", "ID=?", id);
	}

	public void houseLeaseDelOne(String id) {
		delete("COLLECT_HOUSELEASE", "ID=?", id);
	}

	public List<HouseLeaseBean> houseLeaseFindAll(String cityID) {
		return houseLeases("COLLECT_HOUSELEASE", cityID);
	}

	/**
	 * Fills ID, Title, Salary and Date from whichever of the two tables the caller names.
	 */
	private List<HouseLeaseBean> houseLeases(String table, String cityID) {
		List<HouseLeaseBean> list = new ArrayList<HouseLeaseBean>();
		for (ContentValues r : rows(table, "cityID=?", cityID)) {
			HouseLeaseBean b = new HouseLeaseBean();
			b.setID(r.getAsString("ID"));
			b.setTitle(r.getAsString("Title"));
			b.setSalary(r.getAsString("Salary"));
			b.setDate(r.getAsString("Date"));
			list.add(b);
		}
		return list;
	}

	public void houseAreaInsert(String cityID, String id, String imageUrl, String title, String address) {
		insert("COLLECT_HOUSEAREA", cityID, id, imageUrl, title, address);
	}

	public boolean houseAreaCollBool(String id) {
		return has("COLLECT_HOUSEAREA", "ID=?", id);
	}

	public void houseAreaDelOne(String id) {
		delete("COLLECT_HOUSEAREA", "ID=?", id);
	}

	public List<HouseAreaBean> houseAreaFindAll(String cityID) {
		List<HouseAreaBean> list = new ArrayList<HouseAreaBean>();
		for (ContentValues r : rows("COLLECT_HOUSEAREA", "cityID=?", cityID)) {
			HouseAreaBean b = new HouseAreaBean();
			b.setID(r.getAsString("ID"));
			b.setImageUrl(r.getAsString("ImageUrl"));
			b.setTitle(r.getAsString("Title"));
			b.setAddress(r.getAsString("Address"));
			list.add(b);
		}
		return list;
	}

	public void shopTransferInsert(String cityID, String id, String imageUrl, String title, String salary, String date) {
		// Stored order is ID, ImageUrl, Title, Salary, Date after cityID.
		insert("COLLECT_SHOPTRANSFER", cityID, id, imageUrl, title, salary, date);
	}

	public boolean shopTransferCollBool(String id) {
		return has("COLLECT_SHOPTRANSFER", "ID=?", id);
	}

	public void shopTransferDelOne(String id) {
		delete("COLLECT_SHOPTRANSFER", "ID=?", id);
	}

	public List<shopTransferBean> shopTransferFindAll(String cityID) {
		List<shopTransferBean> list = new ArrayList<shopTransferBean>();
		for (ContentValues r : rows("COLLECT_SHOPTRANSFER", "cityID=?", cityID)) {
			shopTransferBean b = new shopTransferBean();
			b.setID(r.getAsString("ID"));
			b.setImageUrl(r.getAsString("ImageUrl"));
			b.setTitle(r.getAsString("Title"));
			b.setSalary(r.getAsString("Salary"));
			b.setDate(r.getAsString("Date"));
			list.add(b);
		}
		return list;
	}

	// ---------- 焦点
	public void jiaoInsert(String cityID, JiaodianInfo info) {
		// TheirID is stored in the ID column, so jiaoCollBool and jiaoDelOne take the TheirID
		// value.
		insert("COLLECT_JIAO", cityID, info.getTheirID(), info.getTheirType(), info.getTitle(), info.getDescribe(),
				info.getImage(), info.getAddTime(), info.getSecond());
	}

	public boolean jiaoCollBool(String theirID) {
		return has("COLLECT_JIAO", "ID=?", theirID);
	}

	public void jiaoDelOne(String theirID) {
		delete("COLLECT_JIAO", "ID=?", theirID);
	}

	public int jiaoGetCount() {
		// Counts rows in every city together, not per city.
		Cursor c = dbHelper.getReadableDatabase().rawQuery("select count(*) from COLLECT_JIAO", null);
		int count = c.moveToNext() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/** Removes the oldest focus collection. */
	public void jiaoDelLast() {
		// min(autoid) is taken across all cities, so the oldest row anywhere goes. An empty table
		// makes the subquery NULL and deletes nothing. Together with jiaoGetCount, this lets a
		// caller hold the table to a size limit.
		dbHelper.getWritableDatabase().execSQL("delete from COLLECT_JIAO where autoid=(select min(autoid) from COLLECT_JIAO)");
	}

	public List<JiaodianInfo> jiaoFindAll(String cityID) {
		List<JiaodianInfo> list = new ArrayList<JiaodianInfo>();
		for (ContentValues r : rows("COLLECT_JIAO", "cityID=?", cityID)) {
			// The constructor takes no Second value, so it is set afterwards from its own column.
			JiaodianInfo b = new JiaodianInfo(r.getAsString("ID"), r.getAsString("TheirType"), r.getAsString("Title"),
					r.getAsString("Describe"), r.getAsString("Image"), r.getAsString("AddTime"));
			b.setSecond(r.getAsString("Second"));
			list.add(b);
		}
		return list;
	}
}
