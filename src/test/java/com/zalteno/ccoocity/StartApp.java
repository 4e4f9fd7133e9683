package com.zalteno.ccoocity;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/**
 * The start command (mvn -q -o -Pstart test): starts the portal stand-in with the seed data in
 * stubs/data, launches the manifest's MAIN/LAUNCHER activity, follows the activities it starts to
 * the main screen, prints the texts on screen and saves target/start-screen.png.
 * -Dccoo.city=none leaves the city unset, so location picks it (MainLocationActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Rule
	public TestPortal portal = TestPortal.withSeedData();

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (!"none".equals(System.getProperty("ccoo.city"))) {
			// as MainLocationActivity saves the chosen city
			new PublicUtils(app).saveCityId(1, "示范城在线", "示范城", portal.url(), 0, "shifancheng");
		}
		// the first-run intro has been seen
		app.getSharedPreferences("MAININTRODUCE", 0).edit().putInt("code", 1).commit();

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		String launcher = launchers.isEmpty() ? "com.zalteno.ccoocity.ui.main.MainWelcomeActivity"
				: launchers.get(0).activityInfo.name;
		Intent intent = new Intent(main).setClassName(app, launcher);

		Activity activity = null;
		for (int hop = 0; hop < 6 && intent != null; hop++) {
			System.out.println("== start " + intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			intent = next(activity, 12000);
		}
		TestPortal.idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		TestPortal.idle();

		System.out.println("== on screen: " + activity.getClass().getName());
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		for (String t : texts) {
			System.out.println("  " + t);
		}
		System.out.println("== requests: " + portal.requests().size());
		File png = Screens.draw(activity, "start-screen");
		// the main screen's bottom tabs are where a user can tap them
		for (int tab : new int[] { R.id.main_tab_home, R.id.main_tab_menu1, R.id.main_tab_menu2, R.id.main_tab_menu3, R.id.main_tab_my }) {
			Screens.assertOnScreen(activity.findViewById(tab));
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	/** Idles (the welcome timer runs on its own thread) until the activity starts another one. */
	private static Intent next(Activity activity, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			TestPortal.idle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
