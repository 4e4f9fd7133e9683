package com.zalteno.ccoocity.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 启动图片下载
 * 
 * Downloads the city's start image to <ext>/ccoo/ccoocity/imagewelcome/<name> and remembers its
 * address (default preferences, imagebyteurl) so that the next start shows it without asking.
 */
public class ImageWelcome {

	public static void loadTextFromURL(String url, Context context, String name) {
		try {
			File dir = new File(ImageDownloaderUtil.getInstance().getExtPath(context) + "/ccoo/ccoocity/imagewelcome");
			dir.mkdirs();
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("imagebyteurl", url).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
