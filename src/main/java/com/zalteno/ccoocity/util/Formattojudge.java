/*
 * Static regex checks for form input, plus a display-width count. Each boolean check returns false
 * for null and matches the whole string as given, without trimming.
 */
package com.zalteno.ccoocity.util;

import java.util.regex.Pattern;

/**
 * 表单格式判断
 */
public class Formattojudge {

	/**
	 * 手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 手机号（1开头的11位数字）
	 */
	public static boolean isMobileNO2(String mobiles) {
		return mobiles != null && Pattern.matches("^1\\d{10}$", mobiles);
	}

	/**
	 * 座机号（如0311-12345678）
	 */
	public static boolean isMobiledian(String tel) {
		// For example, "0311-12345678-12" passes with an area code, 8 digits and an extension, and
		// "12345678" passes because the area part is optional.
		return tel != null && Pattern.matches("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$", tel);
	}

	/**
	 * 邮箱
	 */
	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 正整数（QQ、年龄、面积等）
	 */
	public static boolean isPost(String str) {
		// At least one non-zero digit is required, so "0" fails while "007" passes, and there is
		// no length limit.
		return str != null && Pattern.matches("^[0-9]*[1-9][0-9]*$", str);
	}

	/**
	 * 正整数，且不超过int范围（可用Integer.parseInt解析）
	 */
	public static boolean isPostInt(String str) {
		// "2147483648" passes isPost but overflows parseInt, so this returns false.
		if (!isPost(str)) {
			return false;
		}
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 整数或小数
	 */
	public static boolean isDecimal(String str) {
		return str != null && Pattern.matches("^\\d+(\\.\\d+)?$", str);
	}

	/**
	 * 删除密码：字母、数字或下划线
	 */
	public static boolean password(String str) {
		return str != null && Pattern.matches("^\\w+$", str);
	}

	/**
	 * 微信号：字母开头，6-20位字母、数字、下划线或减号
	 */
	public static boolean isWeixin(String str) {
		return str != null && Pattern.matches("^[a-zA-Z][\\w-]{5,19}$", str);
	}

	/**
	 * 字符长度，汉字算两个
	 */
	public static int Strleng(String str) {
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// For example, "ab中" counts 1 + 1 + 2 = 4. A null str throws NullPointerException at
			// str.length().
			len += str.charAt(i) > 0xff ? 2 : 1;
		}
		return len;
	}
}
