/*
 * Loads a bitmap for a URL through three layers: a process-wide in-memory map, a file under
 * external storage named by the URL's hash code, and a network download through ImageUtils. The
 * memory check runs on the calling thread and can call back at once; the file and network steps
 * run in an AsyncTask and call back in onPostExecute. A load that yields no bitmap never calls
 * back.
 */
package com.zalteno.ccoocity.service;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.zalteno.ccoocity.tools.ImageUtils;

/**
 * 图标下载：先查内存，再查SD卡目录dirPath下的文件，都没有时下载并存入该目录，完成后回调
 */
public class ImageDownloader {

	/**
	 * Keyed by URL and shared by all instances; entries are added only after a successful load.
	 */
	private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public interface OnImageDownload {
		void onDownloadSuccess(Bitmap bitmap, String imgUrl, ImageView imageView);
	}

	/**
	 * @param dirPath SD卡上的缓存目录，如"/ccoo/ccoocity/lifeimage"
	 * @param position 调用方的条目序号（未使用）
	 */
	public void imageDownload(final String url, final ImageView imageView, final String dirPath, Context context,
			final OnImageDownload download, int position) {
		if (url == null || url.equals("")) {
			return;
		}
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			download.onDownloadSuccess(bitmap, url, imageView);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// The file name is the URL's hashCode in decimal, e.g. a hash of -12345 gives a
				// file named "-12345" under dirPath.
				File file = new File(Environment.getExternalStorageDirectory() + dirPath,
						String.valueOf(url.hashCode()));
				Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
				if (bitmap == null) {
					bitmap = new ImageUtils().getBitmap(url);
					if (bitmap != null) {
						try {
							file.getParentFile().mkdirs();
							FileOutputStream out = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null) {
					cache.put(url, result);
					download.onDownloadSuccess(result, url, imageView);
				}
			}
		}.execute();
	}
}
