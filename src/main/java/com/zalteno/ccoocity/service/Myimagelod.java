/*
 * Downloads the image at a URL into a folder under external storage on a background thread, then
 * tells the media scanner about the new file and shows a toast naming the folder, or a failure
 * toast.
 */
package com.zalteno.ccoocity.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

/**
 * 保存图片：把url的图片下载到SD卡目录dirPath下，并提示结果
 */
public class Myimagelod {

	/**
	 * @param dirPath 保存目录，如"/ccoo/ccoocity/photo"
	 */
	public void imageDownload(final String url, final String dirPath, Context context) {
		final Context appContext = context.getApplicationContext();
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				try {
					File dir = new File(Environment.getExternalStorageDirectory() + dirPath);
					dir.mkdirs();
					// The file name is the last path segment without its query, e.g.
					// ".../a/b.jpg?w=100" gives "b.jpg"; a URL ending in '/' gives an empty name,
					// replaced by the current time in milliseconds plus ".jpg".
					String name = url.substring(url.lastIndexOf('/') + 1);
					if (name.indexOf('?') >= 0) {
						name = name.substring(0, name.indexOf('?'));
					}
					File file = new File(dir, name.equals("") ? System.currentTimeMillis() + ".jpg" : name);
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = con.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int length;
					while ((length = in.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
					out.close();
					in.close();
					return file;
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, such as a bad URL, an unwritable folder or a broken connection,
					// returns null, which onPostExecute reports with the failure toast.
					return null;
				}
			}

			@Override
			protected void onPostExecute(File file) {
				if (file == null) {
					Toast.makeText(appContext, "保存失败", Toast.LENGTH_SHORT).show();
				} else {
					// 通知相册
					appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
					Toast.makeText(appContext, "图片已保存到" + file.getParent(), Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
