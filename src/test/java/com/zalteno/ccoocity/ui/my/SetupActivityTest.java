/*
 * Covers SetupActivity: the version check it sends on start, the log-out button with its confirm
 * dialog, the update row's reaction to the server's version, and the rows and button that start
 * other screens. Each test saves the city, and a user where MyScreens.login is used. It then
 * builds the activity and idles so the PHSocket_GetAppVersion reply is applied before tapping.
 */
package com.zalteno.ccoocity.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.util.PublicUtils;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void logOutAfterConfirming() {
		PublicUtils utils = MyScreens.login(app);
		SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
		// The version request goes out on start; idling lets it be recorded and answered.
		TestPortal.idle();
		// AppVer carries the app's name "CcooCity", not a version number.
		assertEquals("CcooCity", portal.last("PHSocket_GetAppVersion").param("AppVer"));
		// A logged-in user sees the log-out label on out_btn; when logged out, the same button
		// reads login/register.
		assertEquals("退出登录", ((TextView) activity.findViewById(R.id.out_btn)).getText().toString());

		Screens.tap(activity.findViewById(R.id.out_btn));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出登录吗?", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		// Logging out happens only after the dialog's confirm is tapped, and the activity then
		// finishes.
		Screens.tap(dialog.findViewById(R.id.confirm));

		assertFalse(utils.isLogin());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sameVersionIsLatest() {
		MyScreens.city(app);
		// No download URL or size is given and IsQZ is 0; a version of 0.1 makes the update row
		// report the latest version.
		portal.put("PHSocket_GetAppVersion", Screens.ok("{\"Version\":\"0.1\",\"DownLoadUrl\":\"\",\"UpExplain\":\"\","
				+ "\"Size\":\"\",\"UpTime\":\"\",\"IsQZ\":\"0\"}"));
		SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
		TestPortal.idle();

		Screens.tap(activity.findViewById(R.id.update_relay));

		assertEquals("已是最新版本~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPointReleaseOfTheInstalledVersionIsOffered() {
		MyScreens.city(app);
		// 5.0.1 counts as newer, so the screen shows the new-version text and the server's version
		// prefixed with V.
		portal.put("PHSocket_GetAppVersion", Screens.ok("{\"Version\":\"5.0.1\",\"DownLoadUrl\":\"\",\"UpExplain\":\"\","
				+ "\"Size\":\"\",\"UpTime\":\"\",\"IsQZ\":\"0\"}"));
		SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
		TestPortal.idle();

		assertEquals("发现新版本", ((TextView) activity.findViewById(R.id.updatedescription_text)).getText().toString());
		assertEquals("V5.0.1", ((TextView) activity.findViewById(R.id.versioncode)).getText().toString());
	}

	@Test
	public void loggedOutButtonOpensLogin() {
		MyScreens.city(app);
		SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
		assertEquals("登录/注册", ((TextView) activity.findViewById(R.id.out_btn)).getText().toString());

		Screens.tap(activity.findViewById(R.id.out_btn));

		assertEquals(UsernameLogin.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowsOpenRemindFeedbackAndAbout() {
		MyScreens.city(app);
		SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
		// Each tap starts one activity; getNextStartedActivity consumes it, so the following check
		// sees only the next one.
		Screens.tap(activity.findViewById(R.id.mesremind_relay));
		assertEquals(NewsRemindActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Screens.tap(activity.findViewById(R.id.advice_relay));
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Screens.tap(activity.findViewById(R.id.we_relay));
		assertEquals(AboutWeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
