/*
 * Runs the splash screen: it checks the network, asks the server for the app version and either
 * offers an update dialog or continues into initView. initView starts the service, shows a stored
 * ad if one exists, refreshes the stored ad and, when a city is known, fetches the home
 * configuration. Two flags decide who leaves the screen. The delay timer sets isRunOver and
 * peizhiHandler's onFinish sets isPostOver, and whichever finishes second starts the next
 * activity. clearCache must run before any exit so that the pending countdown and timer cannot
 * fire after the screen has gone.
 */
package com.zalteno.ccoocity.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.service.myServise;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.main.mainTool.DownApkTool;
import com.zalteno.ccoocity.ui.my.SetupActivity;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.unity.AppInfo;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainWelcomeActivity extends BaseActivity {
	private PublicUtils utils;
	private ImageView image;
	private ImageView advImage;
	private Context context;
	private Handler activityHandler;
	private HttpParamsTool.PostHandler handlerVer;
	private AppInfo info;
	private TextView time;
	/**
	 * Set when the configuration request finishes, or set at once in initView when no city is
	 * stored.
	 */
	private boolean isPostOver = false;
	/**
	 * Set when the splash delay ends. Together with isPostOver, it lets only the later of the two
	 * events navigate away.
	 */
	private boolean isRunOver = false;
	private SharedPreferences spf;
	private RelativeLayout zhanwei;
	/**
	 * Compared with the stored "code". A fresh install reads 0, so it shows MainIntroduceActivity
	 * once and then stores 1, which skips the intro on later launches.
	 */
	private int introCode = 1;
	private Timer timer;
	private TimerTask task;
	/**
	 * 初始化Handler
	 */
	public void initHandler() {
		handlerVer = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parserResultVersion(content);
			};

			@Override
			public void onFailure(Throwable error) {
				initView();
			}

			@Override
			public void onFinish() {
			}
		};
		// Receives the result of the update dialog. A message with what 1000 continues the
		// startup, and any other value closes the splash.
		activityHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// With what 1000 the startup goes on through initView. With any other what the
				// splash closes.
				if (msg.what == 1000) {
					initView();
				} else {
					finish();
				}
			}
		};
	}

	/**
	 * 请求参数
	 * 
	 * @return
	 */
	private String createParamsVer() {
		JSONObject jo = new JSONObject();
		/**********封装参数************/
		try {
			jo.put("AppVer", "CcooCity");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createParam("PHSocket_GetAppVersion", jo);
		Log.d("params", params);
		return params;
	}

	/**
	 * 解析返回的数据
	 * 
	 * @param result
	 */
	public void parserResultVersion(String result) {

		// Every failure path, including a null body, bad JSON or a missing field, falls back to
		// initView so the app still starts.
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("ServerInfo")!=null){
						JSONObject jo = jsonObject.getJSONObject("ServerInfo");
						info = new AppInfo();
						info.setVersionCode(jo.getString("Version"));
						info.setUrlDown(jo.getString("DownLoadUrl"));
						info.setUpExplain(jo.getString("UpExplain"));
						info.setSize(jo.getString("Size"));
						info.setUpTime(jo.getString("UpTime"));
						info.setIsQZ(jo.getString("IsQZ"));
						PackageInfo packInfo=context.getPackageManager().getPackageInfo(context.getPackageName(),0);
						try {
							// Versions are compared segment by segment as numbers, so "1.10" against
							// installed "1.9" shows the update dialog. Any parse failure falls
							// through to initView, so startup is never blocked.
							if(SetupActivity.compareVersion(info.getVersionCode(), packInfo.versionName)>0){
								// The dialog takes over the flow and reports back through
								// activityHandler.
								new DownApkTool(context, info, activityHandler).createDialog();
							}else{
								initView();
							}
						} catch (Exception e) {
							initView();
						}
					}else{
						initView();
					}
			} catch (Exception e) {
				initView();
			}
		}else{
			initView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_welcome_activity);
		context = this;
		// Without a network the splash shows an error toast and closes. No request is made and
		// initView never runs.
		if (!Tool.isNetworkConnected(this)) {
			CustomToast.showToastError1(this);
			finish();
		} else {
			initHandler();
			HttpParamsTool.Post(createParamsVer(), handlerVer,this);
		}
	}

	public void initView() {
		Intent intent2=new Intent(activity, myServise.class);;
		activity.startService(intent2);
		image = (ImageView) findViewById(R.id.head_imageview);
		time=(TextView) findViewById(R.id.time);
		advImage=(ImageView) findViewById(R.id.imageview_adv);
		zhanwei = (RelativeLayout) findViewById(R.id.zhanwei_layout);
		utils = new PublicUtils(this);
		spf=getSharedPreferences("MAININTRODUCE", MODE_PRIVATE);
		if (!utils.getRoleImg().equals("")) {
			ImageLoaderTools.loadCommenImage(utils.getRoleImg(), image);
		}
			// The skip button cancels the countdown and the timer before it opens the main screen,
			// so the timer task cannot start a second activity.
			time.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clearCache();
						Intent intent=new Intent(MainWelcomeActivity.this,MainCcooActivity.class);
						startActivity(intent);
						finish();
				}
			});
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				isRunOver = true;
				if (isPostOver) {
					if (spf.getInt("code", 0) == introCode) {
						// A stored city leads to the main screen. Without one, the user goes to
						// the location picker first.
						if(utils.getCityId() != -1 && !utils.getCityName().equals("")){
								startActivity(new Intent(getApplicationContext(),MainCcooActivity.class));
						}else{
							startActivity(new Intent(activity,MainLocationActivity.class));
						}
					}else{
						startActivity(new Intent(getApplicationContext(),MainIntroduceActivity.class));
						spf.edit().putInt("code", introCode).commit();
					}
				clearCache();
				finish();
				}
			}
		};
		
		// Saves the first banner, or empty strings when there is none, into the MAININTRODUCE
		// prefs. The check below and the click handler read the ad from these keys.
		new AdvTool(getApplicationContext(), 1).sendMessage(2569, -1, -1, new AdvTool.AdvHanlder() {
			
			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan,List<MainAdcShortinfo> dataShort,View view) {
				// Only the first banner is kept. An empty list clears the keys, so the plain 1.5
				// second splash is used whenever this callback has run before the check below
				// reads the keys.
				if(dataBan.size()>0){
					SharedPreferences.Editor edit = spf.edit();
					edit.putString("image", dataBan.get(0).getPic());
					edit.putString("str", dataBan.get(0).getNId());
					edit.putString("type", dataBan.get(0).getUrlType());
					edit.putString("turnUrl", dataBan.get(0).getWeburl());
					edit.putString("title", dataBan.get(0).getTitle());
					edit.commit();
				}else{
					SharedPreferences.Editor edit = spf.edit();
					edit.putString("image", "");
					edit.putString("str", "");
					edit.putString("type", "");
					edit.putString("turnUrl", "");
					edit.putString("title", "");
					edit.commit();
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure() {
			}
		});
		//获取图片
		if(spf.getString("image", "").equals("")){
			// With no stored ad image, the splash waits 1.5 seconds. With an ad, it waits 5
			// seconds and shows the countdown.
			timer.schedule(task, 1500);
		}else{
			ImageLoaderTools.loadCommenImage(spf.getString("image", ""), advImage);
			time.setVisibility(View.VISIBLE);
			zhanwei.setVisibility(View.INVISIBLE);
			timer.schedule(task, 5000);
			// Starts the countdown at once. The label then shows 5, 4, 3, 2, 1.
			welHandler.sendEmptyMessage(100);
			advImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Type "2" opens a web page. A turnUrl that contains "http" is used as it is,
					// and any other value is appended to the app base URL.
					if(spf.getString("type", "").equals("2")){
						Intent intent = new Intent(MainWelcomeActivity.this.activity,AppWebActivity2.class);
						intent.putExtra("name", spf.getString("title", ""));// 标题
						intent.putExtra("first", "first");
						if(spf.getString("turnUrl", "").contains("http")){
							intent.putExtra("url", spf.getString("turnUrl", ""));
						}else{
							intent.putExtra("url",Tools.getUrlApp(utils) + spf.getString("turnUrl", ""));
						}
						startActivity(intent);
						clearCache();
						finish();
					}else if(!spf.getString("str", "").split(",")[0].equals("99")){
						PageTurnUtils.turnPage(spf.getString("str", ""),
								spf.getString("type", ""), spf.getString("turnUrl", ""), spf.getString("title", ""),activity);
						clearCache();
						finish();
					}
				}
			});
		}
		
		// The configuration request needs a city id. Without one, isPostOver is set right away so
		// the timer task can navigate alone.
		if(utils.getCityId() != -1 && !utils.getCityName().equals("")){
			HttpParamsTool.Post(creatParamsPeizhi(), peizhiHandler,this.getApplicationContext());
		}else{
			isPostOver = true;
		}
	}
	/**
	 * Seconds left on the skip label, counted down by welHandler.
	 */
	private int num=5;
	private Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			welHandler.sendEmptyMessage(100);
		}
	};
	
	@SuppressLint("HandlerLeak") Handler welHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			time.setText(num+"秒后跳过");
			num--;
			if(num>0){
				welHandler.postDelayed(runnable, 1000);
			}
		}
		
	};

	private HttpParamsTool.PostHandler peizhiHandler=new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			parserResultPeizhi(content);
		}
		@Override
		public void onFinish() {
			isPostOver = true;
			if(isRunOver){
				if (spf.getInt("code", 0) == introCode) {
					startActivity(new Intent(getApplicationContext(),MainCcooActivity.class));
				}else{
					startActivity(new Intent(getApplicationContext(),MainIntroduceActivity.class));
					spf.edit().putInt("code", introCode).commit();
				}
				finish();
			}
		}
	};
	/**
	 * Drops every pending welHandler message and runnable, which stops the countdown. It then
	 * cancels the timer and task and sets both to null, so a repeat call does nothing.
	 */
	public void clearCache(){
        if(welHandler != null){
        	welHandler.removeCallbacksAndMessages(null);
        }
        try {
            if(timer != null){
            	timer.cancel();
            	timer.purge();
            	timer = null;
            }
            if(task != null){
            	task.cancel();
                task = null;
            }
        } catch (Exception e) {
        }
	}
	
	/**
	 * Copies the home type and the three channel numbers into CcooApp statics and the "cla" prefs.
	 * For example, Channel "3,1,4" gives MAINMENU1 = 3, MAINMENU2 = 1 and MAINMENU3 = 4. If any
	 * step throws, the exception is only logged. Statics set before the failing step keep their
	 * new values, and the prefs are not written.
	 */
	private void parserResultPeizhi(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONObject info =  jsonObject.getJSONObject("ServerInfo");
					CcooApp.MAINFRAGMENT=info.getInt("HomeType");
					String chan = info.getString("Channel");
					String one = chan.split(",")[0];
					String two = chan.split(",")[1];
					String three = chan.split(",")[2];
					CcooApp.MAINMENU1 = Integer.parseInt(one);
					CcooApp.MAINMENU2 = Integer.parseInt(two);
					CcooApp.MAINMENU3 = Integer.parseInt(three);
					CcooApp.TGISOPEN = Integer.parseInt(info.getString("TgIsOpen"));
					SharedPreferences sp = getSharedPreferences("cla", MODE_PRIVATE);
					SharedPreferences.Editor e = sp.edit();
					e.putInt("MAINFRAGMENT", info.getInt("HomeType"));
					e.putInt("MAINMENU1", Integer.parseInt(one));
					e.putInt("MAINMENU2", Integer.parseInt(two));
					e.putInt("MAINMENU3", Integer.parseInt(three));
					e.putInt("TGISOPEN", Integer.parseInt(info.getString("TgIsOpen")));
					e.commit();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	/**
	 * Requests the app settings for the stored city, with type 2.
	 */
	private String creatParamsPeizhi() {
		JSONObject jo = new JSONObject();/**********封装参数************/
		try {
			 jo.put("siteID", utils.getCityId());
			 jo.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createnewsParam("PHSocket_GetAppSetInfo", jo);
		return params;
	}
	@Override
	protected void onDestroy() {
		// Cancels the countdown and the timer so they cannot touch the activity after it is
		// destroyed.
		clearCache();
		super.onDestroy();
	}
}
