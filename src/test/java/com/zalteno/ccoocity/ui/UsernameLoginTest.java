/*
 * Robolectric tests for the username login screen, run against the TestPortal rule. login() builds
 * the screen, fills both fields and clicks the login button. The tests then check what PublicUtils
 * saved, the toast, whether the screen finished with RESULT_OK, and which parameters
 * PHSocket_CheckUserLogin carried.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.util.PublicUtils;

/** C3: log in through UsernameLogin (PHSocket_CheckUserLogin). */
@RunWith(RobolectricTestRunner.class)
public class UsernameLoginTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * An empty Intent is enough to start the screen; the empty-field toasts can be read as soon as
	 * this returns.
	 */
	private UsernameLogin login(String name, String pwd) {
		UsernameLogin activity = Robolectric.buildActivity(UsernameLogin.class,
				new Intent()).setup().get();
		((EditText) activity.findViewById(R.id.username)).setText(name);
		((EditText) activity.findViewById(R.id.password)).setText(pwd);
		activity.findViewById(R.id.loginbuy).performClick();
		return activity;
	}

	@Test
	public void successSavesTheUserAndFinishes() {
		// Code 1000, with a ServerInfo holding user name zhang3 and id 1234, which the test then
		// finds saved.
		portal.put("PHSocket_CheckUserLogin", "{\"MessageList\":{\"code\":1000,\"message\":\"登录成功\"},"
				+ "\"ServerInfo\":{\"UserName\":\"zhang3\",\"UserID\":\"1234\",\"uSiteID\":\"5\","
				+ "\"RoleName\":\"小张\",\"RoleImg\":\"\",\"ouSiteID\":5}}");
		UsernameLogin activity = login("zhang3", "secret1");
		// On success the screen finishes, after the portal reply, so this idles until then.
		TestPortal.idleUntil(activity::isFinishing, 10000);

		PublicUtils utils = new PublicUtils(activity);
		assertTrue(utils.isLogin());
		assertEquals("zhang3", utils.getUserName());
		assertEquals("1234", utils.getUserID());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("zhang3", portal.last("PHSocket_CheckUserLogin").param("loginName"));
		assertEquals("secret1", portal.last("PHSocket_CheckUserLogin").param("userPWD"));
	}

	@Test
	public void refusedShowsTheServersMessage() {
		portal.put("PHSocket_CheckUserLogin",
				"{\"MessageList\":{\"code\":1002,\"message\":\"用户名或密码错误\"},\"ServerInfo\":null}");
		UsernameLogin activity = login("zhang3", "wrong");
		// Code 1002: the server's message becomes the toast, the user stays logged out, and the
		// screen stays open until back is tapped.
		TestPortal.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertFalse(new PublicUtils(activity).isLogin());
		assertFalse(activity.isFinishing());
		Screens.tap(activity, R.id.btn_back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyFieldsSendNothing() {
		// The name is checked before the password, and each empty case only toasts.
		login("", "secret1");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login("zhang3", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Idles so that any request the taps had started would be recorded before the check that
		// none was sent.
		TestPortal.idle();
		assertNull(portal.last("PHSocket_CheckUserLogin"));
	}
}
