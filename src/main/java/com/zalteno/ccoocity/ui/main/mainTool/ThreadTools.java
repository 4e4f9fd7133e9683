/*
 * Hashes text with MD5 over its UTF-8 bytes and returns 32 uppercase hex digits. Null input gives
 * null, and any failure gives an empty string.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class ThreadTools {

	// MD5加密，返回大写的十六进制串
	public static String encodeByMD5(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				// Masking turns each signed byte into 0–255, so byte -1 becomes 255 and prints as
				// "FF", not as a sign-extended int.
				sb.append(String.format("%02X", b[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
