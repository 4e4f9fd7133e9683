/*
 * Tests RegistBackBangdingActivity, opened with a phone number in the PHONE extra, which binds an
 * existing account to that phone through PHSocket_SetRegUserInfo. A helper types account and
 * password and taps the login button. Tests check the nested InUser object that is sent, the local
 * checks that stop the request, and that a refusal shows the server's message.
 */
package com.zalteno.ccoocity.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import com.google.gson.JsonObject;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

@RunWith(RobolectricTestRunner.class)
public class RegistBackBangdingActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private RegistBackBangdingActivity activity;

	@Before
	public void open() {
		MyScreens.city(RuntimeEnvironment.getApplication());
		// The PHONE extra is what arrives as InUser.Tel in the request.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistBackBangdingActivity.class)
				.putExtra("PHONE", "13800138000");
		activity = Robolectric.buildActivity(RegistBackBangdingActivity.class, intent).setup().get();
	}

	private void submit(String name, String pwd) {
		((EditText) activity.findViewById(R.id.editText_user_login_name)).setText(name);
		((EditText) activity.findViewById(R.id.editText_user_login_pwd)).setText(pwd);
		Screens.tap(activity.findViewById(R.id.button_user_login));
		TestPortal.idle();
	}

	@Test
	public void bindsAccountToPhoneAndReturns1001() {
		portal.put("PHSocket_SetRegUserInfo", Screens.ok("{\"UserName\":\"olduser\"}"));

		submit("olduser", "secret99");

		// The request carries its fields in a nested InUser JSON object, not as top-level params.
		JsonObject in = portal.last("PHSocket_SetRegUserInfo").param.getAsJsonObject("InUser");
		assertEquals("olduser", in.get("UserName").getAsString());
		assertEquals("secret99", in.get("UserPWD").getAsString());
		assertEquals("13800138000", in.get("Tel").getAsString());
		// On success the activity sends OType 5 and sets result code 1001 before finishing.
		assertEquals(5, in.get("OType").getAsInt());
		assertEquals(1001, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void checksAccountAndPassword() {
		// Each step fixes one more field: empty account, the three-letter account abc, empty
		// password, then the five-character password 12345, each failing its own check.
		submit("", "");
		assertEquals("请输入你要绑定的帐号~", ShadowToast.getTextOfLatestToast());
		submit("abc", "");
		assertEquals("输入的帐号不正确~", ShadowToast.getTextOfLatestToast());
		submit("olduser", "");
		assertEquals("请输入密码~", ShadowToast.getTextOfLatestToast());
		submit("olduser", "12345");
		assertEquals("输入的密码不正确~", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetRegUserInfo"));
	}

	@Test
	public void refusalShowsServerMessage() {
		portal.put("PHSocket_SetRegUserInfo", Screens.code(1002, "密码错误"));
		submit("olduser", "secret99");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}
}
