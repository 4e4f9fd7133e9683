package com.zalteno.ccoocity.ui.group;

import android.app.Activity;

import com.zalteno.ccoocity.testing.Screens;

/**
 * The shop screens' own reading: their texts on a laid-out phone-sized window. Reply bodies and
 * the plain reading are in {@link Screens}.
 */
public final class GroupScreens {

	private GroupScreens() {
	}

	/** Every text on the screen, list rows included, as the 360x640 window lays it out. */
	public static String text(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	/** Idles until the screen shows text; fails with what it shows instead. */
	public static void waitFor(Activity activity, String text) {
		try {
			com.zalteno.ccoocity.testing.TestPortal.idleUntil(() -> text(activity).contains(text), 10000);
		} catch (AssertionError e) {
			throw new AssertionError("\"" + text + "\" not on screen:\n" + text(activity));
		}
	}
}
