package com.zalteno.ccoocity.testing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zalteno.ccoocity.util.PublicUtils;

/**
 * Shared by the screen tests: reply bodies, the city, starting a screen as the app does, reading
 * what it shows and waiting for it. What differs between packages (the logged-in user, a city other
 * than city 1, package-specific replies and seed data) stays in the package's own helper.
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

	/**
	 * Fails unless a user can see v and tap it: it is shown, has a size, and lies inside the
	 * 360x640 screen, once a scroll view around it has scrolled it into view as a user would.
	 */
	public static void assertOnScreen(View v) {
		if (v == null) {
			throw new AssertionError("no such view on the screen");
		}
		TestPortal.idle();
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		TestPortal.idle();
		String name = name(v);
		if (!v.isShown()) {
			throw new AssertionError(name + " is not shown");
		}
		if (v.getWidth() <= 0 || v.getHeight() <= 0) {
			throw new AssertionError(name + " has no size: " + v.getWidth() + "x" + v.getHeight());
		}
		Rect r = new Rect();
		if (!v.getGlobalVisibleRect(r) || !r.intersect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT)) {
			throw new AssertionError(name + " lies outside the " + SCREEN_WIDTH + "x" + SCREEN_HEIGHT + " screen");
		}
	}

	/** The width and height of the screen the tests run on (robolectric.properties' qualifiers). */
	public static final int SCREEN_WIDTH = 360, SCREEN_HEIGHT = 640;

	private static String name(View v) {
		String name = v.getClass().getSimpleName();
		try {
			name += " " + v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			// no id
		}
		return v instanceof TextView ? name + " \"" + ((TextView) v).getText() + "\"" : name;
	}

	/**
	 * The latest dialog, where a device shows it: a sheet the code places at y = the display
	 * height is fitted into the screen's bottom by a device's window manager, and left below the
	 * screen by Robolectric's.
	 */
	public static Dialog latestSheet() {
		Dialog d = ShadowDialog.getLatestDialog();
		WindowManager.LayoutParams p = d.getWindow().getAttributes();
		p.gravity = Gravity.BOTTOM;
		p.y = 0;
		d.getWindow().setAttributes(p);
		TestPortal.idle();
		return d;
	}

	/** Clicks the view, once {@link #assertOnScreen} finds that a user can see it, and idles. */
	public static void tap(View v) {
		assertOnScreen(v);
		v.performClick();
		TestPortal.idle();
	}

	/** Clicks the view id (see {@link #tap(View)}) and idles. */
	public static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/**
	 * The view that the list shows for row position, once the list (on screen, see
	 * {@link #assertOnScreen}) has scrolled to it as a user would; tap the controls inside a row
	 * through it.
	 */
	public static View row(AdapterView<?> list, int position) {
		assertOnScreen(list);
		if (list instanceof AbsListView) {
			((AbsListView) list).setSelection(position);
			TestPortal.idle();
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertOnScreen(row);
		return row;
	}

	/** Taps row position of the list as a user does (see {@link #row}), then idles. */
	public static void tapRow(AdapterView<?> list, int position) {
		View row = row(list, position);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		TestPortal.idle();
	}

	/** Draws the activity's window as the screen shows it, to target/NAME.png (needs GraphicsMode NATIVE). */
	public static File draw(Activity activity, String name) {
		TestPortal.idle();
		View decor = activity.getWindow().getDecorView();
		int w = decor.getWidth() > 0 ? decor.getWidth() : SCREEN_WIDTH;
		int h = decor.getHeight() > 0 ? decor.getHeight() : SCREEN_HEIGHT;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		File png = new File("target/" + name + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return png;
	}
}
