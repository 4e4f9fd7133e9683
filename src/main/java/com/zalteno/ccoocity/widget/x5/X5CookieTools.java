package com.zalteno.ccoocity.widget.x5;

import android.webkit.CookieManager;

/**
 * Cookies of the X5 web view. The X5 view here renders through android.webkit, so its cookies
 * are the android.webkit CookieManager's.
 */
public class X5CookieTools {

	public static void setCookie(String url, String value) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, value);
		cookieManager.flush();
	}

	public static String getCookie(String url) {
		return CookieManager.getInstance().getCookie(url);
	}

	public static void removeAllCookie() {
		CookieManager.getInstance().removeAllCookies(null);
	}
}
