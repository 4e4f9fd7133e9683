/*
 * Application subclass that runs once at process start and fills public static fields that the
 * rest of the app reads as global state: device id, screen size, today's date, app version,
 * network type, phone number, IP, location, and the saved city and user ids. onCreate sets the
 * singleton before anything that calls getInstance, then starts the Baidu map engine, the shared
 * ImageLoader, an asynchronous IP lookup and Baidu location. The IP and location arrive later
 * through callbacks that write the static ip, lat, lon and address fields, so readers may see the
 * empty defaults until then.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.AsyncGetNetIp;
import com.zalteno.ccoocity.unity.City;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CcooApp extends MultiDexApplication {
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	public static boolean netflag = true;
	public static boolean sdkflag = true;
	public static boolean ISFINISH = true;
	private boolean installed;
	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static CcooApp mInstance = null;
	public static int mScreenWidth;
	public static int mScreenHeight;
	public static String mDateToday;
	/**
	 * The city list and current city are held only in memory through the getters and setters
	 * below; nothing here saves or restores them.
	 */
	private List<City> data;
	private City currentCity;
	public static int updateFlag = 20;
	private String cityVersion;
	public static int MAINFRAGMENT = 0;
	public static int MAINMENU1 = 1;
	public static int MAINMENU2 = 2;
	public static int MAINMENU3 = 3;
	public static int TGISOPEN=0;
	/**
	 * 当前地址
	 */
	public static String address = "";
	/**
	 * Written by the getmyip callback once AsyncGetNetIp reports back; empty until then.
	 */
	public static String ip = "";

	public static String version = "1.0";
	public static String BANBEN = "Android " + android.os.Build.VERSION.RELEASE;
	public static String XINGHAO = android.os.Build.MODEL;
	/**
	 * Holds one of the codes from getCurrentNetType, computed once at start-up and not refreshed
	 * here.
	 */
	public static int NETTYPE = 0;
	public static String PHONEID = "";
	/**
	 * Latitude and longitude as decimal strings, filled by MyLocationListenner on the first fix
	 * and empty before it.
	 */
	public static String lat = "";
	public static String lon = "";
	public static String PHONENUM = "0";
	public static int cityId=0;
	public static int userId=0;
	/**
	 * 定位监听
	 */
	public MyLocationListenner myListener;// 定位监听
	/**
	 * 百度地图定位
	 */
	private LocationClient mLocClient;// 定位对象

	@Override
	public void onCreate() {
		super.onCreate();
		CalligraphyConfig.initDefault("font/sys.ttf");
		// Must come before initEngineManager, whose error toast reaches the context through
		// getInstance().
		mInstance = CcooApp.this;
		catchException();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		PHONEID = tm.getDeviceId();
		mScreenWidth = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = this.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		// Formatted once, so the value stays at the launch day even if the process lives past
		// midnight.
		mDateToday = DateFormat.format("yyyy'-'MM'-'dd'", new Date()).toString();
		CcooApp.this.initEngineManager(this);
		initImageLoader(getApplicationContext());
		// The lookup runs in the background, and its result reaches ip only through the getmyip
		// callback.
		new AsyncGetNetIp(new CcooApp.getmyip()).execute("");
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		NETTYPE = CcooApp.getCurrentNetType(CcooApp.this);
		PHONENUM = getPhoneNumber();
		// sdkflag stays true only on API level 11 and above.
		if (Build.VERSION.SDK_INT <= 10) {
			sdkflag = false;
		}
		// initLocation creates mLocClient, so calling start before it would dereference null.
		initLocation();
		mLocClient.start();// 百度地图
		mLocClient.requestLocation();
		// PublicUtils supplies the saved city and user ids; each call builds its own helper on the
		// application context.
		cityId= new PublicUtils(getApplicationContext()).getCityId();
		userId= new PublicUtils(getApplicationContext()).getUserIDInt();
	}

	/**
	 * Reuses an existing BMapManager and shows a toast only when init with strKey returns false;
	 * MyGeneralListener then receives later network and permission callbacks.
	 */
	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		if (!mBMapManager.init(strKey, new MyGeneralListener())) {
			Toast.makeText(CcooApp.getInstance().getApplicationContext(), "地图初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	public static String getIp() {
		return ip;
	}

	public static void setIp(String ip) {
		CcooApp.ip = ip;
	}

	/**
	 * Configures the process-wide ImageLoader singleton; ContentPagerFragment falls back to a
	 * default configuration only when this has not run.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(4);
		// At most three downloads run at once, and with LIFO order the most recently requested
		// image is fetched first, which favours rows just scrolled into view.
		config.threadPoolSize(3);
		config.memoryCache(new WeakMemoryCache());
		// 8388608 bytes is 8 MiB; with denyCacheImageMultipleSizesInMemory only one decoded size
		// per URI is kept.
		config.memoryCacheSize(8388608);
		config.denyCacheImageMultipleSizesInMemory();
		// Disk cache file names are MD5 hashes of the URI, so any URI yields a valid file name.
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(16777216); // 16 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Image addresses go where Parameter.uploadUrl points them (the stand-in in runs and tests).
		config.imageDownloader(new BaseImageDownloader(context) {
			@Override
			protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
				return super.getStreamFromNetwork(Parameter.uploadUrl(imageUri), extra);
			}
		});
		ImageLoader.getInstance().init(config.build());

	}

	/**
	 * Maps the active connection to a code: 0 for none, 1 for Wi-Fi, 2 for CDMA, GPRS or EDGE, 3
	 * for UMTS, HSDPA or any EVDO revision, 4 for LTE. Any other mobile subtype, such as HSPA+,
	 * and any other connection type, such as Ethernet, stay 0, the same as no connection.
	 */
	public static int getCurrentNetType(Context context) {
		int type = 0;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			type = 0;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type = 1;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			int subType = info.getSubtype();
			if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
				type = 2;
			} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
				type = 3;
			} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
				type = 4;
			}
		}
		return type;
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static CcooApp getInstance() {
		return mInstance;
	}

	public City getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(City currentCity) {
		this.currentCity = currentCity;
	}

	public List<City> getData() {
		return data;
	}

	public void setData(List<City> data) {
		this.data = data;
	}

	public String getCityVersion() {
		return cityVersion;
	}

	public void setCityVersion(String cityVersion) {
		this.cityVersion = cityVersion;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	/**
	 * The platform does not call onTerminate on real devices, so the map engine is destroyed here
	 * only in emulated environments.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		System.out.println("mBMapManager.destroy()");
		mBMapManager.destroy();

	}

	// 百度地图
	public BMapManager mBMapManager = null;

	/**
	 * 异常捕获处理在CcooApp中进行设置
	 */
	private void catchException() {
		// Initialises the CrashHandlerException singleton with the application context, which
		// outlives any activity.
		CrashHandlerException crashHandler = CrashHandlerException.getInstance();
		crashHandler.init(getApplicationContext());
	}

	/**
	 * 常用事件监听，用来处理通常的网络错误，授权验证错误等。
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Error code 2 is ignored and 3 shows a toast; other codes do nothing.
			if (iError == 2) {
				return;
			} else if (iError == 3) {
				Toast.makeText(CcooApp.getInstance().getApplicationContext(), "输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only code 300 is reported; other codes are ignored.
			if (iError == 300) {
				Toast.makeText(CcooApp.getInstance().getApplicationContext(), "请输入正确的授权Key！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Stopping on the first non-null fix means the 1000 ms scan span gives one stored
			// location per start rather than a stream of updates.
			mLocClient.stop();
			// Concatenating with an empty string turns the doubles into decimal strings.
			lat = location.getLatitude() + "";
			lon = location.getLongitude() + "";
			address = location.getAddrStr();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 百度定位初始化
	 */
	private void initLocation() {
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);// 声明LocationClient类
			myListener = new MyLocationListenner();// 百度地图
			mLocClient.registerLocationListener(myListener);// 注册监听函数
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Requests a fix every 1000 ms until the listener stops the client.
			option.setScanSpan(1000);
			// Asks for the address string that the listener copies into address.
			option.setAddrType("all");
			mLocClient.setLocOption(option);
			mLocClient.start();// 开启定位
		}
	}

	/**
	 * 获取本机号码
	 */
	private String getPhoneNumber() {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// A null line number becomes an empty string, so PHONENUM does not take null from here.
		return mTelephonyMgr.getLine1Number() == null ? "" : mTelephonyMgr.getLine1Number();
	}

	private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate() {
		@Override
		public void onFilterManagerInited(FilterManager paramFilterManager) {
			// 滤镜加载成功
		}
	};

	/**
	 * 获取IP
	 */
	private class getmyip implements AsyncGetNetIp.getIP {
		/**
		 * Receives the result of AsyncGetNetIp and stores it in the static ip field through setIp.
		 */
		@Override
		public void setIP(String result) {
			CcooApp.setIp(result);
		}
	}
}
