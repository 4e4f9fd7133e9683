package com.zalteno.ccoocity.parser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数
 * 
 * Wraps a method's parameters in the portal's request envelope
 * {customerID, customerKey, requestTime, Method, Param}, the same envelope that
 * myServise builds by hand for Socket_Connect.
 */
public class Parameter {

	/** The portal's address; the system property ccoo.portal points it elsewhere (the stand-in). */
	public static String getServerUrl() {
		return System.getProperty("ccoo.portal", "http://api.portal.example/");
	}

	/**
	 * @param method 接口名 (PHSocket_*)
	 * @param param 参数
	 */
	public static String createParam(String method, JSONObject param) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("customerID", 8001);
			jo.put("customerKey", "YOUR_CUSTOMER_KEY");
			jo.put("requestTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			jo.put("Method", method);
			jo.put("Param", param == null ? new JSONObject() : param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * An upload (upload.ashx) or image address with its scheme and host swapped for the system property
	 * ccoo.upload when that is set (the stand-in in runs and tests), e.g.
	 * "http://upload.example/upload.ashx?x" -> "http://127.0.0.1:8080/upload.ashx?x".
	 */
	public static String uploadUrl(String url) {
		String base = System.getProperty("ccoo.upload");
		int host = url.indexOf("://");
		if (base == null || host < 0) {
			return url;
		}
		int path = url.indexOf('/', host + 3);
		return base.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
	}

	/** The news and community methods use the same envelope. */
	public static String createnewsParam(String method, JSONObject param) {
		return createParam(method, param);
	}
}
