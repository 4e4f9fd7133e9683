package com.zalteno.ccoocity.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.zalteno.ccoocity.util.PublicUtils;

/**
 * Shared by the screen tests: reply bodies, the city, starting a screen as the app does, reading
 * what it shows and waiting for it. What differs between parts (the logged-in user, a city other
 * than city 1, part-specific replies and seed data) stays in the part's own helper.
 */
public final class Screens {

	private Screens() {
	}

	/** Reply body with code 1000 and the given ServerInfo JSON. */
	public static String ok(String serverInfo) {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":" + serverInfo + "}";
	}

	/** Reply body with the given code and message and no ServerInfo. */
	public static String code(int code, String message) {
		return "{\"MessageList\":{\"code\":" + code + ",\"message\":\"" + message + "\"},\"ServerInfo\":null}";
	}

	/** Picks city 1 as the city screen does. */
	public static void city() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(1, "测试城", "测试城", "test.example", 0, "ceshi");
	}

	/**
	 * An intent for cls with the extras given as name, value pairs (int, long, String, String[] or
	 * Serializable).
	 */
	public static Intent intent(Class<?> cls, Object... extras) {
		return extras(new Intent(RuntimeEnvironment.getApplication(), cls), extras);
	}

	/** Puts the extras given as name, value pairs (see {@link #intent}) into intent. */
	public static Intent extras(Intent intent, Object... extras) {
		for (int i = 0; i < extras.length; i += 2) {
			String k = (String) extras[i];
			Object v = extras[i + 1];
			if (v instanceof Integer) {
				intent.putExtra(k, (Integer) v);
			} else if (v instanceof Long) {
				intent.putExtra(k, (Long) v);
			} else if (v instanceof String) {
				intent.putExtra(k, (String) v);
			} else if (v instanceof String[]) {
				intent.putExtra(k, (String[]) v);
			} else {
				intent.putExtra(k, (java.io.Serializable) v);
			}
		}
		return intent;
	}

	/** Sets the city, starts the activity with the intent and idles until the stand-in is quiet. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		city();
		return launch(cls, intent);
	}

	/** Sets the city, starts the activity with the extras (see {@link #intent}) and idles. */
	public static <T extends Activity> T start(Class<T> cls, Object... extras) {
		return start(cls, intent(cls, extras));
	}

	/** Starts the activity with the intent, leaving the city as it is, and idles until the stand-in is quiet. */
	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestPortal.idle();
		return activity;
	}

	/** Starts the activity with the extras (see {@link #intent}), leaving the city as it is, and idles. */
	public static <T extends Activity> T launch(Class<T> cls, Object... extras) {
		return launch(cls, intent(cls, extras));
	}

	/** Every text the window shows, list rows included (each adapter item's view). */
	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of a view and everything in it, one a line; adapter views add every row of their adapter. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	/** Appends the texts of v and everything in it, one a line (see {@link #texts(View)}). */
	public static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row;
				try {
					row = adapter.getView(i, null, list);
				} catch (RuntimeException e) {
					continue; // a header row built by the list itself
				}
				if (row != null) {
					collect(row, sb);
				}
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** Idles until the window shows the text (10 s at most). */
	public static void waitFor(Activity activity, String text) {
		TestPortal.idleUntil(() -> texts(activity).contains(text), 10000);
	}

	/** Idles until the latest toast is the text (10 s at most). */
	public static void waitToast(String text) {
		TestPortal.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** The text of the text view id. */
	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of the text view id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks the view and idles. */
	public static void tap(View v) {
		v.performClick();
		TestPortal.idle();
	}

	/** Clicks the view id and idles. */
	public static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}
}
