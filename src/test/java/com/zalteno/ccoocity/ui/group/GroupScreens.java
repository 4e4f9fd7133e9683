package com.zalteno.ccoocity.ui.group;

import android.app.Activity;
import android.view.View;

import com.zalteno.ccoocity.testing.Screens;

/**
 * The shop screens' own reading: their texts on a laid-out phone-sized window. Reply bodies and
 * the plain reading are in {@link Screens}.
 */
public final class GroupScreens {

	private GroupScreens() {
	}

	/** Every text on the screen, list rows included, laid out on a phone-sized window. */
	public static String text(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		return Screens.texts(root);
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
