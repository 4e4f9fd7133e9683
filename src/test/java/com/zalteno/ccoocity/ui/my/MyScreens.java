package com.zalteno.ccoocity.ui.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.zalteno.ccoocity.util.PublicUtils;

/**
 * Test set-up for the ui.my screens: their city (2421) and user through the app's own PublicUtils,
 * and the texts a screen shows joined by "|". Reply bodies are in
 * {@link com.zalteno.ccoocity.testing.Screens}.
 */
public final class MyScreens {

	public static final int CITY = 2421;

	private MyScreens() {
	}

	/** The chosen city, as the city picker saves it. */
	public static PublicUtils city(Context context) {
		PublicUtils utils = new PublicUtils(context);
		utils.saveCityId(CITY, "测试站", "测试", "127.0.0.1", 0, "ceshi");
		return utils;
	}

	/** City plus a logged-in user of that city (user id 1001, "tester"). */
	public static PublicUtils login(Context context) {
		PublicUtils utils = city(context);
		utils.saveUserName("tester", String.valueOf(CITY), "1001", "小测", "", CITY);
		return utils;
	}

	/** Every text shown in the view tree, joined by "|". */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	/** The texts of each row the adapter makes, "|" inside a row, "\n" between rows. */
	public static String rows(Adapter adapter, ViewGroup parent) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(texts(adapter.getView(i, null, parent))).append('\n');
		}
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
