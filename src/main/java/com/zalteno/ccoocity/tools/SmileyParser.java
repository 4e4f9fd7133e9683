/*
 * Turns smiley names in text into inline images. init builds one shared instance that pairs each
 * name with the drawable at the same index in Smileys.sIconIds, and compiles a single regex that
 * matches any of the names. addSmileySpans scans text with that regex and covers each known match
 * with a VerticalImageSpan. getInstance returns null before init and after delInstance, and a
 * second init replaces the instance.
 */
package com.zalteno.ccoocity.tools;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.zalteno.ccoocity.ui.R;

/**
 * 表情解析：把文字中的表情名（数组default_smiley_name）换成表情图片
 * 
 * 用法：init(context[, texts]) 后 getInstance()，页面销毁时 delInstance()。
 */
public class SmileyParser {

	private static SmileyParser sInstance;

	private final Context mContext;
	private final String[] mSmileyTexts;
	private final Pattern mPattern;
	private final HashMap<String, Integer> mSmileyToRes;

	public static SmileyParser getInstance() {
		return sInstance;
	}

	public static void init(Context context) {
		init(context, context.getResources().getStringArray(R.array.default_smiley_name));
	}

	public static void init(Context context, String[] smileyTexts) {
		sInstance = new SmileyParser(context, smileyTexts);
	}

	public static void delInstance() {
		sInstance = null;
	}

	private SmileyParser(Context context, String[] smileyTexts) {
		// The application context is kept so that the static instance holds no activity.
		mContext = context.getApplicationContext();
		mSmileyTexts = smileyTexts;
		mSmileyToRes = new HashMap<String, Integer>();
		// Pairing stops at the shorter of the two arrays. Names past the last icon still match the
		// pattern but get no image.
		for (int i = 0; i < mSmileyTexts.length && i < Smileys.sIconIds.length; i++) {
			mSmileyToRes.put(mSmileyTexts[i], Smileys.sIconIds[i]);
		}
		// 长的名字优先匹配
		String[] sorted = mSmileyTexts.clone();
		// Regex alternation takes the first branch that fits, so longer names must come first.
		// With "ab" listed before "abc", the text "abc" would match only "ab".
		java.util.Arrays.sort(sorted, new java.util.Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
		StringBuilder patternString = new StringBuilder(mSmileyTexts.length * 3);
		patternString.append('(');
		for (String s : sorted) {
			// Quoting makes names that contain regex symbols match literally.
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// This swaps the trailing '|' for ')'. At least one name is required, because with none
		// the string becomes ")", which does not compile.
		patternString.replace(patternString.length() - 1, patternString.length(), ")");
		mPattern = Pattern.compile(patternString.toString());
	}

	public CharSequence addSmileySpans(CharSequence text) {
		return addSmileySpans(text, false);
	}

	/**
	 * @param small true：表情与文字同高；false：表情按图片原大小
	 */
	public CharSequence addSmileySpans(CharSequence text, boolean small) {
		// Null input gives an empty string, not null.
		if (text == null) {
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			Integer resId = mSmileyToRes.get(matcher.group());
			if (resId == null) {
				continue;
			}
			Drawable d = mContext.getResources().getDrawable(resId);
			// With small, the image is a 20dp square, so at density 2.0 it is 40 px. Otherwise it
			// is a square as wide as the image, at least 1 px.
			int size = small ? (int) (20 * mContext.getResources().getDisplayMetrics().density)
					: Math.max(d.getIntrinsicWidth(), 1);
			d.setBounds(0, 0, size, size);
			builder.setSpan(new VerticalImageSpan(d), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The result is a new builder, and the input text is left unchanged.
		return builder;
	}
}
