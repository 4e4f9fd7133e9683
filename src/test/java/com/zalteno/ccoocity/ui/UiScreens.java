package com.zalteno.ccoocity.ui;

import java.lang.reflect.Field;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;

/** Small helpers for the ui screen tests, beside TestUser. */
public class UiScreens {

	/** Taps the first visible view whose text is the given one (Screens.tap: a user must see it). */
	public static void clickText(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no view shows " + text + ":\n" + Screens.texts(activity));
		}
		Screens.tap(v);
	}

	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View hit = find(g.getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/**
	 * Lets a second of the clock pass and draws the window once, as a user waits for a page to
	 * finish sliding in (a pager moves its page while it is drawn).
	 */
	public static void settle(Activity activity) {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View decor = activity.getWindow().getDecorView();
		decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
		com.zalteno.ccoocity.testing.TestPortal.idle();
	}

	/** Sleeps and idles the main looper until the condition holds (10 s at most). */
	public static void waitUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			com.zalteno.ccoocity.testing.TestPortal.idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Sets a private field, as state the screen holds but no view sets. */
	public static void setField(Object target, String name, Object value) {
		try {
			Class<?> c = target.getClass();
			while (c != null) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					f.set(target, value);
					return;
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
				}
			}
			throw new AssertionError("no field " + name);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	public static Object getField(Object target, String name) {
		try {
			Class<?> c = target.getClass();
			while (c != null) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(target);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
				}
			}
			throw new AssertionError("no field " + name);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
