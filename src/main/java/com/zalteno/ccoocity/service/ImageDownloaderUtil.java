package com.zalteno.ccoocity.service;

import android.content.Context;
import android.os.Environment;

/**
 * 图片下载路径: the root that the app's downloaded images are kept under.
 */
public class ImageDownloaderUtil {

	private static ImageDownloaderUtil instance;

	public static ImageDownloaderUtil getInstance() {
		if (instance == null) {
			instance = new ImageDownloaderUtil();
		}
		return instance;
	}

	/** The external storage when mounted, else the app's own files folder. */
	public String getExtPath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return context.getFilesDir().getPath();
	}
}
