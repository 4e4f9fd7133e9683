package com.zalteno.ccoocity.ui.house;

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

/** Starts the house and car hosts as the app does and reads what their screens show. */
public class HouseScreens {

	/** Reply body with code 1000 and the given ServerInfo JSON. */
	public static String ok(String serverInfo) {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":" + serverInfo + "}";
	}

	/** An intent for cls with "what" and the extras given as name, value pairs. */
	public static Intent intent(Class<?> cls, int what, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("what", what);
		for (int i = 0; i < extras.length; i += 2) {
			Object v = extras[i + 1];
			if (v instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) v);
			} else {
				intent.putExtra((String) extras[i], (String) v);
			}
		}
		return intent;
	}

	/** Sets the city as the app does, starts the activity and idles until the stand-in is quiet. */
	public static <T extends Activity> T start(Class<T> cls, int what, Object... extras) {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(1, "测试城", "测试城", "test.example", 0, "ceshi");
		T activity = Robolectric.buildActivity(cls, intent(cls, what, extras)).setup().get();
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

	/** Idles until the window shows text. */
	public static void waitFor(Activity activity, String text) {
		TestPortal.idleUntil(() -> texts(activity).contains(text), 10000);
	}
}
