/*
 * upload reads the city URL on the calling thread; a new thread then sends the file through post
 * and turns the trimmed reply into a message on the caller's handler. The address passes through
 * Parameter.uploadUrl, so the ccoo.upload system property can redirect it. getManager hands out
 * one shared instance that keeps no state of its own.
 */
package com.zalteno.ccoocity.manager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.Handler;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.util.PublicUtils;

/**
 * 图片上传
 * 
 * Posts one image as a multipart form to upload.ashx with the caller's options (e.g.
 * "filesrc=app_cover&sw=300&sh=300..."). The handler gets what 0 with the image's address in obj,
 * or what 1 when the upload failed.
 */
public class UploadImageManager {

	/**
	 * Created on the first getManager call and kept for as long as the class stays loaded.
	 */
	private static UploadImageManager manager;

	private UploadImageManager() {
	}

	public static UploadImageManager getManager() {
		if (manager == null) {
			manager = new UploadImageManager();
		}
		return manager;
	}

	/**
	 * @param path 本地图片路径
	 * @param options 上传参数
	 */
	public void upload(final Handler handler, final String path, final String options, Context context) {
		// Read before the thread starts, so the context is used only on the calling thread.
		final String cityUrl = new PublicUtils(context).getCityUrl();
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					// options and cityUrl are appended with no encoding. For example, options
					// "sw=300" with city "x" produces ".../upload.ashx?sw=300&frmpage=x".
					result = post(Parameter.uploadUrl("http://upload.example/upload.ashx?" + options
							+ "&frmpage=" + cityUrl), path);
				} catch (Exception e) {
					// An exception is only printed. result stays null, so the caller still
					// receives what 1.
					e.printStackTrace();
				}
				// A null reply (which also covers a non-200 status from post) or an empty reply
				// counts as a failure.
				if (result == null || result.equals("")) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendMessage(handler.obtainMessage(0, result));
				}
			}
		}.start();
	}

	private static String post(String address, String path) throws Exception {
		String end = "\r\n";
		String twoHyphens = "--";
		// The fixed boundary must not occur inside the file bytes. The form is closed by the same
		// string followed by two hyphens.
		String boundary = "HEDAODE";
		HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setUseCaches(false);
		con.setRequestMethod("POST");
		con.setRequestProperty("Charset", "UTF-8");
		con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		DataOutputStream ds = new DataOutputStream(con.getOutputStream());
		ds.writeBytes(twoHyphens + boundary + end);
		// Only the base name of path is sent, under the field name Filedata; for example,
		// /sdcard/a/b.jpg goes as b.jpg.
		ds.writeBytes("Content-Disposition: form-data; name=\"Filedata\"; filename=\"" + new File(path).getName()
				+ "\"" + end);
		ds.writeBytes("Content-Type: application/octet-stream" + end);
		// This blank line ends the part's headers; the raw file bytes follow with no encoding.
		ds.writeBytes(end);
		FileInputStream in = new FileInputStream(path);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) != -1) {
			ds.write(buffer, 0, length);
		}
		in.close();
		ds.writeBytes(end);
		ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
		ds.flush();
		ds.close();
		// Any status but 200 returns null, which upload reports as what 1.
		if (con.getResponseCode() != 200) {
			return null;
		}
		InputStream is = con.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while ((length = is.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		is.close();
		// Trimmed so that a trailing newline in the reply does not end up in the address passed to
		// the caller.
		return out.toString("UTF-8").trim();
	}
}
