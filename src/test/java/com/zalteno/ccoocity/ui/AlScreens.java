package com.zalteno.ccoocity.ui;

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

/** Starts the ui-a-l screens as the app does and reads what they show. */
public class AlScreens {

	/** Reply body with code 1000 and the given ServerInfo JSON. */
	public static String ok(String serverInfo) {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":" + serverInfo + "}";
	}

	/** Reply body with another code. */
	public static String fail(int code, String message) {
		return "{\"MessageList\":{\"code\":" + code + ",\"message\":\"" + message + "\"},\"ServerInfo\":null}";
	}

	public static void city() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(1, "测试城", "测试城", "test.example", 0, "ceshi");
	}

	public static void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "1", "1234", "小张", "", 1);
	}

	public static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/** Sets the city, starts the activity with the intent and idles until the stand-in is quiet. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		city();
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestPortal.idle();
		return activity;
	}

	/** Every text the window shows, list rows included. */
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

	/** Idles until the window shows the text. */
	public static void waitFor(Activity activity, String text) {
		TestPortal.idleUntil(() -> texts(activity).contains(text), 10000);
	}

	/** Idles until the latest toast is the text. */
	public static void waitToast(String text) {
		TestPortal.idleUntil(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
	}
}
