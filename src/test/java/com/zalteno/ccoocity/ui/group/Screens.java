package com.zalteno.ccoocity.ui.group;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

/** Test helper for the shop screens: the texts a screen shows. */
public final class Screens {

	private Screens() {
	}

	/** Every text on the screen, list rows included, laid out on a phone-sized window. */
	public static String text(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	/** The texts of a view and everything in it; adapter views add every row of their adapter. */
	public static String text(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				try {
					collect(a.getView(i, null, (ViewGroup) v), sb);
				} catch (RuntimeException e) {
					// a header row built by the list itself
				}
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** Idles until the screen shows text; fails with what it shows instead. */
	public static void waitFor(Activity activity, String text) {
		try {
			com.zalteno.ccoocity.testing.TestPortal.idleUntil(() -> text(activity).contains(text), 10000);
		} catch (AssertionError e) {
			throw new AssertionError("\"" + text + "\" not on screen:\n" + text(activity));
		}
	}

	/** A reply body with code 1000 and the given ServerInfo (JSON). */
	public static String ok(String serverInfo) {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":" + serverInfo + "}";
	}

	/** A refusal with the server's message. */
	public static String refused(String message) {
		return "{\"MessageList\":{\"code\":1002,\"message\":\"" + message + "\"},\"ServerInfo\":null}";
	}
}
