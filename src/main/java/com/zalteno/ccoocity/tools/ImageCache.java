/*
 * Holds image cache settings: a cache folder chosen by storage state and a memory cache fraction
 * limited to 0.01 to 0.8.
 */
package com.zalteno.ccoocity.tools;

import java.io.File;

import android.content.Context;
import android.os.Environment;

/**
 * 图片缓存的设置：缓存目录与内存缓存比例（图片由universal-image-loader缓存）
 */
public class ImageCache {

	/**
	 * 缓存参数
	 */
	public static class ImageCacheParams {
		public File diskCacheDir;
		/**
		 * Default used until setMemCacheSizePercent is called.
		 */
		public float memCacheSizePercent = 0.1f;

		/**
		 * @param uniqueName 缓存目录名，如"images"
		 */
		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = getDiskCacheDir(context, uniqueName);
		}

		/**
		 * 内存缓存占应用内存的比例(0.01-0.8)
		 */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
			}
			memCacheSizePercent = percent;
		}
	}

	/**
	 * 缓存目录：有SD卡时用外部缓存目录，否则用内部缓存目录
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when storage reports mounted, so the internal
		// cache folder is the fallback in both cases; the folder itself is not created here.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, uniqueName);
	}
}
