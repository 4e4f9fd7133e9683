/*
 * Downloads and decodes an image synchronously, so it has to run off the UI thread; any failure,
 * including a 10 s connect or 20 s read timeout, yields null.
 */
package com.zalteno.ccoocity.tools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 下载网络图片
 */
public class ImageUtils {

	/**
	 * 下载图片，失败时为null
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
