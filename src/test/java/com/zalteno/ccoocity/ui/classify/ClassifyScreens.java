package com.zalteno.ccoocity.ui.classify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.util.PublicUtils;

/** Starts the classified-info screens as the app does and reads what they show. */
public class ClassifyScreens {

	/** Reply body with code 1000 and the given ServerInfo JSON. */
	public static String ok(String serverInfo) {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":" + serverInfo + "}";
	}

	/** Picks city 1 as the city screen does. */
	public static void city() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(1, "测试城", "测试城", "test.example", 0, "ceshi");
	}

	/** An intent for cls with the extras given as name, value pairs (int, long, String, String[] or Serializable). */
	public static Intent intent(Class<?> cls, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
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

	/** Sets the city, starts the activity with the extras and idles until the stand-in is quiet. */
	public static <T extends Activity> T start(Class<T> cls, Object... extras) {
		city();
		T activity = Robolectric.buildActivity(cls, intent(cls, extras)).setup().get();
		TestPortal.idle();
		return activity;
	}

	/** Every text the window shows, list rows included (each adapter item's view). */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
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
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list);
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

	/** Idles until the window shows text, or 10 s. */
	public static void waitFor(Activity activity, String text) {
		TestPortal.idleUntil(() -> texts(activity).contains(text), 10000);
	}

	/** Taps row position of the list with id list, as a user tap does. */
	public static void tapRow(Activity activity, int list, int position) {
		AdapterView<?> lv = (AdapterView<?>) activity.findViewById(list);
		View row = lv.getAdapter().getView(position, null, lv);
		lv.performItemClick(row, position, position);
	}
}
