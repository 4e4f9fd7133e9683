package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.util.PublicUtils;

/**
 * The ui-a-l user; the rest is in {@link Screens}. The methods that only hand on to Screens are
 * still called from MzScreens and the UiMz tests: switch those to Screens, then delete them.
 */
public class AlScreens {

	public static void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "1", "1234", "小张", "", 1);
	}

	public static String ok(String serverInfo) {
		return Screens.ok(serverInfo);
	}

	public static String fail(int code, String message) {
		return Screens.code(code, message);
	}

	public static void city() {
		Screens.city();
	}

	public static Intent intent(Class<?> cls) {
		return Screens.intent(cls);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Screens.start(cls, intent);
	}

	public static String texts(Activity activity) {
		return Screens.texts(activity);
	}

	public static void waitFor(Activity activity, String text) {
		Screens.waitFor(activity, text);
	}

	public static void waitToast(String text) {
		Screens.waitToast(text);
	}
}
