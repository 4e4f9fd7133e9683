package com.zalteno.ccoocity.tools;

/**
 * 共用常量
 */
public class Constants {

	/**
	 * 薪资选项，下标即薪资ID（与SearchJobActivity.getSalaryString一致）
	 */
	public static final String[] mSalaryStrings = { "面议", "1000元以下", "1000-2000元", "2000-3000元",
			"3000-5000元", "5000-8000元", "8000元以上" };
}
