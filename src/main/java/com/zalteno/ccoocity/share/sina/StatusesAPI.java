/*
 * Posts Weibo status updates as form-encoded POSTs to the statuses endpoints, each on a new
 * thread, and reports the result to a RequestListener on the main thread. update and uploadUrlText
 * build the parameter string, location appends optional coordinates, and request adds the access
 * token, sends the body and reads the reply. A 200 reply goes to onComplete with the body text;
 * any other status, or any exception, goes to onWeiboException.
 */
package com.zalteno.ccoocity.share.sina;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 新浪微博发微博接口（statuses/update、statuses/upload_url_text），结果在主线程回调
 */
public class StatusesAPI {

	private static final String API_SERVER = "https://api.weibo.com/2/statuses";

	private Oauth2AccessToken mAccessToken;
	/**
	 * Bound to the main looper so listener callbacks run on the UI thread whatever thread request
	 * runs on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public StatusesAPI(Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	/**
	 * 发一条文字微博
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		String params = "status=" + encode(content) + location(lat, lon);
		request(API_SERVER + "/update.json", params, listener);
	}

	/**
	 * 发一条带网络图片的微博
	 */
	public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon,
			RequestListener listener) {
		String params = "status=" + encode(status) + "&url=" + encode(imageUrl) + location(lat, lon);
		if (!TextUtils.isEmpty(picId)) {
			params += "&pic_id=" + encode(picId);
		}
		request(API_SERVER + "/upload_url_text.json", params, listener);
	}

	/**
	 * Returns "" or parameters that begin with '&', so the result can follow the status parameter
	 * directly; e.g. lat "39.9" with an empty lon gives "&lat=39.9".
	 */
	private static String location(String lat, String lon) {
		String s = "";
		if (!TextUtils.isEmpty(lat)) {
			s += "&lat=" + encode(lat);
		}
		if (!TextUtils.isEmpty(lon)) {
			s += "&long=" + encode(lon);
		}
		return s;
	}

	/**
	 * A null value is sent as an empty parameter instead of throwing.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private void request(final String url, final String params, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = con.getOutputStream();
					out.write((params + "&access_token=" + encode(mAccessToken.getToken())).getBytes("UTF-8"));
					out.close();
					int code = con.getResponseCode();
					// Error replies are read from the error stream, which may be null, hence the
					// null check in the loop.
					InputStream in = code == 200 ? con.getInputStream() : con.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length;
					while (in != null && (length = in.read(buffer)) != -1) {
						body.write(buffer, 0, length);
					}
					final String response = body.toString("UTF-8");
					if (code != 200) {
						// A non-200 body becomes the exception message and takes the same path to
						// the listener as other failures.
						throw new WeiboException(response);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(response);
						}
					});
				} catch (final Exception e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Other exceptions are wrapped, so the listener always receives a
							// WeiboException.
							listener.onWeiboException(e instanceof WeiboException ? (WeiboException) e
									: new WeiboException(e.getMessage(), e));
						}
					});
				}
			}
		}.start();
	}
}
