/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label: seconds, minutes or hours ago
 * when less than a day has passed, otherwise the date itself. setTime and getTime accept "/" as
 * the date separator and, for older times, drop the year when it matches the current year.
 * setTime2 parses the string as given and shows only the date part. setTime and setTime2 write to
 * a TextView, while getTime returns the label and shows "刚刚" under five seconds.
 */
package com.zalteno.ccoocity.tools;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import m.framework.utils.Utils;

/**
 * 
 * @ClassName: TimeTool
 * @Description: 内容中的时间显示
 * 
 */
public class TimeTool {
	
	@SuppressLint("SimpleDateFormat")
	public static void setTime(TextView text, String str) {
		if (TextUtils.isEmpty(str)||Utils.isNullOrEmpty(str)) {
			text.setText("");
		} else {
			String tStr = str;
			if (tStr.contains("/")) {
				tStr = tStr.replace("/", "-");
			}
			Date nowtime = null;
			Date lastime = null;
			nowtime = new Date();
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				lastime = format.parse(tStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (nowtime != null && lastime != null) {
				// 获得两个时间的毫秒时间差异
				long longi = nowtime.getTime() - lastime.getTime();

				// Integer division splits the difference into whole units, each minus what larger
				// units already counted: 3,725,000 ms gives day 0, hour 1, min 2, s 5, shown as
				// "1小时前".
				long day = longi / (24 * 60 * 60 * 1000); // 天

				long hour = longi / (60 * 60 * 1000) - day * 24; // 小时
				long min = longi / (60 * 1000) - day * 24 * 60 - hour * 60; // 分
				long s = longi / (1000) - day * 24 * 60 * 60 - hour * 60 * 60
						- min * 60; // 秒

				if (day > 0) {
					// Both branches below cut at the last colon to drop the seconds; in the
					// current year the cut also starts at index 5, turning "yyyy-MM-dd HH:mm:ss"
					// into "MM-dd HH:mm".
					SimpleDateFormat format = new SimpleDateFormat("yyyy");
					Date mydate = new Date();
					String nowdata = format.format(mydate);
					// ben nian
					if (tStr.subSequence(0, 4).equals(nowdata)) {

						String newStr = tStr.subSequence(5,
								tStr.lastIndexOf(":"))
								+ "";
						text.setText(newStr);
					} else {// bu shi ben nian
						String newStr = tStr.subSequence(0,
								tStr.lastIndexOf(":"))
								+ "";

						text.setText(newStr);
					}

				} else if (hour > 0) {

					text.setText(hour + "小时前");
				} else if (min > 0) {

					text.setText(min + "分钟前");
				} else {
					// A time in the future gives a negative difference, so day, hour and min are
					// not positive and this branch shows the absolute leftover seconds.
					text.setText(Math.abs(s) + "秒前");
				}

			} else {
				// Reached when parsing failed; the string is shown with any "/" already replaced
				// by "-".
				text.setText(tStr);
			}
		}
	}
	
	/**
	 * 时间以 x xxx前的格式显示返回str
	 * */
	@SuppressLint("SimpleDateFormat")
	public static String getTime(String str){
		
		
		String showStr = "";
		
		if (str==null||str.equals("")||Utils.isNullOrEmpty(str)) {
			return "";
		}else{
			
			if (str.contains("/")) {
				str = str.replace("/", "-");
			}
			Date nowtime = null;
			Date lastime = null;
			nowtime = new Date();
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				lastime = format.parse(str);
			} catch (ParseException e) {
				// An unparseable string is returned as is, after the "/" replacement above.
				return str;
			}
			if (nowtime != null && lastime != null) {
				// 获得两个时间的毫秒时间差异
				long longi = nowtime.getTime() - lastime.getTime();

				long day = longi / (24 * 60 * 60 * 1000); // 天

				long hour = longi / (60 * 60 * 1000) - day * 24; // 小时
				long min = longi / (60 * 1000) - day * 24 * 60 - hour * 60; // 分
				long s = longi / (1000) - day * 24 * 60 * 60 - hour * 60 * 60
						- min * 60; // 秒

				if (day > 0) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy");
					Date mydate = new Date();
					String nowdata = format.format(mydate);
					// ben nian
					if (str.subSequence(0, 4).equals(nowdata)) {

						showStr = str.subSequence(5,
								str.lastIndexOf(":")).toString();
					} else {// bu shi ben nian
						showStr = str.subSequence(0,
								str.lastIndexOf(":")).toString();

					}

				} else if (hour > 0) {

					showStr = hour + "小时前";
				} else if (min > 0) {

					showStr = min + "分钟前";
				} else {
					 // An absolute remainder of 0 to 4 seconds becomes "刚刚"; 5 or more gives "5秒前"
					 // and so on.
					 if (Math.abs(s) < 5) {
					
						 showStr = "刚刚";
					 } else {
						 showStr = Math.abs(s) + "秒前";
					 }
				}

			} 
			
			return showStr;
			
		}
	}
	

	/**
	 * 给定的时间显示为多久前发布的格式
	 * @param text 显示时间的控件
	 * @param str 时间字符串
	 * */
	public static void setTime2(TextView text, String str){
		if (str==null||str.equals("")||Utils.isNullOrEmpty(str)) {
			text.setText("");
		}else{
			Date nowtime = null;
			Date lastime = null;
			nowtime = new Date();
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				lastime = format.parse(str);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (nowtime != null && lastime != null) {
				// 获得两个时间的毫秒时间差异
				long longi = nowtime.getTime() - lastime.getTime();

				long day = longi / (24 * 60 * 60 * 1000); // 天

				long hour = longi / (60 * 60 * 1000) - day * 24; // 小时
				long min = longi / (60 * 1000) - day * 24 * 60 - hour * 60; // 分
				long s = longi / (1000) - day * 24 * 60 * 60 - hour * 60 * 60
						- min * 60; // 秒

				if (day > 0) {
					// Shows the text before the first space, which is the date part of the input.
					text.setText(str.split(" ")[0]);
					
				} else if (hour > 0) {

					text.setText(hour + "小时前");
				} else if (min > 0) {

					text.setText(min + "分钟前");
				} else {
					text.setText(Math.abs(s) + "秒前");
				}

			} else {
				// Parsing failed, so the view is cleared rather than showing the raw string.
				text.setText("");
			}
		}
	}
}
