package com.zalteno.ccoocity.ui.releaseinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.classify.MymainActivity01;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.ui.used.UsedGoodsListActivity;
import com.zalteno.ccoocity.ui.used.UsedShangListActivity;
import com.zalteno.ccoocity.ui.vehicle.MymainActivity;
import com.zalteno.ccoocity.unity.UsedChildInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地生活公共类
 *
 */
public class Port_Analysis {
	/**
	 * Last parsed reply; each setparJson and setparclassed call replaces it whenever jsonstr is
	 * non-null, so it holds null after an empty reply.
	 */
	JsonGroupDeta entity = null;
	/**
	 * Fields of one traffic post that callers set before SetesPort; unset ints go out as 0 and
	 * unset strings as empty text.
	 */
	public int ID = 0;
	public int siteID = 0;
	public String userName = "";
	/**
	 * Sent under the JSON key "class", not class1.
	 */
	public int class1 = 0;
	public int class2 = 0;
	public int gongxu = 0;
	public String title = "";
	public int source = 0;
	public int age = 0;
	public String price = "";
	public int brand = 0;
	public String brandn = "";
	public String htmlArea = "";
	public int year = 0;
	public int month = 0;
	public int color = 0;
	public String emission = "";
	public int drive = 0;
	public String checkEnd = "";
	public int licenseSell = 0;
	public String mileage = "";
	public int isHaveCar = 0;
	public int pinChe = 0;
	public String piDian = "";
	public String zhongDian = "";
	public String pinCheTime = "";
	public int pinCheType = 0;
	public String tuJingZhan = "";
	public int cheXing = 0;
	public int isBaoYang = 0;
	public int xinJiu = 0;
	public int shiYong = 0;
	public int gouCheYear = 0;
	public int voltage = 0;
	public int battery = 0;
	public int engine = 0;
	public String shopName = "";
	public int seat = 0;
	public String cost = "";
	public String linkMan = "";
	public String tel = "";
	public String email = "";
	public String qq = "";
	public String images = "";
	public String passWord = "";
	/**
	 * Copied from CcooApp.ip when the instance is created, so a later change to CcooApp.ip does
	 * not reach an existing instance.
	 */
	public String ip = CcooApp.ip;
	public String into = "";
	public int gearbox = 0;
	public int areaID = 0;
	public int isShiGu = 0;


	/**
	 * A JSONException from put is only printed; the request is then built from whatever jo already
	 * holds, which holds for every builder below.
	 */
	public String postclasses(int siteid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteid);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String es = Parameter.createnewsParam("PHSocket_GetSiteJobKindList", jo);
		return es;
	}

	//品牌
	public String postpinpai(int siteid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteid);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String es = Parameter.createnewsParam("PHSocket_GetCarBrandKIDList", jo);
		return es;
	}

	//类选择
	public String postpinpai(int siteid, int kid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteid);
			jo.put("kID", kid);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String es = Parameter.createnewsParam("PHSocket_GetCarBrandCIDList", jo);
		return es;
	}

	/**
	 * Same body as postclasses; only the command name differs.
	 */
	public String postclasses1(int siteid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteid);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String es = Parameter.createnewsParam("PHSocket_GetSitePartJobKindList", jo);
		return es;
	}

	/**
	 * Needs only the site id.
	 */
	public String creatParamsQian(int siteid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteid);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String es = Parameter.createnewsParam("PHSocket_GetNewHouseZoneList", jo);
		return es;
	}

	/**
	 * Each level of the category lists adds one parent id: creatParamslei sends siteID and kID,
	 * this form adds cID, and the four-argument form adds cID1. Example: siteID 1, kID 2, cID 3
	 * gives a body with exactly those three keys.
	 */
	public String creatParamsleibiea(int siteID, int kID, int cID) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteID);
			jo.put("kID", kID);
			jo.put("cID", cID);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String es = Parameter.createnewsParam("PHSocket_GetErShouCID1List", jo);
		return es;
	}

	/**
	 * Adds cID1 to the three-id form and switches to the CID2 command.
	 */
	public String creatParamsleibiea(int siteID, int kID, int cID, int cID1) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteID);
			jo.put("kID", kID);
			jo.put("cID", cID);
			jo.put("cID1", cID1);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String es = Parameter.createnewsParam("PHSocket_GetErShouCID2List", jo);
		return es;
	}

	public String creatParamslei(int siteid, int kid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteid);
			jo.put("kID", kid);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String es = Parameter.createnewsParam("PHSocket_GetErShouCIDList", jo);
		return es;
	}

	/**
	 * The second argument is sent under the key pID, not kID.
	 */
	public String creatParamsclei(int siteid, int kid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteid);
			jo.put("pID", kid);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String es = Parameter.createnewsParam("PHSocket_GetPetKindList", jo);
		return es;
	}

	/**
	 * This builder and the two after it need only the site id and differ just by command name.
	 */
	public String creatchongwu(int siteid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String es = Parameter.createnewsParam("PHSocket_GetPostPetAllKindList", jo);
		return es;
	}

	public String creatParamspei(int siteid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String es = Parameter.createnewsParam("PHSocket_GetAccessoriesCIDList", jo);
		return es;

	}

	public String creatParamshang(int siteid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", siteid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String es = Parameter.createnewsParam("PHSocket_GetCompTradeList", jo);
		return es;

	}


	/**
	 * Success is code 1000 or 1001: it toasts that the post awaits review, returns to
	 * ReleasemainActivity, finishes contexts and returns true. contexts must be an Activity
	 * because of the cast. Any other code shows the server's own message, and a null or empty
	 * reply shows a generic failure toast; these paths return false.
	 */
	public boolean setparJson(String jsonstr, Context contexts) {
		boolean value = false;
		if (jsonstr != null) {

			entity = JsonMyUtils.result(jsonstr, JsonGroupDeta.class);

			if (entity != null && (entity.getMessageList().getCode() == 1000 || entity.getMessageList().getCode() == 1001)) {

				Toast.makeText(contexts, "信息发布成功，等待审核", Toast.LENGTH_LONG).show();

				Intent intent = new Intent(contexts, ReleasemainActivity.class);
				intent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
				// CLEAR_TOP with SINGLE_TOP clears screens above an existing ReleasemainActivity
				// and delivers the intent to it instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				contexts.startActivity(intent);

				((Activity) contexts).finish();
				value = true;
			} else {
				Toast.makeText(contexts, entity != null ? entity.getMessageList().getMessage() : "信息发布失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(contexts, "信息发布失败", Toast.LENGTH_LONG).show();
		}
		return value;

	}

	/**
	 * Same success test, but iink picks the screen: 1 opens USEDCAR, 2, 3, 4 or 9 open MOTORCYCLE,
	 * 5, 6 or 10 open TRACTOR, and 7 or 8 open LEASE. Any other iink starts no screen yet still
	 * finishes the Activity and returns true.
	 */
	public boolean setparJson(String jsonstr, Context contexts, String[] name, int[] id, int iink) {
		boolean value = false;
		if (jsonstr != null) {

			entity = JsonMyUtils.result(jsonstr, JsonGroupDeta.class);

			if (entity != null && (entity.getMessageList().getCode() == 1000 || entity.getMessageList().getCode() == 1001)) {

				Toast.makeText(contexts, "信息发布成功，等待审核", Toast.LENGTH_LONG).show();

				// The branches are separate ifs, but their value sets do not overlap, so at most
				// one screen starts.
				if (iink == 1) {
					Intent intent1 = new Intent(contexts, MymainActivity.class);
					intent1.putExtra("what", MymainActivity.USEDCAR);
					intent1.putExtra("leibies", name);
					intent1.putExtra("leibieid", iink);
					intent1.putExtra("leibies1", id);
					intent1.putExtra("leibieid1sum", 0);
					contexts.startActivity(intent1);
				}
				if (iink == 2 || iink == 3 || iink == 4 || iink == 9) {
					Intent intent2 = new Intent(contexts, MymainActivity.class);
					intent2.putExtra("what", MymainActivity.MOTORCYCLE);
					intent2.putExtra("leibies", name);
					intent2.putExtra("leibieid", iink);
					intent2.putExtra("leibies1", id);
					intent2.putExtra("leibieid1sum", 0);
					contexts.startActivity(intent2);
				}
				if (iink == 5 || iink == 10 || iink == 6) {
					Intent intent3 = new Intent(contexts, MymainActivity.class);
					intent3.putExtra("what", MymainActivity.TRACTOR);
					intent3.putExtra("leibies", name);
					intent3.putExtra("leibieid", iink);
					intent3.putExtra("leibies1", id);
					intent3.putExtra("leibieid1sum", 0);
					contexts.startActivity(intent3);
				}
				// The lease screen receives neither the name nor the id array.
				if (iink == 7 || iink == 8) {
					Intent intent4 = new Intent(contexts, MymainActivity.class);
					intent4.putExtra("what", MymainActivity.LEASE);
					intent4.putExtra("leibieid", iink);
					intent4.putExtra("leibieid1sum", 0);
					contexts.startActivity(intent4);
				}
				((Activity) contexts).finish();
				value = true;
			} else {
				Toast.makeText(contexts, entity != null ? entity.getMessageList().getMessage() : "信息发布失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(contexts, "信息发布失败", Toast.LENGTH_LONG).show();
		}
		return value;

	}

	/**
	 * The String third argument selects this overload, which on success opens
	 * UsedShangListActivity with no extras.
	 */
	public boolean setparJson(String jsonstr, Context contexts, String classification) {
		boolean value = false;
		if (jsonstr != null) {
			entity = JsonMyUtils.result(jsonstr, JsonGroupDeta.class);
			if (entity != null && (entity.getMessageList().getCode() == 1000 || entity.getMessageList().getCode() == 1001)) {
				Toast.makeText(contexts, "信息发布成功，等待审核", Toast.LENGTH_LONG).show();
				Intent intentShang = new Intent(contexts, UsedShangListActivity.class);
				contexts.startActivity(intentShang);
				((Activity)contexts).finish();
				value = true;
			} else {
				Toast.makeText(contexts, entity != null ? entity.getMessageList().getMessage() : "信息发布失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(contexts, "信息发布失败", Toast.LENGTH_LONG).show();
		}
		return value;

	}

	/**
	 * classID 11111 and 22222 open the FRIENDS screen of MymainActivity01 with leibieid 1 and 2;
	 * any other value goes to UsedGoodsListActivity as text inside a UsedChildInfo.
	 */
	public boolean setparJson(String jsonstr, Context contexts, int classID) {
		boolean value = false;
		if (jsonstr != null) {

			entity = JsonMyUtils.result(jsonstr, JsonGroupDeta.class);

			if (entity != null && (entity.getMessageList().getCode() == 1000 || entity.getMessageList().getCode() == 1001)) {

				Toast.makeText(contexts, "信息发布成功，等待审核", Toast.LENGTH_LONG).show();
				if (classID == 11111) {
					Intent intent = new Intent(contexts, MymainActivity01.class);
					intent.putExtra("leibieid", 1);
					intent.putExtra("what", MymainActivity01.FRIENDS);
					contexts.startActivity(intent);
				} else if (classID == 22222) {
					Intent intent = new Intent(contexts, MymainActivity01.class);
					intent.putExtra("leibieid", 2);
					intent.putExtra("what", MymainActivity01.FRIENDS);
					contexts.startActivity(intent);
				} else {
					// Example: classID 35 gives UsedChildInfo("0", "全部", "35").
					UsedChildInfo usedChildInfo = new UsedChildInfo("0", "全部",
							classID + "");
					Intent usedIntent = new Intent(contexts,
							UsedGoodsListActivity.class);
					Bundle usedChildBundle = new Bundle();
					usedChildBundle.putSerializable("info", usedChildInfo);
					// The Bundle is the extra named "info" and the UsedChildInfo inside it is also
					// keyed "info", so the receiver reads two levels.
					usedIntent.putExtra("info", usedChildBundle);
					contexts.startActivity(usedIntent);

				}

				Log.i("我很感激", "的客服就是懒得开飞机");
				((Activity) contexts).finish();
				Log.i("dkjfksd", "kdksdfjksdjf");
				value = true;
			} else {
				Toast.makeText(contexts, entity != null ? entity.getMessageList().getMessage() : "信息发布失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Log.i("fuck", "的客服就是懒得开飞机");
			Toast.makeText(contexts, "信息发布失败", Toast.LENGTH_LONG).show();
		}
		return value;

	}

	/**
	 * Stricter than setparJson: only code 1000 counts, and ServerInfo must be non-null and
	 * non-empty; then the parsed entity is returned. Every other case shows a toast and returns
	 * null, so callers test for null.
	 */
	public JsonGroupDeta setparclassed(String jsonstr, Context contexts) {
		if (jsonstr != null) {

			entity = JsonMyUtils.result(jsonstr, JsonGroupDeta.class);
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				if (entity.getServerInfo() != null && entity.getServerInfo().size() > 0) {
					return entity;
				} else {
					Toast.makeText(contexts, "无职位列表信息", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(contexts, entity != null ? entity.getMessageList().getMessage() : "列表下载失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(contexts, "列表下载失败", Toast.LENGTH_LONG).show();
		}
		return null;

	}

	/**
	 * Writes every form field into one request, so all fields must be set before the call; a
	 * JSONException stops the remaining puts.
	 */
	public String SetesPort() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("into", into);
			jo.put("gearbox", gearbox);
			jo.put("areaID", areaID);
			jo.put("ID", ID);
			jo.put("siteID", siteID);
			jo.put("userName", userName);
			jo.put("class", class1);
			jo.put("class2", class2);
			jo.put("gongxu", gongxu);
			jo.put("title", title);
			jo.put("source", source);
			jo.put("age", age);
			jo.put("price", price);
			jo.put("brandn", brand);
			jo.put("brand", brandn);
			jo.put("htmlArea", htmlArea);
			jo.put("year", year);
			jo.put("month", month);
			jo.put("color", color);
			jo.put("emission", emission);
			jo.put("drive", drive);
			jo.put("checkEnd", checkEnd);
			jo.put("licenseSell", licenseSell);
			jo.put("mileage", mileage);
			jo.put("isHaveCar", isHaveCar);
			jo.put("pinChe", pinChe);
			jo.put("piDian", piDian);
			jo.put("zhongDian", zhongDian);
			jo.put("pinCheTime", pinCheTime);
			jo.put("pinCheType", pinCheType);
			jo.put("tuJingZhan", tuJingZhan);
			jo.put("cheXing", cheXing);
			jo.put("isBaoYang", isBaoYang);
			jo.put("xinJiu", xinJiu);
			jo.put("shiYong", shiYong);
			jo.put("gouCheYear", gouCheYear);
			jo.put("voltage", voltage);
			jo.put("battery", battery);
			jo.put("engine", engine);
			jo.put("shopName", shopName);
			jo.put("seat", seat);
			jo.put("cost", cost);
			jo.put("linkMan", linkMan);
			jo.put("tel", tel);
			jo.put("email", email);
			jo.put("qq", qq);
			jo.put("isShiGu", isShiGu);
			jo.put("images", images);
			jo.put("passWord", passWord);
			jo.put("ip", ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The command name decides what the server does with the body.
		String es = Parameter.createnewsParam("PHSocket_SetTrafficInfoAdd", jo);
		return es;

	}
}
