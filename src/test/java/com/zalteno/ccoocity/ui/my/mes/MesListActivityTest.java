/*
 * Tests the private chat screen, opened by a logged-in user with a partner id and name. The screen
 * is expected to show the name as its title, request the first page of the talk, and send typed
 * text through the portal. It must also refuse empty input without any request. Any portal.put has
 * to run before open, because the start-up requests fire during setup.
 */
package com.zalteno.ccoocity.ui.my.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

import portal.PortalStub;

/** Private chat, opened from the message centre with fuserID and name. */
@RunWith(RobolectricTestRunner.class)
public class MesListActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Logs in first, so the sender id in later requests comes from that login. It then idles so
	 * the list request made during start-up is recorded.
	 */
	private MesListActivity open() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MesListActivity.class)
				.putExtra("fuserID", "2002").putExtra("name", "小美");
		MesListActivity activity = Robolectric.buildActivity(MesListActivity.class, intent).setup().get();
		TestPortal.idle();
		return activity;
	}

	@Test
	public void loadsTheTalkAndSendsAMessage() {
		// A "null" server info is enough for the send to be treated as a success and toasted.
		portal.put("PHSocket_SetMsgUserInfo", Screens.ok("null"));
		MesListActivity activity = open();
		assertEquals("小美", ((TextView) activity.findViewById(R.id.toptitle_text)).getText().toString());
		PortalStub.Request list = portal.last("PHSocket_GetMsgUserInfoList");
		assertEquals("2002", list.param("fuserID"));
		// The talk is fetched ten messages per page, for the partner given as fuserID.
		assertEquals("10", list.param("pageSize"));

		((EditText) activity.findViewById(R.id.reply_bottom_edittext)).setText("你好");
		Screens.tap(activity.findViewById(R.id.reply_bottom_submit));
		TestPortal.idle();

		PortalStub.Request sent = portal.last("PHSocket_SetMsgUserInfo");
		assertEquals("你好", sent.param("message"));
		assertEquals("2002", sent.param("toUserID"));
		// The key is spelled formUserID, as the screen sends it. "1001" is the id the test expects
		// the login helper's user to have.
		assertEquals("1001", sent.param("formUserID"));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyMessageIsNotSent() {
		MesListActivity activity = open();

		// There is no idle after this tap, so the empty check must run synchronously before any
		// request could be made.
		Screens.tap(activity.findViewById(R.id.reply_bottom_submit));

		assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
		// This holds only if no send was ever recorded for the method.
		assertNull(portal.last("PHSocket_SetMsgUserInfo"));
	}
}
