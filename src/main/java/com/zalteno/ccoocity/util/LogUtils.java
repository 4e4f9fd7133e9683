/*
 * Two static logging helpers: error logs tagged with a class name, and plain lines printed to
 * standard output.
 */
package com.zalteno.ccoocity.util;

import android.util.Log;

public class LogUtils {

	/**
	 * 专用于显示错误日志
	 */
	public static void showErrorLog(Class<?> clazz, String text) {
		Log.e(clazz.getName(), text);
	}
	public static void showLog(String text) {
		System.out.println(text);
	}

}
