/*
 * Each instance wraps one Context and caches the city, user and setting preference files opened in
 * its constructor, so getters and setters read and commit those values directly. Server replies
 * pass from getResult2 and getResult, which parse the MessageList object, to getConnectState and
 * setMessageShow, which pick a toast. Every toast goes through showToast, which replaces the
 * previous one through a static field. isCanConnect checks the network before the login state.
 * Image helpers use either the universal-image-loader singleton, initialized on demand by
 * getLoader, or new ImageFetcher objects sized from screen metrics.
 */
package com.zalteno.ccoocity.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.UserInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共工具类：当前城市、登录用户、请求结果提示、界面和图片的常用方法
 * 
 * Every state lives in SharedPreferences, so a new PublicUtils(context) sees what any other one
 * saved (a login in one screen is seen by all):
 * <ul>
 * <li>"city": cityid (int, -1 = none), cityname (site name), name (area name), cityurl (wap host
 * without scheme), phonereg (int), pinyin.</li>
 * <li>"loginuser": UserName ("" = guest), UserID, RoleName, RoleImg, uSiteID (strings), ouSiteID
 * (int), and UserInfo (the whole UserInfo, serialized by Tools.writePreferObj).</li>
 * <li>"usersetting": the switches and values of UserSettingActivity and a few app records.</li>
 * <li>"gifspf": the downloaded gif packs ("girl", "zhuangge").</li>
 * </ul>
 */
public class PublicUtils {

	/** 城市信息 */
	public static final String SP_CITY = "city";
	/** 登录用户信息 */
	public static final String SP_USER = "loginuser";
	/** 用户设置 */
	public static final String SP_SETTING = "usersetting";
	/** 已下载的gif表情 */
	public static final String SP_GIF = "gifspf";
	/** UserInfo object key in SP_USER */
	public static final String KEY_USERINFO = "UserInfo";

	/** 登录页，按名字启动 */
	private static final String LOGIN_ACTIVITY = "com.zalteno.ccoocity.ui.UsernameLogin";

	/**
	 * 联动页(LinkPage)是否打开
	 */
	public static boolean flag = false;

	/**
	 * The toast shown last; a new message cancels it so messages do not queue.
	 */
	private static Toast toast;

	/**
	 * Any Context works here: toasts use its application context, and toLogin adds
	 * FLAG_ACTIVITY_NEW_TASK when it is not an Activity.
	 */
	private Context context;
	private SharedPreferences citySp;
	private SharedPreferences userSp;
	private SharedPreferences settingSp;

	public PublicUtils(Context context) {
		this.context = context;
		// Because the three files are opened once here, the methods below work on cached handles;
		// the gif file is instead opened on each getGifspf call.
		citySp = context.getSharedPreferences(SP_CITY, Context.MODE_PRIVATE);
		userSp = context.getSharedPreferences(SP_USER, Context.MODE_PRIVATE);
		settingSp = context.getSharedPreferences(SP_SETTING, Context.MODE_PRIVATE);
	}

	// ------------------------------ 城市 ------------------------------

	/**
	 * 保存当前城市
	 * 
	 * @param id 站点ID
	 * @param cityName 站点名称
	 * @param name 地区名称
	 * @param cityUrl 站点域名(不带http://)
	 * @param isPhoneReg 是否手机注册
	 * @param pinyin 拼音
	 */
	public void saveCityId(int id, String cityName, String name, String cityUrl,
			int isPhoneReg, String pinyin) {
		// All six keys go into one editor and one commit, so the city is updated as a unit, and
		// commit blocks until the data is written.
		SharedPreferences.Editor editor = citySp.edit();
		editor.putInt("cityid", id);
		editor.putString("cityname", cityName);
		editor.putString("name", name);
		editor.putString("cityurl", cityUrl);
		editor.putInt("phonereg", isPhoneReg);
		editor.putString("pinyin", pinyin);
		editor.commit();
	}

	/**
	 * 当前城市ID，没有选择城市时为-1
	 */
	public int getCityId() {
		// -1 comes back until saveCityId has run at least once.
		return citySp.getInt("cityid", -1);
	}

	/**
	 * 当前城市ID，同getCityId()，不用先创建PublicUtils
	 */
	public static int getCityId(Context context) {
		// This reads the same file and key as the instance method, so the two always agree.
		return context.getSharedPreferences(SP_CITY, Context.MODE_PRIVATE)
				.getInt("cityid", -1);
	}

	/**
	 * 当前站点名称，没有时为""
	 */
	public String getCityName() {
		return notNull(citySp.getString("cityname", ""));
	}

	/**
	 * 当前地区名称，没有时为""
	 */
	public String getName() {
		return notNull(citySp.getString("name", ""));
	}

	/**
	 * 当前站点域名，不带http://，没有时为""
	 */
	public String getCityUrl() {
		return notNull(citySp.getString("cityurl", ""));
	}

	/**
	 * 当前城市是否手机注册(isPhoneReg)
	 */
	public int getPhoneReg() {
		// The value is 0 when no city has been saved.
		return citySp.getInt("phonereg", 0);
	}

	// ------------------------------ 用户 ------------------------------

	/**
	 * 保存登录用户
	 */
	public void saveUserName(String userName, String uSiteID, String userID,
			String roleName, String roleImg, int ouSiteID) {
		// Writes the six user keys in one commit; the UserInfo object is stored separately by
		// saveUserInfo and is not touched here.
		SharedPreferences.Editor editor = userSp.edit();
		editor.putString("UserName", userName);
		editor.putString("uSiteID", uSiteID);
		editor.putString("UserID", userID);
		editor.putString("RoleName", roleName);
		editor.putString("RoleImg", roleImg);
		editor.putInt("ouSiteID", ouSiteID);
		editor.commit();
	}

	/**
	 * 退出登录：清除用户名等信息(UserInfo见clearUserinfo)
	 */
	public void clearUserName() {
		// Removes exactly the keys that saveUserName writes, so isLogin turns false afterwards.
		SharedPreferences.Editor editor = userSp.edit();
		editor.remove("UserName");
		editor.remove("uSiteID");
		editor.remove("UserID");
		editor.remove("RoleName");
		editor.remove("RoleImg");
		editor.remove("ouSiteID");
		editor.commit();
	}

	/**
	 * 用户名，未登录时为""
	 */
	public String getUserName() {
		return notNull(userSp.getString("UserName", ""));
	}

	/**
	 * 用户ID，未登录时为""
	 */
	public String getUserID() {
		return notNull(userSp.getString("UserID", ""));
	}

	/**
	 * 用户ID，未登录或不是数字时为0
	 */
	public int getUserIDInt() {
		try {
			// Trimming first lets " 123 " parse as 123, while a guest's "" and any non-numeric ID
			// both fall to 0.
			return Integer.parseInt(getUserID().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 用户所在站点ID，未登录时为""
	 */
	public String getuSiteID() {
		return notNull(userSp.getString("uSiteID", ""));
	}

	/**
	 * 用户注册的站点ID，未登录时为0
	 */
	public int getouSiteID() {
		return userSp.getInt("ouSiteID", 0);
	}

	/**
	 * 昵称，未登录时为""
	 */
	public String getRoleName() {
		return notNull(userSp.getString("RoleName", ""));
	}

	/**
	 * 头像，未登录时为""
	 */
	public String getRoleImg() {
		return notNull(userSp.getString("RoleImg", ""));
	}

	/**
	 * 是否已登录(用户名不为空)
	 */
	public boolean isLogin() {
		// Login state rests only on UserName, so a saved UserID without a name still counts as
		// logged out.
		return !getUserName().equals("");
	}

	/**
	 * 保存用户资料
	 */
	public void saveUserInfo(UserInfo info) {
		// Passing null deletes the stored object instead of writing a null.
		if (info == null) {
			clearUserinfo();
		} else {
			Tools.writePreferObj(context, SP_USER, KEY_USERINFO, info);
		}
	}

	/**
	 * 用户资料，never null: without saved data an empty UserInfo is returned. An empty SiteSqURL
	 * is filled with the current city's host, so community links still point at the city.
	 */
	public UserInfo getUserInfo() {
		UserInfo info = null;
		// Anything other than a UserInfo, including a missing entry, is treated as no saved data.
		Object obj = Tools.readPreferObj(context, SP_USER, KEY_USERINFO);
		if (obj instanceof UserInfo) {
			info = (UserInfo) obj;
		}
		if (info == null) {
			info = new UserInfo();
		}
		// The host is set only on the returned object and is not saved back, so each call refills
		// it from the current city.
		if (info.getSiteSqURL().equals("")) {
			info.setSiteSqURL(getCityUrl());
		}
		return info;
	}

	/**
	 * 清除用户资料
	 */
	public void clearUserinfo() {
		Tools.deletePreferObj(context, SP_USER, KEY_USERINFO);
	}

	// ------------------------------ 网络和结果 ------------------------------

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context or a missing ConnectivityManager reports offline instead of throwing.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only an active network that is connected counts; one that is still connecting reports
		// false.
		return info != null && info.isConnected();
	}

	/**
	 * 能否进行需要登录的操作：无网时提示"网络无法连接"，未登录时打开登录页；都返回false
	 */
	public boolean isCanConnect() {
		// The network check runs first, so an offline guest sees the toast and is not sent to the
		// login screen.
		if (!isNetworkAvailable(context)) {
			showToast("网络无法连接，请检查网络~");
			return false;
		}
		if (!isLogin()) {
			toLogin();
			return false;
		}
		return true;
	}

	/**
	 * 打开登录页。The screen is named rather than imported, so this class does not depend on it.
	 */
	private void toLogin() {
		Intent intent = new Intent();
		intent.setClassName(context, LOGIN_ACTIVITY);
		// Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求失败的提示：message "1001"为没有网络，其他为连接异常
	 */
	public void showConnectFail(Throwable error) {
		// Only an exact "1001" message counts as offline; a null error or any other message gives
		// the general failure text.
		if (error != null && "1001".equals(error.getMessage())) {
			showToast("网络无法连接，请检查网络~");
		} else {
			showToast("网络连接异常，请稍后再试~");
		}
	}

	/**
	 * 结果code(MessageList.code)，1000为成功；无法解析时为-1
	 */
	public int getResult2(String result) {
		try {
			// Expects {"MessageList":{"code":...}}. Null, non-JSON text, a missing object or a
			// non-numeric code all end in the catch and give -1.
			return new JSONObject(result).getJSONObject("MessageList").getInt("code");
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 结果提示(MessageList.message)；无法解析时为""
	 */
	public String getResult(String result) {
		try {
			// optString turns a missing message into "", while a missing MessageList throws and is
			// caught.
			return new JSONObject(result).getJSONObject("MessageList")
					.optString("message", "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 判断结果是否成功(code 1000)并提示：成功时显示okToast(或服务器的奖励提示)，失败时显示服务器的message
	 */
	public boolean getConnectState(String result, String okToast) {
		// An empty body is treated as a transport failure before any parsing.
		if (result == null || result.equals("")) {
			showToast("网络连接异常，请稍后再试~");
			return false;
		}
		// The body is parsed again inside setMessageShow. The return value depends only on code
		// 1000, while the toast is chosen there on its own.
		boolean ok = getResult2(result) == 1000;
		setMessageShow(result, okToast);
		return ok;
	}

	/**
	 * 显示结果提示：code 1000时显示okText，Extend.reMsg(任务奖励)不为空时显示reMsg；其他code显示服务器的message
	 */
	public void setMessageShow(String result, String okText) {
		// For example, {"MessageList":{"code":1000},"Extend":{"reMsg":"+5"}} shows "+5" instead of
		// okText, and code 1001 with message "x" shows "x".
		int code = getResult2(result);
		if (code == 1000) {
			String text = okText;
			try {
				JSONObject extend = new JSONObject(result).optJSONObject("Extend");
				if (extend != null) {
					String reMsg = extend.optString("reMsg", "");
					// optString turns a JSON null into the text "null", so that text is skipped
					// like an empty value.
					if (!reMsg.equals("") && !reMsg.equals("null")) {
						text = reMsg;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null or empty okText with no reMsg shows nothing, so a success can pass silently.
			if (text != null && !text.equals("")) {
				showToast(text);
			}
		} else if (code == -1) {
			showToast("网络连接异常，请稍后再试~");
		} else {
			String message = getResult(result);
			if (!message.equals("")) {
				showToast(message);
			}
		}
	}

	/**
	 * The static field is shared by all instances, so a toast from any screen replaces the
	 * previous one. The field holds a toast built on the application context, not an Activity.
	 */
	private void showToast(String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	// ------------------------------ 界面 ------------------------------

	/**
	 * 按屏幕宽度截取文字：小屏(<360dp)取small个字，中屏(<400dp)取mid个，大屏取large个，超出时加上end
	 */
	public String getTextSplit(String text, int small, int mid, int large, String end) {
		if (text == null) {
			return "";
		}
		// For example, a 1080 px wide screen at density 3 gives 360 dp, which selects mid; with
		// mid set to 10, a 12-character text becomes its first 10 characters plus end.
		int widthDp = px2dip(context.getResources().getDisplayMetrics().widthPixels);
		int max;
		if (widthDp < 360) {
			max = small;
		} else if (widthDp < 400) {
			max = mid;
		} else {
			max = large;
		}
		// A negative limit turns cutting off, and text no longer than the limit comes back without
		// end.
		if (max >= 0 && text.length() > max) {
			return text.substring(0, max) + (end == null ? "" : end);
		}
		return text;
	}

	/**
	 * dp转px
	 */
	public int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer: 11 dp at
		// density 1.5 is 16.5 + 0.5, which gives 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px转dp
	 */
	public int px2dip(float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding applies: 1080 px at density 3 gives 360.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 状态栏高度(px)
	 */
	public int getStatusBarHeight() {
		// Looks up the platform's status_bar_height dimension by name, and an id of 0 means it was
		// not found.
		int resourceId = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * 等级背景：1-10级绿色，11-20级蓝色，21级以上黄色
	 */
	public int getLevelBg(int level) {
		// Any level of 10 or less, including 0 and negative levels, uses green.
		if (level <= 10) {
			return R.drawable.ccoo_drawable_dengji_bg_green;
		} else if (level <= 20) {
			return R.drawable.ccoo_drawable_dengji_bg_blue;
		} else {
			return R.drawable.ccoo_drawable_dengji_bg_yellow;
		}
	}

	/**
	 * 点赞动画：放大再还原
	 */
	public void startAnim(View view) {
		if (view == null) {
			return;
		}
		// Scales to 1.5x around the view's centre, and one REVERSE repeat plays it back, so the
		// view ends at normal size after 400 ms.
		ScaleAnimation anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(200);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		view.startAnimation(anim);
	}

	/**
	 * 数量显示：一万以上显示为"1.2万"，不是数字时原样返回(null为"")
	 */
	public static String dealNumber(String number) {
		if (number == null) {
			return "";
		}
		try {
			// For example, "123456" gives 12.3456, cut down (not rounded) to "12.3万", and "10000"
			// gives "1万" because the pattern drops a zero decimal.
			long n = Long.parseLong(number.trim());
			if (n >= 10000) {
				DecimalFormat df = new DecimalFormat("0.#");
				df.setRoundingMode(RoundingMode.DOWN);
				return df.format(n / 10000.0) + "万";
			}
			// Below ten thousand the parsed value is returned, so " 0042 " becomes "42".
			return String.valueOf(n);
		} catch (NumberFormatException e) {
			return number;
		}
	}

	/**
	 * 复制到剪贴板
	 */
	public void copy(String content) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			// A null content is stored as an empty string, and a missing clipboard service is
			// ignored.
			cm.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content));
		}
	}

	/**
	 * 把text中的关键字标上颜色后显示在textView上
	 * 
	 * @param colorId 颜色资源ID
	 */
	public void setColer(String text, String[] keys, int colorId, TextView textView) {
		if (text == null) {
			text = "";
		}
		SpannableString span = new SpannableString(text);
		if (keys != null) {
			// colorId must be a colour resource id, not a colour value, because it is resolved
			// through getColor.
			int color = context.getResources().getColor(colorId);
			for (String key : keys) {
				if (key == null || key.equals("")) {
					continue;
				}
				// Searching resumes after each match, so every non-overlapping occurrence is
				// marked: "aa" in "aaaa" colours two spans.
				int start = text.indexOf(key);
				while (start >= 0) {
					span.setSpan(new ForegroundColorSpan(color), start,
							start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = text.indexOf(key, start + key.length());
				}
			}
		}
		// textView must not be null; it receives the text even when keys is null or nothing
		// matched.
		textView.setText(span);
	}

	/**
	 * 输入法管理
	 */
	public InputMethodManager getInputManager() {
		return (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 以省内存的方式读取本地资源的图片
	 */
	public Bitmap readBitMap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four, at the cost of alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// openRawResource throws Resources.NotFoundException for an unknown id.
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 以省内存的方式读取文件中的图片
	 */
	public Bitmap readBitMap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// decodeFile returns null for a missing or unreadable file.
		return BitmapFactory.decodeFile(path, opt);
	}

	/**
	 * 界面className是否在前台
	 */
	public boolean isForeground(Context context, String className) {
		// The context parameter shadows the field, so the check uses the context passed in, not
		// the one this object holds.
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks(1) asks for the top task. It is deprecated and, on newer Android,
			// may report only the caller's own tasks. An empty answer or an exception falls
			// through to the Activity check.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
			if (list != null && list.size() > 0) {
				ComponentName cpn = list.get(0).topActivity;
				if (cpn != null) {
					return className.equals(cpn.getClassName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without task information, the screen passed in counts while it is not finishing.
		if (context instanceof Activity) {
			return className.equals(context.getClass().getName())
					&& !((Activity) context).isFinishing();
		}
		return false;
	}

	// ------------------------------ 图片 ------------------------------

	/**
	 * 图片加载器(universal-image-loader)，未初始化时用默认配置初始化
	 */
	public ImageLoader getLoader() {
		ImageLoader loader = ImageLoader.getInstance();
		// The singleton is initialized with defaults only when nothing has initialized it yet, so
		// an earlier app-wide configuration is kept.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context
					.getApplicationContext()));
		}
		return loader;
	}

	/**
	 * 默认的图片显示配置
	 */
	public DisplayImageOptions getOptions() {
		// A new object is built on each call, with the same placeholders as
		// ImageLoaderTools.getCommonOptions but without Exif handling.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 加载网络图片
	 */
	public void loadImage(String url, ImageView imageView) {
		// getLoader initializes the singleton on demand, so this works even if no app-wide setup
		// has run.
		getLoader().displayImage(url, imageView, getOptions());
	}

	/**
	 * 加载头像：默认图为头像图标
	 */
	public void loadImage2(String url, ImageView imageView) {
		// The account icon is used for the loading, empty and failed states, so avatars never show
		// the generic placeholder.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.login_icon_account)
				.showImageForEmptyUri(R.drawable.login_icon_account)
				.showImageOnFail(R.drawable.login_icon_account)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		getLoader().displayImage(url, imageView, options);
	}

	/**
	 * 列表小图的ImageFetcher(100dp)
	 */
	public ImageFetcher getFetcher() {
		// Each call creates a new ImageFetcher sized to 100 dp in pixels, for example 300 px at
		// density 3.
		ImageFetcher fetcher = new ImageFetcher(context, dip2px(100));
		fetcher.setLoadingImage(R.drawable.bg_loading);
		return fetcher;
	}

	/**
	 * 大图显示的ImageFetcher(屏幕宽度)
	 */
	public ImageFetcher getFetcherShow() {
		ImageFetcher fetcher = new ImageFetcher(context, context.getResources()
				.getDisplayMetrics().widthPixels);
		fetcher.setLoadingImage(R.drawable.bg_loading);
		return fetcher;
	}

	/**
	 * 顶部大图的ImageFetcher(屏幕宽度的一半，用于模糊背景)
	 */
	public ImageFetcher getFetcherTop() {
		// Half the screen width, for example 540 px on a 1080 px wide screen.
		ImageFetcher fetcher = new ImageFetcher(context, context.getResources()
				.getDisplayMetrics().widthPixels / 2);
		fetcher.setLoadingImage(R.drawable.bg_loading);
		return fetcher;
	}

	/**
	 * 按宽度读取本地图片
	 * 
	 * @param width 目标宽度(px)
	 * @param type 1：按照片的拍摄方向(Exif)转正
	 */
	public Bitmap getBitmapByWidth(String path, int width, int type) {
		if (path == null || width <= 0) {
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels; a file that is not an image
		// leaves the size non-positive and gets null below.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		if (opt.outWidth <= 0 || opt.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample size while a further halving still leaves at least width pixels. For
		// example, a 4000 px photo with width 720 gives 2000, then 1000, then 500 (below 720), so
		// the sample is 4 and about 1000 px are decoded.
		while (opt.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// The matrix then scales exactly to width, for example 720/1000 = 0.72; images narrower
		// than width are scaled up.
		float scale = (float) width / bitmap.getWidth();
		matrix.postScale(scale, scale);
		if (type == 1) {
			int degree = getBitmapDegree(path);
			if (degree != 0) {
				// Rotating after scaling turns the scaled image, so for 90 or 270 degrees the
				// result's height, not its width, equals width.
				matrix.postRotate(degree);
			}
		}
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		// createBitmap can return its source when nothing changes, so only a distinct source is
		// recycled and the result stays usable.
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * 照片的旋转角度(0、90、180、270)
	 */
	public int getBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Other orientations, such as flips and transposes, stay 0, as does any file that
			// ExifInterface cannot read.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Drawable转Bitmap；null时返回null
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// The drawable's own bitmap is returned, not a copy, so recycling it affects the drawable.
		if (drawable instanceof BitmapDrawable
				&& ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size (-1, as colour drawables report) get at least 1x1
		// pixels.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		// Any drawable that is not fully opaque keeps an alpha channel with ARGB_8888.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	// ------------------------------ 设置 ------------------------------

	/** 推送总开关 */
	public boolean getUserSetting5() {
		// Every switch here defaults to true until its setter first writes false.
		return settingSp.getBoolean("usersetting5", true);
	}

	public void setUserSetting5(boolean value) {
		// Each setter commits on its own, writing synchronously on the calling thread.
		settingSp.edit().putBoolean("usersetting5", value).commit();
	}

	public boolean getUserSetting6() {
		return settingSp.getBoolean("usersetting6", true);
	}

	public void setUserSetting6(boolean value) {
		settingSp.edit().putBoolean("usersetting6", value).commit();
	}

	public boolean getUserSetting7() {
		return settingSp.getBoolean("usersetting7", true);
	}

	public void setUserSetting7(boolean value) {
		settingSp.edit().putBoolean("usersetting7", value).commit();
	}

	public boolean getUserSetting8() {
		return settingSp.getBoolean("usersetting8", true);
	}

	public void setUserSetting8(boolean value) {
		settingSp.edit().putBoolean("usersetting8", value).commit();
	}

	public boolean getUserSetting9() {
		return settingSp.getBoolean("usersetting9", true);
	}

	public void setUserSetting9(boolean value) {
		settingSp.edit().putBoolean("usersetting9", value).commit();
	}

	/** @我 */
	public boolean getUserSetting10() {
		return settingSp.getBoolean("usersetting10", true);
	}

	public void setUserSetting10(boolean value) {
		settingSp.edit().putBoolean("usersetting10", value).commit();
	}

	public boolean getUserSetting11() {
		return settingSp.getBoolean("usersetting11", true);
	}

	public void setUserSetting11(boolean value) {
		settingSp.edit().putBoolean("usersetting11", value).commit();
	}

	/**
	 * 新闻字号：16小 18中(默认) 20大
	 */
	public int getnewsTex() {
		// 18 is returned until setnewsTex stores a size, and no range check is made on that size.
		return settingSp.getInt("newsTex", 18);
	}

	public void setnewsTex(int size) {
		settingSp.edit().putInt("newsTex", size).commit();
	}

	/**
	 * 论坛字号：14小 16中(默认) 18大
	 */
	public int getluntanTex() {
		return settingSp.getInt("luntanTex", 16);
	}

	public void setluntanTex(int size) {
		settingSp.edit().putInt("luntanTex", size).commit();
	}

	/**
	 * 回帖图片质量："标准"(默认)、"原图"、"高清"
	 */
	public String getpicReply() {
		// The stored text itself is the value, so callers compare against these exact labels.
		return notNull(settingSp.getString("picReply", "标准"));
	}

	public void setpicReply(String value) {
		settingSp.edit().putString("picReply", value).commit();
	}

	/**
	 * 分类信息"猜你喜欢"：记下看过的类型数字，不重复，最近的在最后
	 */
	public void setclasscaini(String type) {
		// For example, stored "253" and type "5" give "235", and a new type "7" then gives "2357".
		settingSp.edit().putString("classcaini", addDigit(getclasscaini(), type)).commit();
	}

	/**
	 * 看过的分类类型数字，没有时为""
	 */
	public String getclasscaini() {
		return notNull(settingSp.getString("classcaini", ""));
	}

	/**
	 * 房产"猜你喜欢"：记下看过的类型数字(1出租 2出售 3求租 4求购)，不重复，最近的在最后
	 */
	public void setGetintfce(String type) {
		// This reads the raw value rather than getGetintfcestr, so the "1234" fallback is never
		// written back.
		settingSp.edit()
				.putString("Getintfce", addDigit(settingSp.getString("Getintfce", ""), type))
				.commit();
	}

	/**
	 * 看过的房产类型数字，最近的在最后；没有记录时为"1234"
	 */
	public String getGetintfcestr() {
		String value = settingSp.getString("Getintfce", "");
		if (value == null || value.equals("")) {
			// With no record, all four types come back in their default order.
			return "1234";
		}
		return value;
	}

	/**
	 * 已下载的gif表情("girl"、"zhuangge")
	 */
	public SharedPreferences getGifspf() {
		// The file is opened on each call rather than cached in the constructor.
		return context.getSharedPreferences(SP_GIF, Context.MODE_PRIVATE);
	}

	/**
	 * 服务器上最新的版本号，没有时为""
	 */
	public String getapkver() {
		return notNull(settingSp.getString("apkver", ""));
	}

	public void setapkver(String apkver) {
		settingSp.edit().putString("apkver", apkver).commit();
	}

	/**
	 * 记下提示升级的日期(yyyy-MM-dd)
	 */
	public void setUpApk(String date) {
		// The date text is stored as given, with no format check.
		settingSp.edit().putString("UpApk", date).commit();
	}

	/**
	 * 记下已看过引导图的版本
	 */
	public void saveReCord(String versionName) {
		settingSp.edit().putString("ReCord", versionName).commit();
	}

	/**
	 * 已看过引导图的版本，没有时为""
	 */
	public String getReCord() {
		return notNull(settingSp.getString("ReCord", ""));
	}

	// ------------------------------ 校验 ------------------------------

	/**
	 * 是否手机号码(1开头的11位数字)
	 */
	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		// The second digit must be 3 to 9, so "12345678901" fails; the input is trimmed first, so
		// " 13800000000 " passes.
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles.trim());
	}

	/**
	 * 是否邮箱
	 */
	public static boolean isEmail(String email) {
		if (email == null) {
			return false;
		}
		// Same pattern as Formattojudge.isEmail, except that surrounding spaces are trimmed first.
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	/**
	 * 是否邮编(6位数字)
	 */
	public static boolean isPost(String post) {
		if (post == null) {
			return false;
		}
		// Unlike Formattojudge.isPost, this requires exactly six digits and allows zeros, so
		// "010000" passes.
		return Pattern.matches("^\\d{6}$", post.trim());
	}

	/**
	 * 取出日期中的年和月，如"2014年5月"为{2014, 5}；不足两个数字时为null
	 */
	public static int[] getYearAndMonth(String date) {
		if (date == null) {
			return null;
		}
		List<Integer> numbers = new ArrayList<Integer>();
		Matcher matcher = Pattern.compile("\\d+").matcher(date);
		// The size test stops the loop after two numbers, and a run of digits too long for int
		// makes parseInt throw, so the whole result is null.
		while (matcher.find() && numbers.size() < 2) {
			try {
				numbers.add(Integer.parseInt(matcher.group()));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		if (numbers.size() < 2) {
			return null;
		}
		// For example, "2014-05-20" gives {2014, 5}; the numbers are not range-checked, so
		// "13/2014" gives {13, 2014}.
		return new int[] { numbers.get(0), numbers.get(1) };
	}

	// ------------------------------ 内部 ------------------------------

	private static String notNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Moves digit to the end of digits, adding it when absent.
	 */
	private static String addDigit(String digits, String digit) {
		if (digits == null) {
			digits = "";
		}
		if (digit == null || digit.equals("")) {
			return digits;
		}
		// replace removes every copy, so even a multi-character value moves as a whole: "12" in
		// "3124" gives "3412".
		return digits.replace(digit, "") + digit;
	}

}
