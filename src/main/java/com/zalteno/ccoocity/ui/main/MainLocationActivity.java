/*
 * Finds the user's city at startup from the device position. initTools starts a Baidu
 * LocationClient, and each fix posts its coordinates to the server while no result has been
 * handled yet. cityListHandler fills data1 with the returned sites, and its onFinish calls
 * setView. With at least one site, setView offers the first one and starts a three-second
 * countdown. When the countdown ends or the button is tapped, the city is saved to preferences,
 * CcooApp and PublicUtils, and its app settings are requested; peizhiHandler stores them, then
 * opens MainCcooActivity. The startFlag field lets that save run only once.
 */
package com.zalteno.ccoocity.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.HanziHelper;
import com.zalteno.ccoocity.tools.MyLocationListenner;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.CitiesActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.unity.City;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainLocationActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView headImage;
	private TextView text1;
	private TextView text2;
	private ProgressBar pb;
	private TextView btnText;
	private TextView choiceText;
	private RelativeLayout btnRelay;
	private CcooApp app;
	private Context context;
	private MyProgressDialog dialog;
	public MyLocationListenner myListener;
	public LocationClient mLocationClient = null;
	/**
	 * Set by setView so later periodic fixes post nothing; the retry button clears it to allow a
	 * new request.
	 */
	private boolean locationed = false;
	/**
	 * Also handed to CcooApp, so cities added here are visible there as well.
	 */
	private List<City> data1 = new ArrayList<City>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_location_layout);
		initView();
		initTools();
		initHandler();
	}
	
	public void initView(){
		context=this;
		app = (CcooApp) getApplication();
		headImage = (ImageView) findViewById(R.id.head_image);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		btnText = (TextView) findViewById(R.id.btn_text);
		choiceText = (TextView) findViewById(R.id.choice_text);
		btnRelay = (RelativeLayout) findViewById(R.id.btn_relay);
		choiceText.setOnClickListener(this);
	}
	
	public void initTools(){
		dialog=new MyProgressDialog(context);
		myListener= new MyLocationListenner() {
			@Override
			public void setContent(String content) {
			}
			@Override
			public void onReceiveLocation(BDLocation location) {
				// With no fix, the result view is shown straight away; data1 is still empty then
				// unless an earlier request filled it.
				if (location == null) {
					setView();
				}else{
					double lon = location.getLongitude();// 经度
					double lat = location.getLatitude();
					if(!locationed){
						HttpParamsTool.Post(requestLocation(lon, lat), cityListHandler,context);
					}
				}
			}
		};
		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		// 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fresh fix every 10000 ms, so onReceiveLocation keeps firing until stop(); the
		// locationed flag limits the server request.
		option.setScanSpan(10000);
		option.setAddrType("all"); // 反向地址信息
		mLocationClient.setLocOption(option);
		// The retry button calls initTools again after stopping this client, so each retry builds
		// a new client, listener and dialog.
		mLocationClient.start();
	}
	
	HttpParamsTool.PostHandler cityListHandler;
	
	HttpParamsTool.PostHandler peizhiHandler;
	
	public void initHandler(){
		cityListHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", result);
				// Only results that JTools accepts are parsed; others leave data1 unchanged.
				if(new JTools(context,utils).success(result)){
					parserResultLocation(result);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败"+error);
				utils.showConnectFail(error);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				setView();
			}
		};
		
		peizhiHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				parserResultPeizhi(content);
			}
			@Override
			public void onFinish() {
				// Navigation happens in onFinish, so the main screen opens even when the settings
				// response is missing or unparsable.
				Intent intent = new Intent();
				intent.setClass(context, MainCcooActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		};
	}
	
	/**
	 * Channel must hold at least three comma-separated integers, e.g. "3,1,2" gives MAINMENU1=3,
	 * MAINMENU2=1, MAINMENU3=2. A shorter list or a non-number throws after MAINFRAGMENT is set
	 * but before anything is written to the "cla" preferences.
	 */
	private void parserResultPeizhi(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getString throws for a missing key rather than returning null; the catch below
				// absorbs it.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONObject info = jsonObject.getJSONObject("ServerInfo");
					CcooApp.MAINFRAGMENT=info.getInt("HomeType");
					String chan=info.getString("Channel");
					String one=chan.split(",")[0];
					String two=chan.split(",")[1];
					String three=chan.split(",")[2];
					CcooApp.MAINMENU1=Integer.parseInt(one);
					CcooApp.MAINMENU2=Integer.parseInt(two);
					CcooApp.MAINMENU3=Integer.parseInt(three);
					SharedPreferences sp = getSharedPreferences("cla",MODE_PRIVATE);
					SharedPreferences.Editor e = sp.edit();
					e.putInt("MAINFRAGMENT", info.getInt("HomeType"));
					e.putInt("MAINMENU1", Integer.parseInt(one));
					e.putInt("MAINMENU2", Integer.parseInt(two));
					e.putInt("MAINMENU3", Integer.parseInt(three));
					e.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns "" when either coordinate is exactly 0, so no request body is built for such a fix.
	 */
	private String requestLocation(double longi, double lati) {
		String params = "";
		if (lati != 0 && longi != 0) {
			JSONObject jo = new JSONObject();
			try {
				jo.put("lat", lati);
				jo.put("lng", longi);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params = Parameter.createParam("PHSocket_GetSiteMapCoord", jo);
		}
		return params;
	}
	
	private void parserResultLocation(String jsonStr) {
		if (jsonStr == null || jsonStr.equals("")) {
			CustomToast.showToastError2(context);
		} else {
		try {
			JSONObject jsonMain = new JSONObject(jsonStr);
			// ServerInfo is expected as a JSON array in string form; the text "null" means no site
			// was found, leaving data1 as is.
			if (jsonMain.get("ServerInfo") == null
					|| jsonMain.getString("ServerInfo").equals("null")) {
			} else {
				JSONArray serverJson = new JSONArray(
						jsonMain.getString("ServerInfo"));
				// The sites found are also the city list that the manual choice (CitiesActivity) searches.
				app.setData(data1);
				for (int i = 0; i < serverJson.length(); i++) {
					JSONObject json = serverJson.optJSONObject(i);
					City bean = new City();
					bean.setId(json.getInt("SiteID"));
					String name = json.getString("areaName");
					bean.setName(name);
					bean.setName_pinyin(HanziHelper.words2Pinyin(name));
					bean.setCityName(json.getString("SiteName"));
					bean.setCityUrl(json.getString("wapSiteUrl"));
					// The server's "spell" value replaces the pinyin computed from areaName two
					// lines above.
					bean.setName_pinyin(json.getString("spell"));
					bean.setInitial(json.getString("initial"));
					bean.setIsPhoneReg(json.getInt("isPhoneReg"));
					bean.setWapSqUrl("123");
					data1.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception partway through keeps the cities already added to data1.
			CustomToast.showToastError2(context);
		}
	  }
	}
	
	/**
	 * Seconds left in the countdown shown by startAnim.
	 */
	private int second=3;
	/**
	 * Cleared by whichever comes first, countdown end, the direct button or the manual choice
	 * link, so the city is saved and settings requested at most once.
	 */
	private boolean startFlag=true;
	public void setView(){
		locationed = true;
		pb.setVisibility(View.INVISIBLE);
		// Only the first returned site is offered.
		if(data1.size()>0){
			text1.setText("当前定位城市("+data1.get(0).getName()+")");
			text2.setText("3秒后自动跳转");
			btnText.setText("直达"+data1.get(0).getCityName());
			btnRelay.setBackgroundResource(R.drawable.btn_userlogin);
			btnRelay.setOnClickListener(this);
			startAnim(text2);
		}else{
			text1.setText("系统定位失败");
			text2.setText("请检查您的网络或者手动选择城市");
			btnText.setText("定位失败");
			btnRelay.setBackgroundResource(R.drawable.btn_userlogin_shape3);
			btnRelay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					locationed = false;
					pb.setVisibility(View.VISIBLE);
					text1.setText("正在定位当前所在城市");
					text2.setText("请稍后");
					btnText.setText("正在定位城市");
					btnRelay.setBackgroundResource(R.drawable.btn_userlogin);
					if (mLocationClient != null) {
						mLocationClient.stop();
					}
					initTools();
				}
			});
		}
	}
	
	public void startAnim(TextView text){
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Trace from 3: ticks at about 1 s and 2 s show "2" and "1", and the third tick
				// reaches 0 and saves. The thread reads second before the handler decrements it,
				// so extra ticks can arrive; second then goes below zero and startFlag blocks a
				// repeat.
				second--;
				if (second <= 0) {
					if(startFlag){
					startFlag=false;
					City city = data1.get(0);
					Tools.writePreferObj(context, "preferences",
							"current_city", city);
					SharedPreferences.Editor editor = getSharedPreferences(
							"preferences", MODE_PRIVATE).edit();
					editor.putBoolean("isLocation", false);
					if(!app.isInstalled()){
						editor.putBoolean("preferencesInstall", true);
					}
					editor.commit();
					app.setCurrentCity(city);
					PublicUtils pu = new PublicUtils(getApplicationContext());
					pu.saveCityId(city.getId(), city.getCityName(), city.getName(), city.getCityUrl(), city.getIsPhoneReg(),city.getName_pinyin());
					HttpParamsTool.Post(creatParamsPeizhi(city.getId()), peizhiHandler, getApplicationContext());
					// The progress dialog is shown only while this activity is in the foreground
					// by utils.isForeground; the settings request is sent either way.
					if (utils.isForeground(context, "com.zalteno.ccoocity.ui.main.MainLocationActivity")) {
						dialog.show();
					}
				  }
				} else {
					text2.setText(second + "秒后自动跳转");
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				while (second > 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.choice_text:
			// Clearing the flag cancels the pending countdown save.
			startFlag=false;
			// With no stored city, the city list opens with a placeholder City of id -1; otherwise
			// the main screen opens with the saved city.
			if ((utils.getCityId() == -1) || (utils.getCityName().equals(""))) {
				City city = new City(-1, "未设置", "weishezhi");
				Intent intent = new Intent(getApplicationContext(),CitiesActivity.class);
				intent.putExtra("currentCity", city);
				startActivity(intent);
			} else {
				Intent mainIntent = new Intent(getApplicationContext(),
						MainCcooActivity.class);
				startActivity(mainIntent);
			}
			finish();
			break;
		case R.id.btn_relay:
			// Same save steps as the countdown end; the shared flag keeps them from running twice.
			if(startFlag){
			startFlag=false;
			City city = data1.get(0);
			Tools.writePreferObj(context, "preferences",
					"current_city", city);
			SharedPreferences.Editor editor = getSharedPreferences(
					"preferences", MODE_PRIVATE).edit();
			editor.putBoolean("isLocation", false);
			if(!app.isInstalled()){
				editor.putBoolean("preferencesInstall", true);
			}
			editor.commit();
			app.setCurrentCity(city);
			PublicUtils pu = new PublicUtils(getApplicationContext());
			pu.saveCityId(city.getId(), city.getCityName(), city.getName(), city.getCityUrl(), city.getIsPhoneReg(),city.getName_pinyin());
			HttpParamsTool.Post(creatParamsPeizhi(city.getId()), peizhiHandler, getApplicationContext());
			dialog.show();
			}
			break;
		}
	}
	
	private String creatParamsPeizhi(int cityId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			// type 2 is sent with every settings request made here.
			jo.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetAppSetInfo", jo);
		return params;
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, so it is not left attached to a
		// destroyed activity.
		if((dialog!=null)&&(dialog.isShowing())){
        	dialog.dismiss();
        	dialog=null;
        }
		super.onDestroy();
		// Stopping the client ends the periodic fixes, so no callback reaches this activity after
		// it is destroyed.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		myListener = null;
	}
}
