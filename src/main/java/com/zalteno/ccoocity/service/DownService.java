/*
 * Downloads an APK from the URL in the apkUrl extra to a fixed file under external storage and
 * shows progress in a notification. onStartCommand checks storage, prepares the file and
 * notification, and starts a background thread. That thread posts progress and failure messages to
 * handlerNotification, which runs on the thread that created the service and updates the
 * notification. At 100 percent the notification becomes a tap-to-install entry, a broadcast is
 * sent, the service stops and a preference flag is cleared.
 */
package com.zalteno.ccoocity.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownService extends Service {

	// ===========================================================
	// Fields
	// ===========================================================
	public static final String URL_APK = "apkUrl";

	private NotificationManager nm;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Every notify call uses this ID, so each update replaces the same notification instead of
	 * adding one.
	 */
	private int ID = 1;

	/**
	 * Last percentage shown; written by handlerNotification and read by the download thread to
	 * decide when to report again.
	 */
	private int download_precent = 0;
	private String apkPath;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onCreate() {
		super.onCreate();

		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(DownService.this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart without an intent has no URL, so the service stops at once instead of
		// downloading.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		String apkUrl = intent.getStringExtra(URL_APK);
		if (check()) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			// Every download overwrites the same file, ccoo/ccoocity/ccoocity.apk under the
			// external storage root.
			apkPath = path + File.separator + "ccoo/ccoocity" + File.separator + "ccoocity.apk";
			File apkFile = new File(apkPath);

			mBuilder.setTicker("开始下载CcooCity.apk").setContentTitle("下载").setContentText("下载CcooCity客户端")
					.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);
			nm.notify(ID, mBuilder.build());

			downApk(apkFile, apkUrl);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * 判断sd卡是否可用，判断是否存在文件夹，不存在创建文件夹
	 * 
	 * @return
	 */
	private boolean check() {
		String path = null;
		// Storage counts as usable only when it is fully mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		if (path == null) {
			Toast.makeText(DownService.this, "请确认你的sd卡可用并挂载上", Toast.LENGTH_LONG).show();
			return false;
		} else {
			path = path + File.separator + "ccoo/ccoocity";
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			return true;
		}
	}

	/**
	 * 下载APK
	 * 
	 * @param file
	 *            下载到该文件
	 * @param apkUrl
	 *            文件地址
	 */
	private void downApk(File file, String apkUrl) {
		final File apkFile = file;
		final String apkurl = apkUrl;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					FileOutputStream fos = new FileOutputStream(apkFile);
					URL url = new URL(apkurl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int conLen = conn.getContentLength(); // 获取文件大小
					InputStream is = conn.getInputStream();
					byte[] buf = new byte[1024];
					int numread;
					int count = 0;
					while ((numread = is.read(buf)) != -1) {
						count += numread;
						// 计算进度条位置
						int precent = (int) (((float) count / conLen) * 100);

						// Reaching exactly the reported length sends 100 whatever the last shown
						// value was.
						if (count == conLen) {
							// 计算完成
							handlerNotification.sendMessage(handlerNotification.obtainMessage(0, 100, 0));
						} else {
							// For example, with conLen 200000 and 5 shown, count 20480 gives 10,
							// which is sent; 19456 gives 9, which is not. download_precent changes
							// only when the handler runs, so near-equal messages may queue before
							// it catches up.
							if ((precent - download_precent) >= 5) {
								// 5%更新一次
								handlerNotification
										.sendMessage(handlerNotification.obtainMessage(0, precent, 0));
							}

						}
						fos.write(buf, 0, numread);
					}
					fos.close();
					is.close();

				} catch (Exception e) {
					e.printStackTrace();
					// Any error, including a bad URL or a file that cannot be opened, is reported
					// as what 1.
					handlerNotification.sendMessage(handlerNotification.obtainMessage(1, 0, 0));
				}
			}
		}).start();
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	Handler handlerNotification = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// arg1 carries the percentage sent by the download thread.
				download_precent = msg.arg1;
				if (download_precent == 100) {
					// Resets so a later download starts its throttling from zero.
					download_precent = 0;

					Intent ii = new Intent(Intent.ACTION_VIEW);
					// A file URI plus the APK MIME type makes the tap open the package installer
					// on the downloaded file.
					ii.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
					PendingIntent pIntent = PendingIntent.getActivity(DownService.this, 0, ii,
							Intent.FLAG_ACTIVITY_NEW_TASK);
					mBuilder.setDefaults(Notification.DEFAULT_LIGHTS).setContentTitle("安装").setContentText("下载完成，点击安装")
							.setContentIntent(pIntent).setProgress(0, 0, false);
					mBuilder.setContentInfo("100%");
					nm.notify(ID, mBuilder.build());
					
					Intent intent1 = new Intent("com.zalteno.ccoocity.receiver.action.updataapk");
					sendBroadcast(intent1);
					// The service stops after completion. This entry also runs the broadcast and
					// preference write below it.
					stopSelf();
					SharedPreferences sharedPreferences = getSharedPreferences("preferences",MODE_PRIVATE);  
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("preferencesInstall", false);
					editor.commit();
					
				} else {
					// The notification shows a determinate bar out of 100 plus the percentage
					// text.
					mBuilder.setProgress(100, download_precent, false);
					mBuilder.setContentInfo(download_precent + "%");
					nm.notify(ID, mBuilder.build());
				}
				break;
			case 1:
				// Only a toast is shown on failure; the notification keeps its last progress.
				Toast.makeText(DownService.this, "下载失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
