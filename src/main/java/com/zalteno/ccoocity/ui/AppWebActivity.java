/*
 * Hosts a web page for one city-site module after asking the server whether that module is
 * enabled, and offers static helpers that write site, header and login cookies for web pages.
 * onCreate installs a WebViewClient that routes every navigation itself: phone and SMS links open
 * the dialer or messaging app, and other URLs load in the same view while shareUrl is rebuilt.
 * When the intent carries a LifeInfo, setAddAppPage sets the title and edit button and sends a
 * PHSocket_GetCheckSiteModule request. handler passes the reply to parserResult, which loads
 * urlApp plus the module URL when the code is 1000. The cookie setters and clearers act on both
 * the platform CookieManager and X5CookieTools, except setCookieNull, which clears only the
 * platform store.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.MessageParser;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.Phosms;
import com.zalteno.ccoocity.ui.main.mainTool.ThreadTools;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.unity.LifeInfo;
import com.zalteno.ccoocity.unity.MSG;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.x5.X5CookieTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AppWebActivity extends BaseWebActivity {
	private int cityId;
	private LifeInfo info;
	private SocketManager2 manager;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading indicator is hidden for every message, including codes with no case
			// below.
			ll_loading.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:

				String result = (String) msg.obj;
				parserResult(result);
				break;
			case -1:
				// ll_fault acts as a retry button; tapping it goes through onClick, which resends
				// the check request.
				ll_fault.setVisibility(View.VISIBLE);
				Toast.makeText(AppWebActivity.this, "网络连接异常，请稍后再试~",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll_loading.setVisibility(View.VISIBLE);
		ll_fault.setOnClickListener(AppWebActivity.this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("url", url);
				// isFinish is cleared for each intercepted navigation and set again in
				// onPageFinished.
				isFinish = false;
				shareUrl = "http://" + url.replace(urlApp, urlIphone);
				Log.i("urlApp", urlApp);
				Log.i("urlIphone", urlIphone);
				Log.i("shareurl", shareUrl);
				Intent intent = new Intent();
				// Phosms.parse gives null for ordinary URLs, which fall through to loadUrl below.
				Phosms.Contact contact = Phosms.parse(url);
				if (contact != null) {
					switch (contact) {
					case PHONE:
						String phoneNum = contact.getContent();
						intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phoneNum));
						startActivity(intent);
						break;
					case SMS:
						String phoneNum2 = contact.getContent();
						intent = new Intent(Intent.ACTION_SENDTO, Uri
								.parse("smsto:" + phoneNum2));
						startActivity(intent);
						break;
					default:
						break;
					}
				} else {
					view.loadUrl(url);
				}
				// Always true, so the view never navigates on its own; every URL goes through the
				// branches above.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// cancel() aborts any page whose certificate fails validation instead of
				// proceeding.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				isFinish = true;
				super.onPageFinished(view, url);
			}

		});
		try {
			// cityId is -1 when the extra is absent, and parserResult then never loads the module
			// URL.
			cityId = getIntent().getIntExtra("cityId", -1);
			info = (LifeInfo) getIntent().getSerializableExtra("appItem");

			// With no extras, getExtras() returns null and the resulting exception is caught
			// below, so setAddAppPage is skipped.
			if (getIntent().getExtras().getString("share") != null) {
				btn_more.setVisibility(View.VISIBLE);
			}
			if (info != null) {
				setAddAppPage();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the current page each time the activity returns from the stopped state.
		webView.reload();
	}

	private void parserResult(String result) {
		if (result != null) {
			MessageParser parser = new MessageParser();
			try {
				MSG mm = parser.getMessage(result);
				// 1000 is the enabled code, but loading also needs a known cityId and a module
				// URL; without them nothing loads and no toast shows. The toast says the module is
				// not open on this city site.
				if (mm.getCode() == 1000) {
					if (cityId != -1) {
						if (info.getUrl() != null) {
							webView.loadUrl(urlApp + info.getUrl());
							// shareUrl points at the urlIphone form of the same module path.
							shareUrl="http://" + urlIphone +info.getUrl();
						}
					}

				} else {
					Toast.makeText(this, "该城市站未开启该模块", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Pending replies are dropped so that handleMessage cannot touch views after destroy.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();

	}

	private void setAddAppPage() {
		String title = info.getName();
		// A css ending in "bbs" shows btn_edit, and onClick turns a tap on it into
		// BbsFatieActivity.
		if (info.getCss().endsWith("bbs")) {
			btn_edit.setVisibility(View.VISIBLE);
		}
		tv_title.setText(title);
		if (title.equals("分类信息")) {
			btn_edit.setVisibility(View.VISIBLE);
			// setOnClickListener replaces any listener btn_edit already had, so for this title a
			// tap opens ReleasemainActivity with RELEASEMAIN.
			btn_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    Intent mreleamainIntent = new Intent(AppWebActivity.this, ReleasemainActivity.class);
                    mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
                    startActivity(mreleamainIntent);
				}
			});
		}
		manager = new SocketManager2(handler);
		String params = creatParams();
		manager.request(params, 0);
	}

	/**
	 * Builds the module check from siteID and the module's css using Parameter.createParam. info
	 * is non-null here because a request is only sent once setAddAppPage has run.
	 */
	private String creatParams() {
		String params = "";
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("css", info.getCss());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createParam("PHSocket_GetCheckSiteModule",
				jo);
		return params;
	}

	// 传递站点（MenuFragment打开网页前调用）
	public static void synCookies(Context context, String url, int cityId) {
		synCookiesCity(context, url, cityId);
	}

	// 传递站点
	public static void synCookiesCity(Context context, String url, int cityId) {
		// createInstance must come before CookieSyncManager.getInstance(), which otherwise throws
		// IllegalStateException. For cityId 12 the cookie written to both stores is
		// "ccooid=siteid=12".
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, "ccooid=siteid=" + cityId);
		CookieSyncManager.getInstance().sync();
		X5CookieTools.setCookie(url, "ccooid=siteid=" + cityId);
	}

	// 传递是否切换页面Header标识cookie
	public static void setHeaderCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// setCookie takes one name=value pair per call, hence separate calls for isheader and
		// agent.
		cookieManager.setCookie(url, "isheader=1");
		cookieManager.setCookie(url, "agent=1");
		CookieSyncManager.getInstance().sync();
		X5CookieTools.setCookie(url, "isheader=1");
		X5CookieTools.setCookie(url, "agent=1");

	}

	// 传递用户登录信息
	public static void setLoginCookies(Context context, String url,
			PublicUtils utils) {

		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// The webapp cookie carries user id, user name, nickname, avatar, city id and a check
		// value. ThreadTools.encodeByMD5 computes that value from the user id, the city id and the
		// fixed text loginccoocity, and the result is lowercased.
		String s = "webapp=userid=" + utils.getUserID() + "&username="
				+ utils.getUserName() + "&nickname="
				+ utils.getUserInfo().getNick() + "&roleimg="
				+ utils.getUserInfo().getUserFace() + "&usiteid="
				+ utils.getCityId() + "&md5="
				+ ThreadTools.encodeByMD5(
						utils.getUserID() + utils.getCityId() + "loginccoocity")
						.toLowerCase();
		cookieManager.setCookie(url, s);

		CookieSyncManager.getInstance().sync();
		X5CookieTools.setCookie(url, s);

	}

	/**
	 * 获取web的Cookie
	 */
	public static String getCookie(Context context, String url) {
		// Tries the X5 store first and consults the platform store only when X5 gives null or
		// empty; the log records which one answered.
		String cookieStr = X5CookieTools.getCookie(url);
		if (TextUtils.isEmpty(cookieStr)) {
			CookieSyncManager.createInstance(context);
			Class c = AppWebActivity.class;
			CookieManager cookieManager = CookieManager.getInstance();
			cookieStr = cookieManager.getCookie(url);
			LogUtils.showErrorLog(c, "老的webview");
		} else {
			LogUtils.showErrorLog(AppWebActivity.class, "x5webview");
		}
		return cookieStr;
	}

	// 清空登录cookie
	public static void setLoginCookieNull(Context context, String url) {

		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// The webapp overwrite is followed by removeAllCookie, so every cookie in both stores ends
		// up cleared, not only the login one.
		cookieManager.setCookie(url, "webapp=");
		cookieManager.removeAllCookie();

		CookieSyncManager.getInstance().sync();

		X5CookieTools.removeAllCookie();
	}

	// 清空cookie
	public static void setCookieNull(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// Clears only the platform store; cookies held by X5CookieTools remain.
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();

	}

	// 传递论坛登录信息
	public static void UsersynCookies(Context context, String url, String uid,
			String username, String nickname, String usiteid) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		try {
			// The nickname is URL-encoded as UTF-8 so non-ASCII or separator characters fit in the
			// cookie value, while uid, username and usiteid are written as given. If encoding
			// throws, it does so while building the first argument, so neither store is written.
			X5CookieTools.setCookie(url, "ccoo=" + "uid=" + uid + "&"
					+ "username=" + username + "&" + "nickname="
					+ URLEncoder.encode(nickname, "UTF-8") + "&" + "usiteid="
					+ usiteid);
			cookieManager.setCookie(url, "ccoo=" + "uid=" + uid + "&"
					+ "username=" + username + "&" + "nickname="
					+ URLEncoder.encode(nickname, "UTF-8") + "&" + "usiteid="
					+ usiteid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		CookieSyncManager.getInstance().sync();

	}

	// 清空登录cookie
	public static void RemvosynCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// Same sequence as setLoginCookieNull, but for the ccoo cookie.
		cookieManager.setCookie(url, "ccoo=");
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
		X5CookieTools.removeAllCookie();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v==btn_edit) {
			// 论坛信息发布
			Intent intent = new Intent(AppWebActivity.this,
					BbsFatieActivity.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.ll_fault) {
			ll_fault.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
			// This retry is reachable only after a failure reply, which needs an earlier request,
			// so info is already set.
			manager = new SocketManager2(handler);
			String params = creatParams();
			manager.request(params, 0);
		}
	}

}
