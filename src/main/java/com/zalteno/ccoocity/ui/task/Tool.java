/*
 * Static network-availability check that delegates to PublicUtils.
 */
package com.zalteno.ccoocity.ui.task;

import android.content.Context;

import com.zalteno.ccoocity.util.PublicUtils;

/**
 * 任务等页面的工具方法
 */
public class Tool {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		return PublicUtils.isNetworkAvailable(context);
	}
}
