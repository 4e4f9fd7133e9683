/*
 * Drives the SMS-code password recovery screen against a stubbed portal: each test puts a reply
 * for a named request, then reads back the recorded request's params with portal.last. The main
 * path sends the code, checks it, and expects the screen to finish and start ResetPasswrad with
 * the phone. The other tests cover a rejected code and local checks that stop any request from
 * being sent. The phone goes in the field with the login-name id and the SMS code in the field
 * with the password id.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** Password recovery by SMS code (FindPasswrad). */
@RunWith(RobolectricTestRunner.class)
public class FindPasswradTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Fills both fields right after start and before any tap, so each test picks which check it
	 * reaches by what it passes in.
	 */
	private FindPasswrad open(String phone, String code) {
		FindPasswrad activity = Screens.start(FindPasswrad.class, Screens.intent(FindPasswrad.class));
		((EditText) activity.findViewById(R.id.editText_user_login_name)).setText(phone);
		((EditText) activity.findViewById(R.id.editText_user_login_pwd)).setText(code);
		return activity;
	}

	@Test
	public void codeIsSentThenCheckedAndResetOpens() {
		portal.put("PHSocket_SetFindPassWordSendCode", Screens.ok("null"));
		portal.put("PHSocket_GetFindPassWordCheckCode", Screens.ok("null"));
		FindPasswrad activity = open("13912345678", "123456");
		Screens.tap(activity.findViewById(R.id.textView_user_verify));
		Screens.waitToast("验证码已发送~");
		assertEquals("13912345678", portal.last("PHSocket_SetFindPassWordSendCode").param("phone"));

		Screens.tap(activity.findViewById(R.id.button_user_login));
		// Finishing is the sign that the code check succeeded; idling goes on for up to 10000 ms
		// so the background reply can arrive first.
		TestPortal.idleUntil(activity::isFinishing, 10000);
		assertEquals("123456", portal.last("PHSocket_GetFindPassWordCheckCode").param("authKey"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResetPasswrad.class.getName(), next.getComponent().getClassName());
		assertEquals("13912345678", next.getStringExtra(ResetPasswrad.PHONE));
	}

	@Test
	public void wrongCodeSaysTheyDoNotMatch() {
		// The expected toast is not this reply's message text, so the assertion depends on how
		// code 1003 is shown on this screen.
		portal.put("PHSocket_GetFindPassWordCheckCode", Screens.code(1003, "错误"));
		FindPasswrad activity = open("13912345678", "000000");
		Screens.tap(activity.findViewById(R.id.button_user_login));
		Screens.waitToast("手机号与验证码不匹配");
	}

	@Test
	public void phoneIsCheckedBeforeAnythingIsSent() {
		// Empty phone and code: the send tap must stop at the empty-phone prompt.
		FindPasswrad activity = open("", "");
		Screens.tap(activity.findViewById(R.id.textView_user_verify));
		assertEquals("请输入你的手机号~", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.editText_user_login_name)).setText("12345");
		Screens.tap(activity.findViewById(R.id.textView_user_verify));
		// A five-digit number fails the format check, which comes after the empty check.
		assertEquals("请输入正确的手机号~", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.editText_user_login_name)).setText("13912345678");
		Screens.tap(activity.findViewById(R.id.button_user_login));
		// With a valid phone but no code, the submit tap is refused locally.
		assertEquals("请输入收到的短信验证码~", ShadowToast.getTextOfLatestToast());
		// Idling first lets any request started in the background reach the portal, so the null
		// checks below prove nothing was sent.
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetFindPassWordSendCode"));
		assertNull(portal.last("PHSocket_GetFindPassWordCheckCode"));
	}
}
