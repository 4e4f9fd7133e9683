/*
 * Static, stateless helpers for mall pages: splitting picture lists, formatting a timestamp or a
 * countdown, checking the network and stripping HTML.
 */
package com.zalteno.ccoocity.ui.mall;

import android.content.Context;

import com.zalteno.ccoocity.util.PublicUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 商城等页面的工具方法：拆分图片地址、格式化时间、判断网络
 */
public class Tools {

	/**
	 * 拆分以"|"分隔的图片地址；空串得到[""]
	 */
	public static String[] imageMethod(String images) {
		return imageMethod2(images, '|');
	}

	/**
	 * 按分隔符拆分(如勋章图片以","分隔)；null或空串得到[""]
	 */
	public static String[] imageMethod2(String images, char split) {
		if (images == null) {
			return new String[] { "" };
		}
		// The separator is quoted because split takes a regex, and a bare "|" would split between
		// every character. "a|b|" gives [a, b] since trailing empties drop, while "|a" keeps a
		// leading "".
		return images.split(java.util.regex.Pattern.quote(String.valueOf(split)));
	}

	/**
	 * 时间戳转为"yyyy-MM-dd HH:mm:ss"(TimeTool.getTime读的格式)
	 */
	public static String dateFormat(long time) {
		// A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
		// It uses the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		return PublicUtils.isNetworkAvailable(context);
	}

	/**
	 * 剩余毫秒数拆为两位的{天, 时, 分, 秒}(倒计时用)
	 */
	public static String[] format(long time) {
		// 90061000 ms is 90061 s: 1 day, 25 h mod 24 = 1, 1501 min mod 60 = 1 and 1 s, giving {01,
		// 01, 01, 01}. More than 99 days prints three digits.
		long s = time / 1000;
		return new String[] { String.format("%02d", s / 86400), String.format("%02d", s / 3600 % 24),
				String.format("%02d", s / 60 % 60), String.format("%02d", s % 60) };
	}

	/**
	 * 去掉HTML标签；null得到""
	 */
	public static String deleteHTMLTag(String html) {
		if (html == null) {
			return "";
		}
		// Tags are removed before the entity is swapped, so "<p>a&nbsp;b</p>" becomes "a b". Other
		// entities are left as they are.
		return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}
}
