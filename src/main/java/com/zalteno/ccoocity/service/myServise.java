/*
 * Runs in the background: opens a socket connection when created, turns each message from that
 * connection into a system notification, and posts one HTTP request whose success result is
 * checked but not otherwise used. onCreate builds the shared static SocketManager4 with a handler
 * bound to this instance. It then sends a connect request built from the stored city and user IDs,
 * and posts the HTTP request. Messages with what 0 reach parserResult through MyHandler only while
 * the exit flag is true. onDestroy clears that flag and drops the manager, so messages that arrive
 * late are ignored.
 */
package com.zalteno.ccoocity.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.my.mes.MesBean;
import com.zalteno.ccoocity.util.PageTurnUtils2;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class myServise extends Service {
	public static SocketManager4 manager;
	private Context context;
	private  PublicUtils utilstoo;
	Timer timer;
	private int cityid;
	private String username="",version="";
	/**
	 * Holds the user's switches "push", "soundRemind" and "shakeRemind" read in parserResult. The
	 * local spf declared inside parserResult's dedupe block shadows this field only within that
	 * block.
	 */
	private SharedPreferences spf;
	private HttpParamsTool.PostHandler pushHandler;
	/**
	 * Holds the service only through a WeakReference, so a queued message does not keep a
	 * destroyed service reachable. A collected service or a cleared exit flag turns the message
	 * into a no-op.
	 */
	private static class MyHandler extends Handler{
        WeakReference<myServise> ref;
        public MyHandler(myServise activity){
            ref=new WeakReference<myServise>(activity);
        }
		@Override
		public void handleMessage(Message msg) {
			myServise activity=ref.get();
			if (null!=activity) {
				if (activity.exit) {
					switch (msg.what) {
					// For what 0, obj carries the raw JSON text of one pushed message.
					case 0:
						String result=(String)msg.obj;
						System.out.println("=dd====="+result);
						activity.parserResult(result);
						break;

					default:
						break;
					}
				}
			}
		}
		
	}
	/**
	 * Created during field initialization, before onCreate runs, so it already exists when the
	 * socket manager is built.
	 */
	private MyHandler handler=new MyHandler(this);
	/**
	 * Starts true and is set true again in onCreate. onDestroy sets it false, so MyHandler drops
	 * any message still queued.
	 */
	private boolean exit=true;
	@Override
	public void onDestroy() {
		exit=false;
		manager = null;
		
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();

		context=getApplicationContext();
		exit=true;
		utilstoo = new PublicUtils(getApplicationContext());
		username = utilstoo.getUserName();
		version = CcooApp.version;
		// The manager is static and built only when none exists. It is cleared in onDestroy, so a
		// later service instance builds a new one with its own handler.
		if (manager == null) {
			manager = new SocketManager4(handler, getApplicationContext()); 
		}
		spf = getApplication().getSharedPreferences("push", Context.MODE_PRIVATE);
		cityid = utilstoo.getCityId();
		String params = ImageParams();
		// Sent only after the manager above has been created.
		SocketManager4.request(params, 0); 

		// Must run before the Post below, because pushHandler is null until initHandler assigns
		// it.
		initHandler();
		HttpParamsTool.Post(pushCreateParams(), pushHandler, context);
	}
	public void initHandler() {
		pushHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JTools Jutils = new JTools(context, utilstoo);
				if (Jutils.success(result)) {
				}
			}

			@Override
			public void onFailure(Throwable error) {
				new PublicUtils(myServise.this).showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

	/**
	 * Builds the request for the named method with an empty JSON parameter object.
	 */
	public String pushCreateParams() {
		JSONObject jo = new JSONObject();

		String params = Parameter.createParam("PHSocket_APP_TCommodityList",jo);
		return params;
	}
	/**
	 * Builds the socket connect request: fixed customer fields, the current time formatted by
	 * Tools.dateFormat, the method name, and a nested Param holding the site and user IDs. A
	 * JSONException is only printed, so the partly filled object is still returned.
	 */
	private String ImageParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("customerID", 8001);
			jo.put("customerKey", "YOUR_CUSTOMER_KEY");
			jo.put("requestTime", Tools.dateFormat(new Date().getTime()));
			jo.put("Method", "Socket_Connect");
			JSONObject jo2 = new JSONObject();
			jo2.put("siteID", utilstoo.getCityId());
			jo2.put("userID", utilstoo.getUserID());
			jo.put("Param", jo2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	/**
	 * 解析数据中心返回的json
	 * @param result
	 */
	public void parserResult(String result){
		try {
			System.out.println("service====="+"解析"+result);
			MesBean bean = new MesBean();
			// Text that is not valid JSON, or lacks any field read below, ends in the outer catch,
			// which only prints it, so no notification is shown.
			JSONObject jo = new JSONObject(result);
			try {
				// Received messages are stored under keys key0, key1 and so on. The loop compares
				// Title+Message with each stored entry and returns on a match, so a repeated
				// message is neither stored nor shown. Example: with two entries stored, key0 and
				// key1 are checked and a new message is written as key2.
				SharedPreferences spf = context.getSharedPreferences("push2", Context.MODE_PRIVATE);//获取已收到的push
				Map<String, ?> map=spf.getAll();
				for (int i = 0; i < map.size(); i++) {
					 try {
						 if (map.get("key"+i).equals(jo.getString("Title")+jo.getString("Message"))) {
							 System.out.println("myService1===="+map.toString());
							 return;
						}
					} catch (Exception e) {
					}
					 
				}
				SharedPreferences.Editor editor=spf.edit();
				editor.putString("key"+map.size(), jo.getString("Title")+jo.getString("Message"));
				editor.commit();
				System.out.println("myService2===="+map.toString());
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("去重异常====");
			}

			bean.setMsgType(jo.getString("MsgType"));
			bean.setFirstType(jo.getString("FirstType"));
			bean.setSecondType(jo.getString("SecondType"));
			bean.setTheriID(jo.getString("TheirID"));
			bean.setPartID(jo.getString("PartID"));
			bean.setTitle(jo.getString("Title"));
			bean.setMassage(jo.getString("Message"));
			bean.setUrl(jo.getString("Url"));
			//根据设置是否显示通知栏
			if(spf.getBoolean("push", true)){
				Intent intent = null;
				// A non-empty Url passes "2" as the second argument of turnPage, and an empty one
				// passes "". Both pass the type and ID fields joined by commas.
				if (!jo.getString("Url").equals("")) {
					intent = PageTurnUtils2.turnPage(
							jo.getString("FirstType") + "," + jo.getString("SecondType") + "," + jo.getString("TheirID") + "," + jo.getString("PartID"),
							"2", jo.getString("Url"), jo.getString("Title"), myServise.this);
				} else {
					intent = PageTurnUtils2.turnPage(
							jo.getString("FirstType") + "," + jo.getString("SecondType") + "," + jo.getString("TheirID") + "," + jo.getString("PartID"),
							"", jo.getString("Url"), jo.getString("Title"), myServise.this);
				}
				// When turnPage returns null, nothing is shown.
				if (intent!=null) {
					//获取系统的通知管理
					NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification(R.drawable.aboutwe_logo2,jo.getString("Title"),System.currentTimeMillis());
					// Sound defaults to on and vibration to off when those switches were never
					// saved.
					if (spf.getBoolean("soundRemind",true)) {
						notification.sound = Uri.parse("android.resource://" + getPackageName() + "/2131099648");//只需要我们传入一个uri就可以了
					}

					if (spf.getBoolean("shakeRemind",false)) {
						notification.defaults |= Notification.DEFAULT_VIBRATE;
						// No initial delay, then 1000 ms on, 1000 ms off, 1000 ms on.
						notification.vibrate = new long[]{0,1000,1000,1000};
					}
					notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动取消通知
					// With request code 0 and FLAG_UPDATE_CURRENT, each new message updates the
					// extras of the same pending intent.
					PendingIntent contentIntent = PendingIntent.getActivity(
							myServise.this, 
				            0, 
				            intent,
				            PendingIntent.FLAG_UPDATE_CURRENT);
					notification.icon = R.drawable.aboutwe_logo2;
					// Title and message are shortened by getTextSplit, using three length figures
					// and an ellipsis suffix.
					String tittle = utilstoo.getTextSplit(jo.getString("Title"), 12, 16, 20, "...");
					String message = utilstoo.getTextSplit(jo.getString("Message"), 14, 18, 22, "...");
					// recoverBuilder rebuilds a builder from the fields set above, so that the
					// title, text and intent can be added through the builder API.
					notification = Notification.Builder.recoverBuilder(myServise.this, notification).setContentTitle(tittle).setContentText(message).setContentIntent(contentIntent).build();
					// A fixed id of 0 makes each notification replace the previous one instead of
					// stacking.
					nm.notify(0 , notification); //发送
				}
			}
		} catch (Exception e) {
			System.out.println("service====="+"解析异常"+result);
			e.printStackTrace();
		}
	}
	
		/**
		 * Resolves a host name with InetAddress and returns its address text. An unknown host
		 * returns the empty string after the trace is printed. The lookup can block on the
		 * network.
		 */
		public static String GetInetAddress(String host) {

			String IPAddress = "";

			try {

				InetAddress ReturnStr1 = InetAddress.getByName(host);

				IPAddress = ReturnStr1.getHostAddress();

			} catch (UnknownHostException e) {

				e.printStackTrace();

			}

			return IPAddress;

		}

}
