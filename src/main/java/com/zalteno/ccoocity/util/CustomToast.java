/*
 * Shows short messages through one shared static Toast, so a new message replaces the text of the
 * one on screen instead of queueing another. Each method removes any pending cancel runnable,
 * updates or creates the toast, schedules r to cancel it and shows it. The toast is created with
 * the context of the first call; later calls only change its text.
 */
package com.zalteno.ccoocity.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.UsernameLogin;

/**
 * CustomToast: 共用一个Toast实例显示提示
 * 
 * 
 */
public class CustomToast {
	private static Toast mToast; // Toast

	private static Handler mHandler = new Handler(); // Handler（消息队列） 一个handler允许你发送和执行与message的消息队列

	/**
	 * 延迟取消当前Toast
	 */
	private static Runnable r = new Runnable() {
		// Cancels the shared toast; it is posted only after mToast has been set.
		public void run() {
			// toast完成后，取消
			mToast.cancel();
		}
	};

	/**
	 * Show Text in Toast
	 * 
	 * @param context
	 * @param text
	 * @param duration
	 */
	public static void showToast(Context context, String text, int duration) {
		// Removing the pending cancel first keeps an earlier call's timer from cutting the new
		// message short.
		mHandler.removeCallbacks(r);
		if (mToast != null)
			mToast.setText(text);
		else
			mToast = Toast.makeText(context, text, duration);
		// A Toast length constant sets the toast's own duration; any other value is the cancel
		// delay in milliseconds.
		if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG)
			mToast.setDuration(duration);
		else
			mHandler.postDelayed(r, duration);
		// When duration is not a length constant, setDuration is skipped, so a reused toast keeps
		// its earlier duration; for example 3000 posts r to cancel it after 3000 ms.
		mToast.show();
	}

	/**
	 * Show text in Toast: 默认显示LENGTH_SHORT长度
	 * 
	 * @param context
	 * @param text
	 */

	public static void showToast(Context context, String text) {
		mHandler.removeCallbacks(r);
		if (mToast != null)
			mToast.setText(text);
		else
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// The toast is cut off after one second, shorter than LENGTH_SHORT.
		mHandler.postDelayed(r, 1000);// 1秒后取消
		mToast.show();
	}

	/**
	 * Show error message in Toast
	 * 
	 * @param context
	 */
	public static void showToastError1(Context context) {// 网络连接问题
		mHandler.removeCallbacks(r);
		if (mToast != null)
			mToast.setText("网络无法连接，请检查网络~");
		else
			mToast = Toast.makeText(context, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT);

		mHandler.postDelayed(r, 1000);
		mToast.show();
	}

	public static void showToastError2(Context context) {// 服务器连接问题
		mHandler.removeCallbacks(r);
		if (mToast != null) {
			mToast.setText("网络连接异常，请稍后再试~");
		} else {
			mToast = Toast.makeText(context, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT);
		}
		mHandler.postDelayed(r, 1000);
		mToast.show();
	}

	public static void pageTurnError(Context context) {
		mHandler.removeCallbacks(r);
		if (mToast != null) {
			mToast.setText("该页面不存在~");
		} else {
			mToast = Toast.makeText(context, "该页面不存在~", Toast.LENGTH_SHORT);
		}
		mHandler.postDelayed(r, 1000);
		mToast.show();
	}

	/**
	 * Opens the UsernameLogin screen; no toast is shown.
	 */
	public static void showToastLogin(Context context) {
		Intent intentLogin = new Intent(context, UsernameLogin.class);
		context.startActivity(intentLogin);
	}
	public static void showToastUserIdError(Context context) {
		mHandler.removeCallbacks(r);
		if (mToast != null) {
			mToast.setText("该用户不存在");
		} else {
			mToast = Toast.makeText(context, "该用户不存在", Toast.LENGTH_SHORT);
		}
		mHandler.postDelayed(r, 1000);
		mToast.show();
	}
	public static void showLoad(Context context) {
		// Uses its own toast, so it is neither reused by the other methods nor cancelled by r.
		Toast.makeText(context, "正在载入，请稍后~~", Toast.LENGTH_SHORT).show();
	}

}
