/*
 * Shows the launch splash screen and then moves on to the next screen. onCreate shows the cached
 * start image if a URL was saved, displays the version and city text, and saves the city to the
 * "city" preferences. It also sends a start-image request through SocketManager2, whose replies
 * arrive on MyHandler and go to parserResult. That either downloads a new image or clears the
 * default preferences. Meanwhile a background thread waits two seconds and opens IntroduceActivity
 * or MainActivity, unless onDestroy has cleared exit first.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.service.ImageDownloaderUtil;
import com.zalteno.ccoocity.service.ImageWelcome;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序  启动页面
 * 
 * 显示欢迎界面，并跳转到正确的地方
 */
public class WelcomeActivity extends BaseActivity{
	static final String TAG = "WelcomeActivity";
	
	private SharedPreferences spf;
	private CcooApp app;
	private SocketManager2 manager;
	private int cityId;
	private boolean valueInstall = false;
	//是否处于春节期间
	private boolean isNewYear = false;
	
	String versionName = null;
	String imagebyte = null;
	String imagebyteurl = null; // 上次保存的启动图片地址
	SharedPreferences pfm = null; 

	Bitmap bm = null;
	
	/**
	 * Written on the UI thread in onDestroy and read by the delay thread, so it is volatile to
	 * make the change visible there.
	 */
	private volatile boolean exit = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//本地判断是否处于春节期间
		isNewYear = isNewYear();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		exit = true;
		spf = this.getSharedPreferences("city", Context.MODE_PRIVATE);
		app = (CcooApp) getApplication();
		TextView tv = new TextView(getApplicationContext());
		valueInstall = getAppInstall();
		app.setInstalled(valueInstall);// true   为安装过客户端
		manager = new SocketManager2(handler);
		iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
		
		
		//启动画面工作!!!
		pfm = PreferenceManager.getDefaultSharedPreferences(this);
		//获取上次保存的启动图片地址(为了对比网络)
		imagebyteurl = pfm.getString("imagebyteurl", "");

		
		// An empty saved URL means no image has been cached, or parserResult cleared the
		// preferences, so decoding is skipped.
		if(!imagebyteurl.equals("")){
			String path = "/ccoo/ccoocity/imagewelcome" + "/ccoowelcome.jpg";
			final String PATH = ImageDownloaderUtil.getInstance().getExtPath(this) + path;
			File f = new File(PATH);
			// decodeFile gives null when the file is missing or unreadable; the layout's own image
			// then stays, and the null bm later forces a download.
			bm = BitmapFactory.decodeFile(PATH);
			if(bm != null){
				iv_welcome.setImageBitmap(bm);
			}
		}
		
	try{	
		//  根据包名获取版本名称
		PackageInfo info;
		info = getPackageManager().getPackageInfo(getPackageName(), 0);
		versionName = info.versionName;
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// versionName is still null here if the package lookup threw.
		if(versionName != null){
			((TextView)findViewById(R.id.tv_version)).setText(versionName);// 显示版本号
		}

		// The start-image request needs a city id, so it is sent only when a current city exists;
		// its reply arrives on the handler with what 0.
		if (currentCity != null) {
			cityId = currentCity.getId();
			String params = ImageParams();
			manager.request(params, 0);
			String name = currentCity.getName();
			String url = currentCity.getCityUrl();
			((TextView) findViewById(R.id.tv1)).setText("挖掘"+name+"精彩");
			((TextView) findViewById(R.id.tv2)).setText("铸造"+name+"辉煌");
			((TextView) findViewById(R.id.tv_url)).setText(url);
			
			//把 city 信息进行存储
		    SharedPreferences.Editor edit = spf.edit();
		    edit.putInt("cityid", currentCity.getId());
			edit.putInt("cityid", currentCity.getId());
			edit.putString("cityurl", currentCity.getCityUrl());
	    	edit.putString("cityname", currentCity.getName());
			edit.commit();
			
			
		}
		
		// Holds the splash for 2000 ms off the UI thread, then navigates.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);
					// If the activity was destroyed during the wait, exit is false and nothing is
					// started.
					if (exit) {
						startActivity();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Reads "preferencesInstall" from the "preferences" file, giving false when the key is absent.
	 */
	private boolean getAppInstall() {
		boolean installBoolean = getSharedPreferences("preferences", MODE_PRIVATE)
				.getBoolean("preferencesInstall", false);
		return installBoolean;
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//友盟
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//友盟
	}

	private void startActivity() {
		Intent intent = new Intent();
		
		// A stored city id of -1 means no city has been chosen yet, so the intro screen opens
		// instead of the main one.
		if(new PublicUtils(getApplicationContext()).getCityId() == -1){
         
			intent.setClass(this, IntroduceActivity.class);
			startActivity(intent);
		}else{
			
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}
		// Finishing removes the splash so Back does not return to it.
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	private ImageView iv_welcome;

	/**
	 * 根据年、月、日生成日期
	 * */
	private static Date getDate(int year, int month, int day){
		Calendar clnd = Calendar.getInstance();
		// Calendar months are zero-based, so getDate(2014, 1, 14) sets January 14, 2014; the time
		// of day stays that of the call.
		clnd.set(year, month-1, day);
		return clnd.getTime();
	}

	/**
	 * 判断当前日期是否处于春节期间
	 */
	private static boolean isNewYear(){
		boolean result=false;
		Date nowdate = new Date();
		Date startDate = getDate(2014, 01, 14);
		Date endDate = getDate(2014, 02, 14);
		// Both bounds are exclusive, so only dates strictly between January 14 and February 14,
		// 2014 give true.
		if(nowdate.after(startDate) && nowdate.before(endDate)){
			result = true;
		}
		
		return result;
	}
	
	private String ImageParams() {
	    
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("appMark", "CcooCity");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the siteID/appMark JSON in a request for the start-image method.
		String params = Parameter.createnewsParam("PHSocket_GetSiteAppStartImg", jo);
        return params;
	}
	
	
	
	/**
	 * The weak reference keeps queued messages from holding the activity alive after it is
	 * destroyed.
	 */
	private MyHandler handler = new MyHandler(this);// 在ui线程中 对返回的结果 进行解析，及网络图片存本地
	private class MyHandler extends Handler {
		
		WeakReference<WelcomeActivity> ref;
		
		public MyHandler(WelcomeActivity activity) {
			ref = new WeakReference<WelcomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WelcomeActivity activity = ref.get();
			switch (msg.what) {
			case 0:
				// For what 0, obj must be the raw JSON reply string.
				String result = (String) msg.obj;
				parserResult(result);
				break;
			default:
				break;
			}
		}
	}
	
	private void parserResult(String result) {
	
	    if (result != null) {
			  
			try {
				JSONObject jo = new JSONObject(result);
				 // optString returns an empty string when "ServerInfo" is absent, which takes the
				 // clearing branch below.
				 final String ianmgeurl = jo.optString("ServerInfo");
	        
				      if(!ianmgeurl.equals("")){
				        	
				        	new Thread(new Runnable() {
								@Override
								public void run() {
						        	
									  // 判断社区服务器与 本地保存的图片地址是否相等
									  if(!ianmgeurl.equals(imagebyteurl) || bm == null){
										  ImageWelcome.loadTextFromURL(ianmgeurl, WelcomeActivity.this, "ccoowelcome.jpg");
									  }
								}
							}).start();
				        	
				      }else{
				    	// 服务器未返回启动图片地址时，清空保存的配置
				    	 SharedPreferences.Editor editor = pfm.edit();
				    	 // Clears every key in the default preferences, including imagebyteurl, so
				    	 // the next launch skips the cached image.
				    	 editor.clear();
				    	 editor.commit();
				      }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		exit = false;
	}
}
