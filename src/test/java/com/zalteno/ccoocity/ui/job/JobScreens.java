package com.zalteno.ccoocity.ui.job;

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

/** Starts the job, task and phone-book screens as the app does and reads what they show. */
public class JobScreens {

	/** Reply body with code 1000 and the given ServerInfo JSON. */
	public static String ok(String serverInfo) {
		return reply(1000, "成功", serverInfo);
	}

	public static String reply(int code, String message, String serverInfo) {
		return "{\"MessageList\":{\"code\":" + code + ",\"message\":\"" + message + "\"},\"ServerInfo\":" + serverInfo
				+ ",\"PageNum\":1,\"Count\":1}";
	}

	/** Sets the city as the app does (city 1). */
	public static void city() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(1, "测试城", "测试城", "test.example", 0, "ceshi");
	}

	/** Logs a user in as the app does. */
	public static void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang", "1", "7", "", "", 1);
	}

	/** Sets the city, starts the activity with the intent and idles until the stand-in is quiet. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		city();
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestPortal.idle();
		return activity;
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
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

	/** The view targetId nearest to the view anchorId (for ids that several pager pages share). */
	public static View near(Activity activity, int anchorId, int targetId) {
		View v = activity.findViewById(anchorId);
		while (v.getParent() instanceof View) {
			v = (View) v.getParent();
			View target = v.findViewById(targetId);
			if (target != null) {
				return target;
			}
		}
		return null;
	}

	/** Idles until the window shows text. */
	public static void waitFor(Activity activity, String text) {
		TestPortal.idleUntil(() -> texts(activity).contains(text), 10000);
	}
}
