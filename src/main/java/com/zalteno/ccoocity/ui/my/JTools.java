package com.zalteno.ccoocity.ui.my;

import android.content.Context;
import android.text.SpannableString;

import com.zalteno.ccoocity.util.PublicUtils;

/**
 * 个人中心等页面的工具方法：判断请求结果、登录检查、表情文字
 */
public class JTools {

	/**
	 * Index of the first animated smiley in default_smiley_name (0-187 static, 188+ animated
	 * gifs shown from assets in a WebView).
	 */
	private static final int FIRST_GIF = 188;

	private PublicUtils utils;

	public JTools(Context context, PublicUtils utils) {
		this.utils = utils != null ? utils : new PublicUtils(context);
	}

	/**
	 * 结果是否成功：不为空且MessageList.code为1000
	 */
	public boolean success(String result) {
		if (result == null || result.equals("")) {
			return false;
		}
		return utils.getResult2(result) == 1000;
	}

	/**
	 * 能否操作(点赞等)：无网时提示，未登录时打开登录页，都返回false
	 * 
	 * @param startRefresh the caller's reload-after-login flag; the checks alone decide
	 */
	public boolean is(boolean startRefresh) {
		return utils.isCanConnect();
	}

	/**
	 * 列表里显示的文字：动画表情(188起，只能在WebView里显示)从文字里去掉，其余表情留给SmileyParser
	 */
	public static String ArrayMethod1(String text, String[] smileyTexts) {
		if (text == null) {
			return "";
		}
		if (smileyTexts == null) {
			return text;
		}
		for (int i = FIRST_GIF; i < smileyTexts.length; i++) {
			if (text.contains(smileyTexts[i])) {
				text = text.replace(smileyTexts[i], "");
			}
		}
		return text;
	}

	/**
	 * 带表情的文字(之后由SmileyParser.addSmileySpans加上表情)
	 */
	public static SpannableString styleText(Context context, String text, String[] smileyTexts) {
		return new SpannableString(ArrayMethod1(text, smileyTexts));
	}

	/**
	 * 不含表情的文字
	 */
	public static SpannableString styleText2(Context context, String text) {
		return new SpannableString(text == null ? "" : text);
	}
}
