/*
 * Robolectric tests for the login page (what 22) and quick-register page (what 23) of
 * SubPageActivity, opened with the deal extras from open(). No user is saved beforehand. The tests
 * fill fields with type() and check the local checks that toast before any request, the user saved
 * after login, and that registering needs a code first.
 */
package com.zalteno.ccoocity.ui.group;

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

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** Log in / quick-register to buy: SubPage 22 and 23 as GroupDetailActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * "type" 1 and the deal's address, text, price and image match what the deal page passes on.
	 */
	static SubPageActivity open(int what) {
		Intent intent = new Intent();
		intent.putExtra("what", what);
		intent.putExtra("type", 1);
		intent.putExtra("mAddress", "人民路1号");
		intent.putExtra("mContent", "老街火锅双人餐");
		intent.putExtra("mNewPrice", "88");
		intent.putExtra("mImageUrl", "");
		return Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
	}

	static void type(SubPageActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void loginSavesTheUserAndReturns100() {
		// The reply's UserName is what PublicUtils must hold after login.
		portal.put("PHSocket_CheckUserLogin", Screens.ok("{\"UserName\":\"zhang3\",\"UserID\":\"1234\","
				+ "\"uSiteID\":\"12\",\"RoleName\":\"小张\",\"RoleImg\":\"\",\"ouSiteID\":12}"));
		SubPageActivity a = open(22);
		type(a, R.id.username, "zhang3");
		type(a, R.id.password, "secret1");
		Screens.tap(a, R.id.loginbuy);
		TestPortal.idleUntil(a::isFinishing, 10000);

		assertEquals("zhang3", new PublicUtils(a).getUserName());
		// Login finishes with result code 100; quick registration finishes with 101.
		assertEquals(100, shadowOf(a).getResultCode());
		// The typed password goes out as "userPWD".
		assertEquals("secret1", portal.last("PHSocket_CheckUserLogin").param("userPWD"));
	}

	@Test
	public void checksComeBeforeSending() {
		SubPageActivity a = open(22);
		// With both fields empty the user name is checked first; with only the name typed, the
		// password is next.
		Screens.tap(a, R.id.loginbuy);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(a, R.id.username, "zhang3");
		Screens.tap(a, R.id.loginbuy);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// forgot_word without a valid phone typed only toasts.
		Screens.tap(a, R.id.forgot_word);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_CheckUserLogin"));
		// None of the failed checks may send a login or find-password code request.
		assertNull(portal.last("PHSocket_SetFindPassWordSendCode"));
	}

	@Test
	public void fastRegisterNeedsTheCodeFirst() {
		portal.put("PHSocket_SetRegSendCode", Screens.ok("null"));
		portal.put("PHSocket_SetPhoneRegUser", Screens.ok("{\"UserName\":\"13800138000\",\"UserID\":\"99\","
				+ "\"uSiteID\":\"12\",\"RoleName\":\"新用户\",\"RoleImg\":\"\",\"ouSiteID\":12}"));
		SubPageActivity a = open(23);
		type(a, R.id.newphone, "13800138000");
		type(a, R.id.authcode, "123456");
		Screens.tap(a, R.id.loginbuy);
		// Registering before any code request only toasts.
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

		Screens.tap(a, R.id.getcode);
		assertEquals("13800138000", portal.awaitRequest("PHSocket_SetRegSendCode", 10000).param("phone"));
		TestPortal.idle();
		Screens.tap(a, R.id.loginbuy);
		TestPortal.idleUntil(a::isFinishing, 10000);
		assertEquals("123456", portal.last("PHSocket_SetPhoneRegUser").param("authKey"));
		assertEquals(101, shadowOf(a).getResultCode());
		// A successful registration leaves a user logged in.
		assertTrue(new PublicUtils(a).isLogin());
		assertFalse(portal.requests("PHSocket_SetPhoneRegUser").isEmpty());
	}
}
