/*
 * Drives FeedbackActivity under Robolectric against a TestPortal rule that answers PHSocket calls
 * by name and records each request. Every test saves the test city, builds the activity, then
 * fills the contact and content fields and taps submit through one helper. The assertions read the
 * recorded request, the latest toast and whether the activity is finishing.
 */
package com.zalteno.ccoocity.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private FeedbackActivity activity;

	@Before
	public void open() {
		// The city must be saved before the activity is built, because the sent siteID is checked
		// against MyScreens.CITY.
		MyScreens.city(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
	}

	/**
	 * Sets both fields and taps submit, then idles so any portal reply is handled before the
	 * caller asserts.
	 */
	private void submit(String phone, String text) {
		((EditText) activity.findViewById(R.id.contact)).setText(phone);
		((EditText) activity.findViewById(R.id.content)).setText(text);
		Screens.tap(activity.findViewById(R.id.submit_btn));
		TestPortal.idle();
	}

	@Test
	public void sendsWhatWasTypedAndCloses() {
		portal.put("PHSocket_SetContactusInfo", Screens.ok("null"));

		submit("13800138000", "列表页面加载太慢了，希望尽快改进一下");

		PortalStub.Request sent = portal.last("PHSocket_SetContactusInfo");
		assertEquals("13800138000", sent.param("tel"));
		assertEquals("列表页面加载太慢了，希望尽快改进一下", sent.param("info"));
		assertEquals(String.valueOf(MyScreens.CITY), sent.param("siteID"));
		// The activity sends fromType as 2 on its own; no test input sets it.
		assertEquals("2", sent.param("fromType"));
		assertEquals("感谢提交，你的建议我们会尽快处理~", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void checksRunInOrderAndSendNothing() {
		// Each call fixes one more field than the last, so each toast names the first check that
		// still fails: empty phone, a five-digit number, empty content, three characters (under
		// ten), then 501 characters (one over 500).
		submit("", "");
		assertEquals("请输入手机号~", ShadowToast.getTextOfLatestToast());
		submit("12345", "");
		assertEquals("请输入有效的手机号~", ShadowToast.getTextOfLatestToast());
		submit("13800138000", "");
		assertEquals("建议内容不能为空~", ShadowToast.getTextOfLatestToast());
		submit("13800138000", "太慢了");
		assertEquals("内容不能少于10字，请做更详细说明，方便理解~", ShadowToast.getTextOfLatestToast());
		submit("13800138000", new String(new char[501]).replace('\0', '字'));
		assertEquals("建议内容最多允许500字~", ShadowToast.getTextOfLatestToast());
		// None of these inputs passed the checks, so no feedback request was recorded.
		assertNull(portal.last("PHSocket_SetContactusInfo"));
	}

	@Test
	public void serverRefusalKeepsTheScreen() {
		portal.put("PHSocket_SetContactusInfo", Screens.code(1001, "提交失败"));

		submit("13800138000", "列表页面加载太慢了，希望尽快改进一下");

		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		// A refused reply shows the server's message as the toast and leaves the screen open.
		assertTrue(!activity.isFinishing());
	}
}
