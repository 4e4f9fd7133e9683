/*
 * Robolectric tests for the phone-binding pages of SubPageActivity: "what" 24 binds a phone and 25
 * changes a bound one, whose number comes in the "phone" extra. A user is saved in @Before, and
 * type() fills the fields. The tests then check toasts, the requests the portal recorded and the
 * page's result. Binding has to follow a code request; pressing bind earlier only toasts.
 */
package com.zalteno.ccoocity.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** Bind or change the bound phone: SubPage 24 and 25 from the order page's phone row. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	/**
	 * The "phone" extra is only put when given, so page 24 opens with no bound number.
	 */
	static SubPageActivity open(int what, String phone) {
		Intent intent = new Intent();
		intent.putExtra("what", what);
		if (phone != null) {
			intent.putExtra("phone", phone);
		}
		return Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
	}

	static void type(SubPageActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void bindSendsCodeThenChecksAndReturnsThePhone() {
		portal.put("PHSocket_SetPhoneBindSendCode", Screens.ok("null"));
		portal.put("PHSocket_SetPhoneBindCheck", Screens.ok("null"));
		SubPageActivity a = open(24, null);
		type(a, R.id.newphone, "13800138000");
		type(a, R.id.authcode, "654321");
		Screens.tap(a, R.id.bindphone);
		// No code has been asked for yet, so bind stops at a toast.
		assertEquals("请先获取验证码~", ShadowToast.getTextOfLatestToast());

		Screens.tap(a, R.id.getcode);
		assertEquals("13800138000", portal.awaitRequest("PHSocket_SetPhoneBindSendCode", 10000).param("phone"));
		// Idles so the send-code reply can be handled before bind is pressed again.
		TestPortal.idle();
		Screens.tap(a, R.id.bindphone);
		TestPortal.idleUntil(a::isFinishing, 10000);

		assertEquals("654321", portal.last("PHSocket_SetPhoneBindCheck").param("authKey"));
		// A successful bind finishes the page with result code 101 and hands the new number back
		// in the "phone" extra.
		assertEquals(101, shadowOf(a).getResultCode());
		assertEquals("13800138000", shadowOf(a).getResultIntent().getStringExtra("phone"));
	}

	@Test
	public void rebindNeedsTheBoundNumber() {
		SubPageActivity a = open(25, "13800138000");
		type(a, R.id.oldphone, "13900139000");
		type(a, R.id.newphone, "13700137000");
		Screens.tap(a, R.id.getcode);
		// The typed old number differs from the "phone" extra, so the check fails with a toast.
		assertEquals("已绑定手机号码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		// No send-code request was recorded, so the number check runs before any sending.
		assertNull(portal.last("PHSocket_SetPhoneBindSendCode"));
	}

	@Test
	public void aLateCodeReplyIsNotTakenForTheBinding() {
		portal.put("PHSocket_SetPhoneBindSendCode", Screens.ok("null"));
		// The check reply is error code 1001, so nothing in this test can count as a successful
		// binding.
		portal.put("PHSocket_SetPhoneBindCheck", Screens.code(1001, "验证码错误"));
		SubPageActivity a = open(25, "13800138000");
		type(a, R.id.oldphone, "13800138000");
		type(a, R.id.newphone, "13700137000");
		type(a, R.id.authcode, "654321");
		Screens.tap(a, R.id.getcode);
		// a second code is asked for, and bind is pressed before that code's reply comes
		a.findViewById(R.id.getcode).performClick();
		a.findViewById(R.id.bindphone).performClick();
		// Waits until both send-code requests and the check request have been recorded.
		TestPortal.idleUntil(() -> portal.requests("PHSocket_SetPhoneBindSendCode").size() == 2
				&& portal.last("PHSocket_SetPhoneBindCheck") != null, 10000);
		TestPortal.idle();
		// The page must stay open: the late code reply must not be taken as a finished binding.
		assertFalse(a.isFinishing());
	}
}
