/*
 * Exercises the launcher's start-up: network check, version check, update dialog, splash ad and
 * the first-run intro. It then checks routing to the location screen or the main screen. Helpers
 * seed the saved city and intro preference, stub the version reply and wait for the next started
 * activity. Each test varies one input and checks the route taken, the parameters sent and what
 * was stored.
 */
package com.zalteno.ccoocity.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** S1 launch and routing, S2 splash ad, S3 update offer (MainWelcomeActivity, the launcher). */
@RunWith(RobolectricTestRunner.class)
public class MainWelcomeActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The intro preferences hold the first-run marker under code and, in the splash test, the
	 * cached ad fields.
	 */
	private SharedPreferences intro() {
		return app.getSharedPreferences("MAININTRODUCE", Context.MODE_PRIVATE);
	}

	private void cityAndIntroSeen() {
		new PublicUtils(app).saveCityId(2421, "示范城在线", "示范城", "http://127.0.0.1/", 0, "shifancheng");
		// code 1 marks the intro as seen so launches skip it; commit writes synchronously, so the
		// value is in place before the activity is built.
		intro().edit().putInt("code", 1).commit();
	}

	/**
	 * Stubs the version reply: in these tests 1.0 brings no offer while 9.9 brings the update
	 * dialog, and isQZ 1 makes the update forced.
	 */
	private void version(String version, String isQZ) {
		portal.put("PHSocket_GetAppVersion", "{\"MessageList\":{\"code\":1000,\"message\":\"ok\"},\"ServerInfo\":{\"Version\":\""
				+ version + "\",\"DownLoadUrl\":\"apk\",\"UpExplain\":\"修复问题\",\"Size\":\"8M\",\"UpTime\":\"2026-12-01\",\"IsQZ\":\"" + isQZ + "\"}}");
	}

	private Intent nextStarted(MainWelcomeActivity activity) {
		// Start-up passes through asynchronous requests, so this waits with a bound of 8000 before
		// taking the intent; getNextStartedActivity also removes it from the queue.
		TestPortal.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 8000);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** S1: version check, then the home config for the saved city, then the main screen. */
	@Test
	public void launchWithCityGoesToMainScreenWithServerChannels() {
		cityAndIntroSeen();
		version("1.0", "0");
		// With Channel 4,2,14, the first entry is expected in the cla preferences as MAINMENU1 and
		// the third in CcooApp.MAINMENU3.
		portal.put("PHSocket_GetAppSetInfo", "{\"MessageList\":{\"code\":1000,\"message\":\"ok\"},\"ServerInfo\":{\"HomeType\":0,\"Channel\":\"4,2,14\",\"TgIsOpen\":\"1\"}}");
		MainWelcomeActivity activity = Robolectric.buildActivity(MainWelcomeActivity.class).setup().get();

		Intent next = nextStarted(activity);
		assertEquals(MainCcooActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("CcooCity", portal.last("PHSocket_GetAppVersion").param("AppVer"));
		assertEquals("2421", portal.last("PHSocket_GetAppSetInfo").param("siteID"));
		assertEquals("2", portal.last("PHSocket_GetAppSetInfo").param("type"));
		SharedPreferences cla = app.getSharedPreferences("cla", Context.MODE_PRIVATE);
		assertEquals(4, cla.getInt("MAINMENU1", 0));
		assertEquals(14, CcooApp.MAINMENU3);
		// The launcher is expected to finish itself once it has routed to the main screen.
		assertTrue(activity.isFinishing());
	}

	/** S1: no saved city leads to locating it; no config request is sent. */
	@Test
	public void launchWithoutCityGoesToLocation() {
		intro().edit().putInt("code", 1).commit();
		version("1.0", "0");
		MainWelcomeActivity activity = Robolectric.buildActivity(MainWelcomeActivity.class).setup().get();

		assertEquals(MainLocationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		// Without a saved city no config request is sent, so last finds no recorded request and
		// returns null.
		assertEquals(null, portal.last("PHSocket_GetAppSetInfo"));
	}

	/** S1: the first run shows the intro once. */
	@Test
	public void firstRunShowsIntroOnce() {
		new PublicUtils(app).saveCityId(2421, "示范城在线", "示范城", "http://127.0.0.1/", 0, "shifancheng");
		version("1.0", "0");
		MainWelcomeActivity activity = Robolectric.buildActivity(MainWelcomeActivity.class).setup().get();

		assertEquals(MainIntroduceActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		// The intro marker is written as 1 on this first run, which is what lets later launches
		// skip the intro.
		assertEquals(1, intro().getInt("code", 0));
	}

	/** S1 rule: without a network it says so and closes, sending nothing. */
	@Test
	public void noNetworkToastsAndFinishes() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainWelcomeActivity activity = Robolectric.buildActivity(MainWelcomeActivity.class).setup().get();

		assertEquals("网络无法连接，请检查网络~", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// No request of any kind reaches the portal when offline, not even the version check.
		assertEquals(0, portal.requests().size());
	}

	/** S2: a cached splash ad counts down; tapping the count opens the main screen. */
	@Test
	public void splashAdCountsDownAndSkips() {
		cityAndIntroSeen();
		version("1.0", "0");
		// Seeds cached splash-ad fields; with an image present the countdown view is expected to
		// be visible from the start at five seconds.
		intro().edit().putString("image", "http://127.0.0.1/ad.jpg").putString("str", "99,0").putString("type", "1").commit();
		MainWelcomeActivity activity = Robolectric.buildActivity(MainWelcomeActivity.class).setup().get();
		TestPortal.idle();

		TextView time = (TextView) activity.findViewById(R.id.time);
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals("5秒后跳过", time.getText().toString());
		// The ad info request is still sent while the cached ad shows, carrying the btype value
		// checked here.
		assertEquals("2569", portal.awaitRequest("PHSocket_GetDivInfo", 5000).param("btype"));
		// Tapping the countdown starts the main screen at once, without idling until the count
		// runs out.
		Screens.tap(time);
		assertEquals(MainCcooActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** S3: a newer version is offered; declining goes on with the start. */
	@Test
	public void newerVersionIsOfferedAndCanBeDeclined() {
		cityAndIntroSeen();
		version("9.9", "0");
		MainWelcomeActivity activity = Robolectric.buildActivity(MainWelcomeActivity.class).setup().get();
		// The dialog appears only after the version reply is handled, so the test waits for it.
		TestPortal.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 9.9", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		// Declining lets start-up continue; the test only checks that some next screen is started.
		Screens.tap(dialog.findViewById(R.id.cancle));
		assertNotNull(nextStarted(activity));
	}

	/** S3 rule: a forced update hides the cancel button. */
	@Test
	public void forcedUpdateHidesCancel() {
		cityAndIntroSeen();
		version("9.9", "1");
		Robolectric.buildActivity(MainWelcomeActivity.class).setup();
		TestPortal.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);

		// For a forced update only the cancel button's visibility is checked.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cancle).getVisibility());
	}

	/** S1 rule: an error reply to the version check still goes on. */
	@Test
	public void versionErrorReplyStillStarts() {
		cityAndIntroSeen();
		// An error code with a null ServerInfo must not block start-up; the launch still reaches
		// the main screen.
		portal.put("PHSocket_GetAppVersion", "{\"MessageList\":{\"code\":1001,\"message\":\"无数据\"},\"ServerInfo\":null}");
		MainWelcomeActivity activity = Robolectric.buildActivity(MainWelcomeActivity.class).setup().get();

		assertEquals(MainCcooActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}
}
