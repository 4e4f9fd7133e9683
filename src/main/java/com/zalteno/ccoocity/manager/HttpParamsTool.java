/*
 * Post runs onStart on the caller's thread and checks connectivity there, then starts one new
 * thread that runs the blocking post and passes its reply or exception to deliver. deliver is the
 * only route back: it queues a Runnable on the static MAIN handler, so the outcome callback and
 * onFinish run on the main thread. post blocks and throws, so it may be called directly only off
 * the main thread, as SocketManager2 does.
 */
package com.zalteno.ccoocity.manager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.zalteno.ccoocity.parser.Parameter;

/**
 * 网络请求
 * 
 * Posts a request built by Parameter to the portal and hands the reply to a PostHandler on the
 * main thread: onStart, then onSuccess or onFailure, then onFinish. With no network onFailure
 * gets a Throwable whose message is "1001".
 */
public class HttpParamsTool {

	/**
	 * Bound to the main looper when the class loads, so every delivery lands on the UI thread.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void Post(final String params, final PostHandler handler, Context context) {
		if (handler != null) {
			handler.onStart();
		}
		// A null context skips the check and the request is attempted anyway. When there is no
		// network, no thread is started and the failure is only queued, so it runs after the
		// current main-thread task ends.
		if (context != null && !isNetworkConnected(context)) {
			deliver(handler, null, new Throwable("1001"));
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// A success is delivered only when post returns without throwing. A non-200
					// status therefore arrives through the catch as a failure with the message
					// "HTTP " plus the code, for example "HTTP 500".
					deliver(handler, post(params), null);
				} catch (Exception e) {
					deliver(handler, null, e);
				}
			}
		}.start();
	}

	private static void deliver(final PostHandler handler, final String reply, final Throwable error) {
		if (handler == null) {
			return;
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					// The status passed here is always 200, because post throws on any other code
					// before a reply can reach this point.
					handler.onSuccess(200, reply);
				} else {
					handler.onFailure(error);
				}
				handler.onFinish();
			}
		});
	}

	/** Sends params to the portal and returns the reply body. */
	public static String post(String params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Parameter.getServerUrl()).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(params.getBytes("UTF-8"));
		out.close();
		// Any status but 200, including other 2xx codes, becomes an exception, so callers never
		// see the body of such a reply.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Collects every chunk before decoding, so a UTF-8 character split across two 4096-byte
		// reads still decodes intact.
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager counts as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 请求回调 */
	public static class PostHandler {
		public void onStart() {
		}

		public void onSuccess(String content) {
		}

		/**
		 * Forwards to the one-argument form, so a subclass may override either one. Overriding
		 * this two-argument form means the one-argument form is no longer called.
		 */
		public void onSuccess(int statusCode, String content) {
			onSuccess(content);
		}

		public void onFailure(Throwable error) {
		}

		public void onFinish() {
		}
	}
}
