/*
 * Holds page path constants for statistics and two builders that collect device, user and location
 * details into a JSONObject. Each builder wraps its object with Parameter.createnewsParam under a
 * request name. User describes the user and device together with an operation type, and Times
 * records one page view with a channel, a content path and a content id. Both read shared values
 * from static CcooApp fields and take the city id and user name from PublicUtils, then return the
 * built string.
 */
package com.zalteno.ccoocity.tools;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.util.PublicUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TongjiTool extends Application {
	

	/**
	 * Slash-separated paths, each nested under its channel prefix, such as post/house/chushou
	 * under post/house under post.
	 */
	public static String app = "app";//入口页统计
	
	//论坛
	public static String bbs = "bbs";
	public static String bbsCorver = "bbs/corver";
	public static String bbsTopic = "bbs/topic";
	public static String bbsBoard = "bbs/board";
	public static String bbsHuodong = "bbs/huodong";
	
	//信息
	public static String post = "post";
	//招聘
	public static String postJob = "post/job";
	public static String postJobJianli = "post/job/jianli";
	public static String postJobQuanzhi = "post/job/quanzhi";
	public static String postJobJianzhi = "post/job/jianzhi";
	public static String postJobMingqi = "post/job/mingqi";
	//房产
	public static String postHouse = "post/house";
	public static String postHouseChuzu = "post/house/chucu";
	public static String postHouseChushou = "post/house/chushou";
	public static String postHouseQiuzu = "post/house/qiuzu";
	public static String postHouseQiugou = "post/house/qiugou";
	public static String postHouseXinloupan = "post/house/xinloupan";
	public static String postHouseXiaoqu = "post/house/xiaoqu";
	public static String postHouseZhongjie = "post/house/zhongjie";
	public static String postHouseZhuanrang = "post/house/zhuanrang";
	//生活
	public static String postShenghuo = "post/shenghuo";
	//二手
	public static String postErshou = "post/ershou";
	//车辆
	public static String postCheliang = "post/cheliang";
	//交友
	public static String postJiaoyou = "post/jiaoyou";
	//宠物
	public static String postChongwu = "post/chongwu";
	//手机信息
	public static String postPhone = "post/phone";
	//易配信息
	public static String postYp = "post/yp";
	
	//新闻
		public static String news = "news";
		public static String newsPhoto = "news/photo";
		public static String newsInfo = "news/info";
		public static String newsHot = "";
	//店铺
		public static String shop = "shop";
		public static String shopInfo = "shop/info";
		public static String shopYouhui = "shop/youhui";
		public static String shopCuxiao = "shop/cuxiao";
		public static String shopTuangou = "shop/tuangou";
		public static String shopProduct = "shop/product";
			
	/**
	 * 用户信息访问记录
	 * @param context
	 * @param type 访问类型
	 * */
	public static String User(Context context,int type){
		// type is written as opeType, and the position field joins CcooApp.lat and CcooApp.lon as
		// "lat,lon" with no space.
		PublicUtils utils = new PublicUtils(context);
		Log.i("phoneNum", CcooApp.PHONENUM+"结果");
		JSONObject jo = new JSONObject();
		try {
			//手机id 
			jo.put("phoneId", CcooApp.PHONEID);
			//城市id
			jo.put("siteId", utils.getCityId());
			//电话号码
			jo.put("tel", CcooApp.PHONENUM);
			//IP
			jo.put("ip", CcooApp.ip);
			//用户名
			jo.put("userName", utils.getUserName());
			//手机型号
			jo.put("phoneType", CcooApp.XINGHAO);
			//手机系统版本
			jo.put("phoneSys", "Android" + CcooApp.BANBEN);
			//客户端版本号
			jo.put("versionNum", CcooApp.version);
			//定位坐标 纬度,经度
			jo.put("position", CcooApp.lat + "," + CcooApp.lon);
			//访问类型
			jo.put("opeType", type);
			
		} catch (JSONException e) {
			// On a JSONException the fields put before the failure remain, and the request is
			// still built from them.
			e.printStackTrace();
		}
		// The first argument names the request, and the JSON object is passed along with it.
		String params = Parameter.createnewsParam("PHSocket_Record_App_UserInfo", jo);
		return params;
	}
		
		//页面访问记录
		public static String Times(Context context,int chan,String type,int id) {
			// chan, type and id are stored as channel, contentPath and contentId; unlike User,
			// this payload carries netType but no phoneId, tel or position.
			PublicUtils utils = new PublicUtils(context);
			
			JSONObject jo = new JSONObject();
			try {
				//城市id
				jo.put("siteId", utils.getCityId());
				//频道id
				jo.put("channel", chan);
				//页面路径
				jo.put("contentPath", type);
				//内容id
				jo.put("contentId", id);
				//IP
				jo.put("ip", CcooApp.ip);
				//用户名
				jo.put("userName", utils.getUserName());
				//手机型号
				jo.put("phoneType", CcooApp.XINGHAO);
				//手机系统版本
				jo.put("phoneSys", "Android" + CcooApp.BANBEN);
				//客户端版本号
				jo.put("versionNum", CcooApp.version);
				//网络类型
				jo.put("netType", CcooApp.NETTYPE);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Same wrapping as User, under the page-view request name.
			String params = Parameter.createnewsParam("PHSocket_Record_App_ViewPage", jo);
			return params;
		}
}
